package cn.fenlaria.major.common.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Logger {

	/**
	 * Compile-time false. The public log methods below have empty bodies, so nothing is logged
	 * whatever this flag says.
	 */
	public static final boolean DEBUG = false;

	private static final String LOG_TAG = "DevLog";

	private static final boolean FILE_LOG_ENABLED = false;
	/**
	 * Built once when the class loads, so the date prefix is fixed for the whole process. It also
	 * touches Environment and DeviceUtil on the first use of Logger.
	 */
	private static final String LOG_FILE_PATH = Environment.getExternalStorageDirectory() + "/Acmevpn/" + DeviceUtil.getCurrentDate() + LOG_TAG + ".txt";
	/**
	 * SimpleDateFormat is not thread-safe. In this class it is only used through writeLogLine,
	 * which is synchronized.
	 */
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

	public static void verbose(String tag, String message) {
	}

	public static void info(String tag, String message) {
	}

	// Appends a timestamped line to the log file.
	private synchronized static void writeLogLine(String line) {
		try {
			File file = new File(LOG_FILE_PATH);
			// Parent directories are created only when the file is missing; an existing file needs
			// no setup.
			if (!file.exists()) {
				file.getParentFile().mkdirs();
			}
			FileWriter writer = new FileWriter(LOG_FILE_PATH, true);
			writer.write(currentTimestamp() + " " + line + "\n");
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String currentTimestamp() {
		Calendar calendar = Calendar.getInstance();
		return DATE_FORMAT.format(calendar.getTime());
	}

	public static boolean isDebug() {
		return DEBUG;
	}

	public static void debug(String tag, String message) {
	}

	public static void warn(String tag, String message) {
	}

	public static void error(String tag, String message) {
	}

}
