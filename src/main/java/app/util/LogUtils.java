/*
 * Sends tagged lines to Logcat and appends them with a timestamp to a per-day text file on
 * external storage, and saves downloaded bytes under a download folder there. Each level method
 * does nothing unless enabled is true, then logs under the fixed "ngaa" tag with the caller's tag
 * as a "tag.message" prefix. The log path is fixed when the class loads, so a process running past
 * midnight keeps writing to the earlier day's file.
 */
package app.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LogUtils {
    public static boolean enabled = false;
    private static String TAG = "ngaa";
    public static int logLevel;

    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory()+"/ngaa/download/";
    /**
     * The date from DeviceInfoUtils.getCurrentDate comes right before "ngaaLog.txt" in the name,
     * so each day gets its own file.
     */
    public static final String LOG_FILE_PATH = Environment.getExternalStorageDirectory()+"/ngaa/"+ DeviceInfoUtils.getCurrentDate()+"ngaaLog.txt";
    public static void debug(String tag,String message) {
        if (enabled) {
            Log.d(TAG, tag + "." + message);
            writeLogLine(tag + "." + message);
        }
    }
    /**
     * SimpleDateFormat keeps mutable state; writeLogLine only uses it through getCurrentTime while
     * holding the class lock.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * Synchronized on the class so lines from different threads do not interleave; saveFile holds
     * the same lock. Each call opens the file for appending, writes one "time tag.message" line
     * and closes it, creating parent folders first if needed. Failures are printed and dropped.
     */
    public static synchronized void  writeLogLine(String text) {
        try {
            File logFile = new File(LOG_FILE_PATH);
            if (!logFile.exists()) {
                File parent = logFile.getParentFile();
                parent.mkdirs();
            }
            FileWriter writer = new FileWriter(LOG_FILE_PATH, true);
            try {
                String timeText = getCurrentTime();
                writer.write(timeText + " " + text +"\n");
            } finally {
                writer.close();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    public static void info(String tag,String message) {
        if (enabled) {
            Log.i(TAG, tag + "." + message);
            writeLogLine(tag + "." + message);
        }
    }
    public static void verbose(String tag,String message) {
        if (enabled) {
            Log.v(TAG, tag + "." + message);
            writeLogLine(tag + "." + message);
        }
    }
    public static void warn(String tag,String message) {
        if (enabled) {
            Log.w(TAG, tag + "." + message);
            writeLogLine(tag + "." + message);
        }
    }
    /**
     * Creates the download folder when the file does not exist, but not the file itself.
     */
    public static File getDownloadFile(String filename) {

        File file = new File(DOWNLOAD_DIR+filename);
        if(!file.exists()){
            File parent = file.getParentFile();
            parent.mkdirs();
        }
        return file;
    }

    /**
     * Replaces any existing file of that name and returns false on any exception. Its call to
     * error reaches writeLogLine while this method already holds the class lock, which works
     * because Java monitors are reentrant.
     */
    public synchronized static boolean saveFile(byte[] data,String filename) {

        try {
            error(TAG,"存储文件："+filename);
            File file = new File(DOWNLOAD_DIR+filename);
            if(!file.exists()){
                File parent = file.getParentFile();
                parent.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(data);
            } finally {
                fos.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void error(String tag,String message) {
        if (enabled) {
            Log.e(TAG, tag + "." + message);
            writeLogLine(tag+"."+message);
        }
    }
    /**
     * Local time to the millisecond in the "yyyy-MM-dd HH:mm:ss.SSS" form used at the start of
     * each log line.
     */
    public static  String getCurrentTime() {
        Calendar c = Calendar.getInstance();
        return  dateFormat.format(c.getTime());
    }
}
