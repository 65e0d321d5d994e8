package cn.fenlaria.major.common.util;

import android.content.Context;
import android.os.Handler;

/**
 * <p>Downloads a url in the background and reports the result to the listener through a handler.</p>
 */
public class Downloader {
    static final String TAG = "Downloader";

    /**
     * new Handler(callback) binds to the calling thread's Looper. This must be called from a
     * thread that has one, and onResult then runs on that thread.
     */
    public static void download(Context context, String url, DownloadListener listener) {
        MessageResultHandler resultHandler = new MessageResultHandler(listener);
        Handler handler = new Handler(resultHandler);
        ThreadUtil.execute(new DownloadTask(context, url, handler));
    }

    /**
     * FAILURE and SUCCESS travel as Message.what, so any new result code must fit in an int.
     */
    public interface DownloadListener {
        /** 下载任务失败 */
        final static int FAILURE = 0;
        /** 下载任务成功 */
        final static int SUCCESS = 1;

        void onResult(int result);
    }
}
