package cn.fenlaria.major.common.util;

import android.os.Handler;
import android.os.Message;

/**
 * <p>Passes the result carried in a message's what to the download listener.</p>
 */
final class MessageResultHandler implements Handler.Callback {
    final Downloader.DownloadListener listener;

    MessageResultHandler(Downloader.DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Returning true marks the message as handled, so the Handler's own handleMessage is never
     * called. A null listener makes results drop silently.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (listener != null) {
            listener.onResult(msg.what);
        }
        return true;
    }
}
