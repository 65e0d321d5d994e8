/*
 * Application that sets up shared process state in onCreate. It stores the singleton, creates the
 * activity list, completes the VPN database path and calls the JNI check. It then registers the
 * lifecycle tracker and initialises the INE SDK, Umeng and Sensors analytics, in that order. The
 * started-activity count, background flag and static foreground flag are written by
 * ActivityLifecycleTracker.
 */
package cn.fenlaria.major;

import android.app.Activity;
import android.app.Application;

import cn.fenlaria.major.common.util.AnalyticsUtil;
import cn.fenlaria.major.common.util.AppConstants;
import cn.fenlaria.major.common.util.ServicePath;
import cn.fenlaria.major.common.util.UserSession;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.evtatix.encryption.jni.JNI;
import com.evtatix.inesdk.INEControler;

import java.util.ArrayList;
import java.util.List;

public class NgaaApplication extends Application {
    /**
     * Also used as the log tag for ActivityLifecycleTracker's messages.
     */
    static String TAG = NgaaApplication.class.getSimpleName();
	private List<Activity> activities;
	/**
	 * Set in initBasics, so getInstance returns null until onCreate has run.
	 */
	private static NgaaApplication instance;
	private INEControler ineController;
	public static Boolean vpnConnected = false;
    /**
     * Changed only by ActivityLifecycleTracker; zero means no activity is currently started.
     */
    int startedActivityCount = 0;
    boolean isInBackground = false;
    /**
     * Static and false at start; written by the tracker on every resume and pause.
     */
    static boolean foreground;
    
    public static NgaaApplication getInstance(){
		return instance;
    }

    public static boolean isForeground() {
        return foreground;
    }

    private void initBasics() {
        instance = this;
        activities = new ArrayList<>();
        String filesParent = this.getCacheDir().getParent();
        // Formats the shared pattern with the app's data directory, the parent of the cache
        // directory, and overwrites the static field with the result, so later readers get the
        // finished path.
        AppConstants.VPN_DB_PATH_FORMAT = String.format(AppConstants.VPN_DB_PATH_FORMAT,filesParent);
        JNI.getInstance().verified(getApplicationContext());
    }
    private void initIneSdk(){
        this.ineController = INEControler.getInstance(getApplicationContext());
        ineController.switchLog(false);
    }
    private void initSensorsAnalytics(){
        // Must run before the sharedInstance(this) call below, which returns the instance
        // configured here with the server URL from ServicePath.
        SensorsDataAPI.sharedInstance(
                this,
                ServicePath.getPath(ServicePath.UrlTypeEnum.SaServer));
        final long userId = UserSession.getInstance().getUserId(this);
        AnalyticsUtil.initSensors(this, userId);
        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        // $AppStart
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        // $AppEnd
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        // $AppViewScreen
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
        // $AppClick
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);

        // 表示开启 $AppStart 、$AppEnd、$AppViewScreen、$AppClick 四种事件的 AutoTrack
        SensorsDataAPI.sharedInstance(this).enableAutoTrack(eventTypeList);
    }
    private void initUmeng(){
        UMConfigure.init(this, 1, null);
        UMConfigure.setLogEnabled(false);
        // 打开异常捕获
        MobclickAgent.setCatchUncaughtExceptions(true);
        // 设置页面统计模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
    }
	public INEControler getIneController() {
		return this.ineController;
	}

	public boolean hasMainActivity() {
		// True as soon as any tracked activity is a MainActivity. The list holds only what
		// addActivity added and removeActivity has not yet removed.
		if(activities != null && activities.size() > 0){
			for(Activity act :activities){
				if(act instanceof MainActivity){
					return true;
				}
			}
		}
		return false;
	}

    /**
     * Called once from onCreate; a second call would count every activity twice.
     */
    public void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
    }

    @Override
	public void onCreate() {
		super.onCreate();
		// Runs first, because it sets instance and creates the list that addActivity and
		// removeActivity rely on.
		initBasics();
        registerLifecycleCallbacks();
        initIneSdk();
        initUmeng();
        initSensorsAnalytics();
	}
	public void removeActivity(Activity activity){
		// addActivity does not check for duplicates, and each call here removes one entry, so an
		// activity added twice needs two removals.
		if(activity != null && activities.contains(activity)){
			activities.remove(activity);
		}
	}
	public void addActivity(Activity activity){
		activities.add(activity);
	}
}
