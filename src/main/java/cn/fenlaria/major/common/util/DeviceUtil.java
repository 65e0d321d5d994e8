/*
 * Reads device, SIM, network and display facts from Android system services, usually returning a
 * fallback such as an empty string, -1 or a fixed constant instead of throwing. getAdvertisingId
 * works with the two nested classes: it binds to the Play services advertising id service,
 * AdIdServiceConnection passes the binder from the connection callback to the waiting thread
 * through a one-slot queue, and AdvertisingIdProxy performs the raw Binder transaction.
 * AnalyticsUtil builds its profile from several of these reads, including SIM country, operator
 * name, version name, notification state and MAC address. The remaining methods are unit
 * conversions, popup placement and probes such as ping.
 */
package cn.fenlaria.major.common.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

public class DeviceUtil {
    /**
     * Each instance serves one binding. onServiceConnected puts the binder into a queue of
     * capacity one, and awaitBinder takes it out, blocking until it arrives.
     */
    private static final class AdIdServiceConnection implements ServiceConnection {

        /**
         * Set by the first awaitBinder call, so a second call throws IllegalStateException.
         */
        boolean retrieved;
        private final LinkedBlockingQueue<IBinder> binderQueue;

        private AdIdServiceConnection() {
            retrieved = false;
            binderQueue = new LinkedBlockingQueue<>(1);
        }

        /**
         * take has no timeout, so this waits until the connection callback runs. That callback is
         * delivered on the main thread, so calling this method there would never return.
         */
        public IBinder awaitBinder()
                throws InterruptedException {
            if (retrieved) {
                throw new IllegalStateException();
            } else {
                retrieved = true;
                return binderQueue.take();
            }
        }

        @Override
        public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
            try {
                binderQueue.put(ibinder);
            } catch (InterruptedException interruptedexception) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentname) {
        }

    }


    /**
     * Minimal client for the remote advertising id interface. Each call writes the interface
     * token, sends a numbered transaction and reads the reply, and it recycles both parcels in
     * finally even when the call throws.
     */
    private static final class AdvertisingIdProxy implements IInterface {

        private IBinder remote;

        public AdvertisingIdProxy(IBinder ibinder) {
            remote = ibinder;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /**
         * Uses transaction 1. readException rethrows any exception the service wrote into the
         * reply before the id string is read.
         */
        public String getAdvertisingIdString()
                throws RemoteException {
            Parcel data;
            Parcel reply;
            data = Parcel.obtain();
            reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                remote.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        /**
         * Writes flag as 1 or 0, sends transaction 2 and maps the int reply back: 0 gives false
         * and any other value gives true.
         */
        public boolean isAdTrackingDisabled(boolean flag)
                throws RemoteException {
            Parcel data;
            Parcel reply;
            data = Parcel.obtain();
            reply = Parcel.obtain();
            try {
                int result;
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                int flagValue;
                if (flag) {
                    flagValue = 1;
                } else {
                    flagValue = 0;
                }
                data.writeInt(flagValue);
                remote.transact(2, data, reply, 0);
                reply.readException();
                result = reply.readInt();
                if (result == 0) {
                    return false;
                }
                return true;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

    }

    static final String TAG = "DeviceUtil";
    public static int getScreenWidthPixels(Context context) {
        WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        android.util.DisplayMetrics displaymetrics = new DisplayMetrics();
        windowmanager.getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    /**
     * A NullPointerException from the compat lookup is reported as disabled, so AnalyticsUtil's
     * msg_on profile field becomes false instead of the call failing.
     */
    public static boolean areNotificationsEnabled(@android.support.annotation.NonNull android.content.Context context)
    {
        try {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Returns null on any failure, and getVersionCode and getVersionName turn that into -1 and an
     * empty string.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * On Wi-Fi it returns the SSID with its double quotes removed, and on mobile it returns
     * mobile. Any other network type, no active network, a missing ConnectivityManager or a null
     * context gives an empty string.
     */
    public static String getNetType(Context context) {
        String netType = "";
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        netType = wifiInfo.getSSID().replace("\"", "");
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        netType = "mobile";
                    }
                }
            }
        } else {
            Logger.debug(TAG, "getCurrentNetType  context == null");
        }

        return netType;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Delegates to getImei, so the same fallback value applies.
     */
    public static String getDeviceId(Context context) {
        return getImei(context);
    }

    /**
     * A new formatter is made per call, so no SimpleDateFormat instance, which is not thread-safe,
     * is shared between threads.
     */
    public static String getCurrentDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date now = new Date(System.currentTimeMillis());
        return dateFormat.format(now);
    }

    /**
     * On the main thread it returns a fixed message string instead of an id, because awaitBinder
     * there would block the thread that must deliver onServiceConnected. The com.android.vending
     * lookup throws NameNotFoundException when that package is missing, and the catch turns that,
     * like any other failure, into an empty string.
     */
    public static String getAdvertisingId(Context context) {
        try {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                return "Cannot call in the main thread, You must call in the other thread";
            }
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            AdIdServiceConnection adIdServiceConnection = new AdIdServiceConnection();
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            // If binding fails, the method falls through to an empty string. If it succeeds,
            // finally unbinds even when the transaction throws.
            if (context.bindService(intent, adIdServiceConnection, Context.BIND_AUTO_CREATE)) {
                try {
                    return new AdvertisingIdProxy(adIdServiceConnection.awaitBinder()).getAdvertisingIdString();
                } finally {
                    context.unbindService(adIdServiceConnection);
                }
            }
        } catch (Exception exception) {
        }
        return "";

    }

    /**
     * Falls back to a fixed string when the id is null, empty or all zeros. The regex 0+ must
     * match the whole id, so 000 is replaced but 0100 is kept.
     */
    public static String getImei(Context context) {
        TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonymanager.getDeviceId();
        if (imei == null || "".equals(imei) || imei.matches("0+")) {
            return "868033011509926";
        }
        return imei;
    }

    public static String getSimCountryIso(Context context) {
        return  context == null ? "" : ((android.telephony.TelephonyManager)context.getSystemService("phone")).getSimCountryIso();
    }

    /**
     * Joins the default locale's language and country with a hyphen, so en and US give en-US, and
     * with no country the result ends in a hyphen. The context is not read.
     */
    public static String getLocaleTag(Context context) {
        StringBuffer sf = new StringBuffer();
        sf.append(java.util.Locale.getDefault().getLanguage()).append("-").append(Locale.getDefault().getCountry());
        return sf.toString();
    }

    /**
     * The MCC is the first three characters of the SIM operator code, so 12345 gives 123. A null
     * context, a null code, or a code of three characters or fewer gives an empty string.
     */
    public static String getMccCode(Context context) {
        String mcc = "";
        if (context == null){
            return "";
        }else{
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telManager.getSimOperator();
            if (operator != null && operator.length() > 3)
                mcc = operator.substring(0, 3);
        }
        return mcc;
    }

    /**
     * The MNC is the last two characters, so 12345 gives 45, with the same empty-string cases as
     * getMccCode.
     */
    public static String getMncCode(Context context) {
        String mnc = "";
        if (context == null){
            return "";
        }else{
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telManager.getSimOperator();
            if (operator != null && operator.length() > 3)
                mnc = operator.substring(operator.length() - 2);
        }
        return mnc;
    }

    /**
     * The WifiManager value is used only if, after its colons are stripped, it is non-empty and
     * not 020000000000. Otherwise the wlan0 interface is read and formatted as uppercase hex
     * without separators. A wlan0 with no hardware address, no usable wlan0, or any exception
     * gives 020000000002.
     */
    public static String getMacAddress(Context context) {
        // 6.0以下先尝试WifiManager，取不到有效值时再读wlan0网卡
        if (context != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    String mac = wifiInfo.getMacAddress();
                    if (mac != null) {
                        mac = mac.replace(":", "");
                        Logger.debug(TAG, "WifiManager Mac:" + mac);
                        if (mac.length() > 0 && !"020000000000".equalsIgnoreCase(mac)) {
                            return mac;
                        }
                    }
                }
            }
        }
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInf : interfaces) {
                if (networkInf.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = networkInf.getHardwareAddress();
                    if (macBytes == null) {
                        return "020000000002";
                    }
                    StringBuilder despStr = new StringBuilder();
                    for (byte aByte : macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon, with negative
                        // bytes printed unsigned, so bytes 0x0A and 0xFF give 0A:FF:. The trailing
                        // colon and then the other colons are removed, leaving 0AFF.
                        despStr.append(String.format("%02X:", aByte));
                    }
                    if (despStr.length() > 0){
                        despStr.deleteCharAt(despStr.length() - 1);
                        despStr = new StringBuilder(despStr.toString().replace(":", ""));
                        return despStr.toString();
                    }
                }
            }
        }catch (Exception e){

        }
        return "020000000002";
    }

    /**
     * Unlike getSimOperatorNameOrEmpty, this method has no null-context guard.
     */
    public static String getSimOperatorName(Context context) {
        return ((TelephonyManager)context.getSystemService("phone")).getSimOperatorName();
    }

    public static String getSimOperatorNameOrEmpty(Context context) {
        if(context == null) {
            return "";
        }else{
            return ((android.telephony.TelephonyManager)context.getSystemService("phone")).getSimOperatorName();
        }
    }

    /**
     * Returns only Build.VERSION.RELEASE, and the context is not read.
     */
    public static String getOsVersion(Context context) {
        StringBuffer sf = new StringBuffer();
        sf.append(Build.VERSION.RELEASE);
        return sf.toString();
    }

    /**
     * Formats the default display as width x height, for example 1080 x 1920.
     */
    public static String getScreenSizeText(Context context) {
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getDefaultDisplay().getWidth() + " x " + windowManager.getDefaultDisplay().getHeight();
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getDefaultDisplay().getHeight();
    }

    public static android.graphics.Point getScreenSize(Context context) {
        Point point = new Point();
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        windowManager.getDefaultDisplay().getSize(point);
        return point;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        return displayMetrics;
    }

    static public int getDisplayWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * Returns the same value as getSimCountryIso, but without its null-context guard.
     */
    public static String getSimCountryCode(Context context) {

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimCountryIso();
    }

    /**
     * Looks up the platform status_bar_height dimen by name. If it were absent, getIdentifier
     * would return 0 and getDimensionPixelSize would throw Resources.NotFoundException.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height","dimen", "android");
        result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * Reads the same dimen's id by reflection from a public static field of the internal R$dimen
     * class. Any failure, including a hidden class, is printed and returns -1.
     */
    public static int getStatusBarHeightReflect(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    public static int getVersionCode(Context context){
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null){
            return packageInfo.versionCode;
        }
        return -1;
    }

    public static String getVersionName(Context context){
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null){
            return packageInfo.versionName;
        }
        return "";
    }

    /**
     * The channel id: the UMENG_CHANNEL meta-data, the promoPlatformCode that ModuleControlTask sends.
     */
    public static String getChannelId(Context context){
        return AppStateUtils.getMetaString(context, "UMENG_CHANNEL", "vendor.example");
    }

    /**
     * Appends a comma after every ABI, including the last, giving for example
     * arm64-v8a,armeabi-v7a,. Before Lollipop only CPU_ABI and CPU_ABI2 are listed.
     */
    public static String getAbiList() {
        final String[] abis;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abis = Build.SUPPORTED_ABIS;
        }else{
            abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }
        StringBuilder stringBuilder = new StringBuilder();
        for(String abi: abis) {
            stringBuilder.append(abi).append(',');
        }
        return  stringBuilder.toString();
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest for positive values. For example, 10dp at
     * density 2.75 is 27.5, plus 0.5 is 28.0, giving 28.
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale  = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dpToPx with the same rounding, so 28px at density 2.75 is about 10.18, which
     * rounds to 10.
     */
    public static int pxToDp(Context context, float pxValue) {
        float scale  = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue/scale + 0.5f);
    }

    /**
     * Returns WIFI, MOBILE, or an empty string for other types, no active network or a null
     * context. Unlike getNetType, it never reads the SSID.
     */
    public static String getNetworkTypeName(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null){
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        return "WIFI";
                    } else  if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return "MOBILE";
                    }
                }
            }
        }
        return "";
    }

    /**
     * Calls the hidden static SystemProperties.get(key, default) by reflection for
     * persist.sys.dalvik.vm.lib, defaulting to Dalvik. It maps libdvm.so, libart.so and libartd.so
     * to readable names and returns any other value unchanged. Each reflection failure returns a
     * descriptive string instead of throwing.
     */
    public static CharSequence getVmType() {
        String className = "android.os.SystemProperties";
        Class<?> systemProperties;
        String lib;
        try {
            systemProperties = Class.forName(className);
        } catch (ClassNotFoundException e) {
            return "SystemProperties class is not found";
        }
        Method get;
        try {
            get = systemProperties.getMethod("get", String.class, String.class);
            if (get == null)
                return "WTF?!";
        } catch (NoSuchMethodException e) {
            return "SystemProperties.get(String key, String def) method is not found";
        }
        try {
            lib = (String) get.invoke(systemProperties, "persist.sys.dalvik.vm.lib", "Dalvik");
        } catch (IllegalAccessException e) {
            return "IllegalAccessException";
        } catch (IllegalArgumentException e) {
            return "IllegalArgumentException";
        } catch (InvocationTargetException e) {
            return "InvocationTargetException";
        }
        if ("libdvm.so".equals(lib)) {
            return "Dalvik";
        } else if ("libart.so".equals(lib)) {
            return "ART";
        } else if ("libartd.so".equals(lib)) {
            return "ART debug build";
        }
        return lib;
    }

    /**
     * Builds a labelled Chinese-text line with the operator name, the MCC (first three
     * characters), the MNC (last two) and the ISO country. A null SIM operator code, or one of
     * three characters or fewer, gives the same labels with empty fields.
     */
    public static String getOperatorInfo(Context context){
        String info = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperator();
        String operatorName = telephonyManager.getSimOperatorName();
        String countryIso = telephonyManager.getSimCountryIso();

        if (operator!=null && operator.length()>3){
            info = "运营商名称:" + operatorName + " 移动国家码MCC:("+operator.substring(0, 3)+")    移动网络码MNC:("+operator.substring(operator.length() - 2) + ")   ISO国家代码:("+countryIso+")";
        }else{
            info = "运营商名称:" +"  移动国家码MCC:() "+ " 移动网络码MNC:() ISO国家代码: ()";
        }
        return info;
    }

    /**
     * Returns true when either the GPS or the network location provider is enabled, and false for
     * a null context.
     */
    public static boolean isLocationEnabled(Context context) {
        if (context == null){
            return false;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isGPSProviderEnabled || isNetworkProviderEnabled) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the host address of a non-loopback IPv4 address, or null when there is none or on
     * any exception. The break leaves only the inner loop, so later interfaces are still scanned
     * and each match overwrites hostIp. The result is therefore the first such address on the last
     * interface that has one.
     */
    public static String getLocalIpAddress() {
        String hostIp = null;
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            InetAddress ia = null;
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    ia = ias.nextElement();
                    if (ia instanceof Inet6Address) {
                        continue;// skip ipv6
                    }
                    String ip = ia.getHostAddress();
                    // 过滤掉127.0.0.1
                    if (!"127.0.0.1".equals(ip)) {
                        hostIp = ia.getHostAddress();
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }
        return hostIp;
    }

    /**
     * Runs the system ping once (-c 1) with a one-second wait (-W 1) and treats exit status 0 as
     * reachable. waitFor blocks the calling thread until ping exits, and any exception gives
     * false.
     */
    public static boolean ping(String host) {
        boolean connect = false;
        try {
            String[] command = {"ping", "-c", "1", "-i", "0.2", "-W", "1", host};
            Process process =Runtime.getRuntime().exec(command);
            int status = process.waitFor();
            process.destroy();
            if (status == 0) {
                connect =true;
            } else {
                connect =false;
            }

        } catch (Exception e) {

        }
        return connect;
    }

    /**
     * Produces seventeen digits from year down to millisecond with no separators, using a new
     * formatter per call.
     */
    public static String getCompactTimestamp(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Centres the popup over parent with x = parentX + (parentWidth - popupWidth) / 2, for example
     * 100 + (400 - 200) / 2 = 200. Position 0 puts the popup's bottom on parent's top edge, and
     * any other value puts it just below parent. A null parent returns {0, 0}.
     */
    public static int[] getPopupLocation(Context context, View parent, int popupHeight, int popupWidth, int position){
        int[] location = new int[]{0, 0};
        if (parent == null){
            return location;
        }
        int[] parentLocation = new int[] {0, 0};
        parent.getLocationOnScreen(parentLocation);
        Logger.debug(TAG, "1:"+ DeviceUtil.dpToPx(context, parentLocation[0]) + ",2:"+parent.getWidth()+",3:"+popupWidth);
        location[0] = parentLocation[0] + (parent.getWidth() - popupWidth) / 2; //弹窗距离左侧的距离,目标控件X方向一半加上本身X方向值，再减去自身距离
        if (position == 0){
            location[1] = parentLocation[1] - popupHeight;
        }else{
            location[1] = parentLocation[1] + parent.getHeight(); //parent.getHeight()可以获取控件的高度
        }
        return location;
    }

    /**
     * Uses the same rounding as dpToPx but with scaledDensity, so the result follows the user's
     * font size setting.
     */
    public static int spToPx(Context context, float spValue)
    {
        final float scaleDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scaleDensity + 0.5f);
    }

    /**
     * Compares each running process name to packageName with equals, so a secondary process such
     * as name:remote does not count.
     */
    public static boolean isAppRunning(Context context, String packageName){

        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).processName.equals(packageName))
            {
                Logger.debug("NotificationLaunch", String.format("the %s is running, isAppAlive return true", packageName));
                return true;
            }
        }
        Logger.debug("NotificationLaunch", String.format("the %s is not running, isAppAlive return false", packageName));
        return false;
    }
}
