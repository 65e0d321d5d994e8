/*
 * Logs tagged messages to logcat under the tag INE and appends them to a dated text file on
 * external storage, but only while debugEnabled is true. appendToLog puts a millisecond timestamp
 * before each line. appendToFilterLog writes messages unchanged to a second file. Both are static
 * synchronized, so they share the lock on Logger.class and one whole line is written at a time.
 */
package com.evtatix.inesdk.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Logger {

    /**
     * Both paths are fixed once, when the class loads, from that day's date. A process that runs
     * past midnight keeps writing to the earlier day's files.
     */
    public static final String logFilePath = Environment.getExternalStorageDirectory() + "/SpeedIn/" + getCurrentDate() + ".txt";
    public static final String filterLogFilePath = Environment.getExternalStorageDirectory() + "/SpeedIn/" + getCurrentDate() + "filter-logs.txt";

    /**
     * Starts as false, so debug, info and error drop every message until a caller sets it to true.
     */
    public static boolean debugEnabled;

    /**
     * The millisecond pattern that getTimestamp puts before each line in the main log.
     */
    static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public static String getTimestamp() {
        Calendar calendar = Calendar.getInstance();
        return timestampFormat.format(calendar.getTime());
    }

    public static synchronized void appendToLog(String message)
    {
        try
        {
            File file = new File(logFilePath);
            // mkdirs creates the SpeedIn folder on the first write, and FileWriter in append mode
            // then creates the file itself.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            FileWriter writer = new FileWriter(logFilePath, true);
            try {
                writer.write(getTimestamp() + " " + message + "\n");
            } finally {
                writer.close();
            }
            return;
        }
        catch (Exception e)
        {
            // Write failures are only printed, so callers never see them.
            e.printStackTrace();
        }
    }

    public static void debug(String tag, String message)
    {
        if (debugEnabled)
        {
            // The tag and message are joined with a dot, e.g. tag Utils and message x give
            // Utils.x.
            Log.d("INE", tag + "." + message);
            appendToLog(tag + "." + message);
        }
    }

    /**
     * 获取系统当前时间
     * 格式：yyyy-MM-dd
     */
    public static String getCurrentDate(){
        // The yyyy-MM-dd string that forms part of both log file names.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        //获取系统当前时间
        String currentTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        return currentTime;
    }

    public static synchronized void appendToFilterLog(String message)
    {
        try
        {
            File file = new File(filterLogFilePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            FileWriter writer = new FileWriter(filterLogFilePath, true);
            try {
                // Unlike appendToLog, no timestamp is added here.
                writer.write(message + "\n");
            } finally {
                writer.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void info(String tag, String message)
    {
        if (debugEnabled)
        {
            Log.i("INE", tag + "." + message);
            appendToLog(tag + "." + message);
        }
    }

    public static void error(String tag, String message)
    {
        if (debugEnabled)
        {
            Log.e("INE", tag + "." + message);
            appendToLog(tag + "." + message);
        }
    }
}
