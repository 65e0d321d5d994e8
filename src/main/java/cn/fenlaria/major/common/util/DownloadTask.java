/*
 * Fetches the url through Glide into its cache at original size, blocking the thread that runs it,
 * then posts one empty message to the handler whose what is Downloader.DownloadListener.SUCCESS or
 * FAILURE.
 */
package cn.fenlaria.major.common.util;

import android.content.Context;
import android.os.Handler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * <p>Downloads the url through Glide and sends the result to the handler.</p>
 */
final class DownloadTask implements Runnable {
    final Context context;
    final String url;
    final Handler handler;

    DownloadTask(Context context, String url, Handler handler) {
        this.context = context;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Starts as FAILURE, so an exception or a null file leaves it unchanged.
        int workResult =  Downloader.DownloadListener.FAILURE;
        try {
            FutureTarget<File> target  = Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            File file = target.get();
            if (file != null) {
                Logger.debug(Downloader.TAG, "下载成功");
                workResult = Downloader.DownloadListener.SUCCESS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (workResult == Downloader.DownloadListener.FAILURE) {
                Logger.debug(Downloader.TAG, "下载失败");
            }
            // Sent from finally so the handler hears back on every outcome.
            handler.sendEmptyMessage(workResult);
        }
    }
}
