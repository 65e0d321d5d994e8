/*
 * A singleton that bridges the VPN SDK's INECallback events to the app's UI. Components register
 * Handlers under string keys. Connect, disconnect, start-error and proxy-status events go as
 * messages 257 to 260 to every registered handler with a non-empty key. Error messages carry the
 * SDK state in arg1 and its text in obj. Rate updates go instead to a single optional
 * RateCallback. A handler stays in the map until unregisterHandler removes its key.
 */
package cn.fenlaria.major;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.fenlaria.major.common.util.Logger;

import com.evtatix.inesdk.Const;
import com.evtatix.inesdk.INECallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

 public  class VpnManager  implements INECallback {
   private static final String TAG = "VpnManager";
   /**
    * One handler per key; registering again under an existing key replaces the earlier handler.
    */
   private Map<String,Handler> handlers = new HashMap<String,Handler>();
   /**
    * what codes sent to registered handlers: MSG_ERROR and MSG_PROXY_STATUS also carry the SDK
    * state and message, while MSG_CONNECTED and MSG_DISCONNECTED carry nothing else.
    */
   public static final int MSG_CONNECTED = 257;
   public static final int MSG_ERROR = 258;
   public static final int MSG_DISCONNECTED = 259;
   public static final int MSG_PROXY_STATUS = 260;
   public static final String KEY_MAIN = "vpn_main";
   public static final String KEY_NOTIFICATION = "notification";

   /**
    * Wall-clock time in milliseconds of the most recent successful connect.
    */
   private long connectedTime;

   private static VpnManager instance;

    private VpnManager(){}

    /**
     * Obtains a separate Message for each handler, because one Message can be queued only once.
     * Entries with an empty key or a null handler are skipped.
     */
    private void broadcastMessage(int what,int code,String obj){
        Set<String> keys =  handlers.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            if(TextUtils.isEmpty(key))continue;
            if(handlers.get(key) == null)continue;
            Message message = handlers.get(key).obtainMessage();
            message.what = what;
            message.arg1 = code;
            message.obj = obj;
            handlers.get(key).sendMessage(message);
        }
    }

    /**
     * Creates the single instance lazily; the synchronized re-check keeps two first callers from
     * each building one.
     */
    public static VpnManager getInstance(){
        if(instance == null){
            synchronized (VpnManager.class){
                if(instance == null){
                    instance = new VpnManager();
                }
            }
        }
        return instance;
    }

  @Override public void currentTotalTrafficData(long uploadData, long downloadData) {

  }

  private RateCallback rateListener;

  public interface RateCallback{
    void onRateChanged(String up,String down);
  }

  @Override public void bindServiceBack(boolean result) {

  }

  /**
   * Passes the SDK's rate strings through unchanged, and drops them when no listener is set.
   */
  @Override public void currentRate(String upLoadRate, String downLoadRate) {
    if (rateListener != null) rateListener.onRateChanged(upLoadRate, downLoadRate);
  }

  @Override
  public void proxyServerStatusChanged(int state, String message) {
    Logger.debug(TAG, state + " proxyServerStatusChanged " + message);
    // Only these proxy error states are broadcast; any other proxy state is just logged.
    if(state == Const.ProxyServerErrorCode.INE_PROXY_ABNORMAL_DISCONNECT || state == Const.ProxyServerErrorCode.INE_PROXY_TOKEN_NOT_EXISTS
            || state == Const.ProxyServerErrorCode.INE_PROXY_TOKEN_ERROR || state == Const.ProxyServerErrorCode.INE_PROXY_TRAFFIC_EXCEED
            || state == Const.ProxyServerErrorCode.INE_PROXY_TOKEN_EXPIRED || state == Const.ProxyServerErrorCode.INE_PROXY_NODE_ERROR
            || state == Const.ProxyServerErrorCode.INE_PROXY_TIMESTAMP_ERROR || state == Const.ProxyServerErrorCode.INE_PROXY_PARAM_MISSING
            || state == Const.ProxyServerErrorCode.INE_PROXY_AUTH_FAILED || state == Const.ProxyServerErrorCode.INE_DISCONNECT_FAILED) {
      broadcastMessage(MSG_PROXY_STATUS, state,message);
    }
  }

  @Override
  public void vpnStartError(int state, String message) {
    Logger.debug(TAG, state + "vpnStartError  " + message);
    // Besides -1, only the listed start error codes reach handlers as MSG_ERROR; other codes are
    // logged only.
    if (state == -1 || state == Const.StartVpnErrorCode.INE_VPN_PREPARE_NULL || state == Const.StartVpnErrorCode.INE_INVALID_PROXY
            || state == Const.StartVpnErrorCode.INE_SERVER_INIT_FAIL || state == Const.StartVpnErrorCode.INE_ERROR_INE_STATE
            || state == Const.StartVpnErrorCode.INE_DOMAIN_RESOVLE_FAIL || state == Const.StartVpnErrorCode.INE_USER_REFUSED
            || state == Const.StartVpnErrorCode.INE_START_FAIL_VPN || state == Const.StartVpnErrorCode.INE_PARAMET_ERROR
            || state == Const.StartVpnErrorCode.INE_AUTHKEY_ERROR) {
      broadcastMessage(MSG_ERROR,state,message);
    }
  }

  @Override public void vpnStatusChanged(int state, String msg) {
    Logger.debug(TAG, state + "vpnStatusChanged  " + msg);

    // The connect time is recorded before handlers are notified; states other than connect and
    // disconnect success are logged only.
    if (state == Const.vpnStatus.INE_CONNECT_SUCCESS) {
      connectedTime = System.currentTimeMillis();
      sendEmptyMessageToHandlers(MSG_CONNECTED);
    }
    if (state == Const.vpnStatus.INE_DISCONNECT_SUCCESS) {
      sendEmptyMessageToHandlers(MSG_DISCONNECTED);
    }
  }


  /**
   * Like broadcastMessage, but it sends only the what code, with no arg1 or obj.
   */
  private void sendEmptyMessageToHandlers(int what) {
    Set<String> keys =  handlers.keySet();
    Iterator<String> iterator = keys.iterator();
    while (iterator.hasNext()){
      String key = iterator.next();
      if(TextUtils.isEmpty(key))continue;
      if(handlers.get(key) == null)continue;
      handlers.get(key).sendEmptyMessage(what);
    }
  }

  /**
   * A null handler can be stored; both broadcast loops skip it.
   */
  public void registerHandler(String key,Handler handler){
    this.handlers.put(key,handler);
  }

  public void unregisterHandler(String key){
    this.handlers.remove(key);
  }

  public void setRateListener(RateCallback rateListener) {
    this.rateListener = rateListener;
  }

  public void clearRateListener() {
    this.rateListener = null;
  }


}
