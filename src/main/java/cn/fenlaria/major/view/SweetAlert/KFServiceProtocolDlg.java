/*
 * Shows a terms dialog whose body is a WebView that starts on a bundled HTML page, with cancel and
 * confirm buttons and animated entry and exit. Links tapped inside the page load in the same
 * WebView and reveal a back button. That button reloads the bundled page and hides itself again.
 * onCreate caches the content frame, and onStart plays the in-animation. A button click calls the
 * registered listener and then plays the out-animation, whose end listener closes the window.
 */
package cn.fenlaria.major.view.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenlaria.major.R;
import cn.fenlaria.major.common.util.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class KFServiceProtocolDlg extends Dialog implements View.OnClickListener {
    private View          mDialogView;        // 根布局
    private AnimationSet  mModalInAnim;       // 显示的动画
    private AnimationSet  mModalOutAnim;      // 取消时的动画
    private boolean       mCloseFromCancel;

    private TextView
                          mCancelBtn;
    private TextView
                          mConfirmBtn;
    private ImageView
            backButton;
    private WebView
            webView;
    private onCancelClickListener
                          mCancelListener;
    private onSureClickListener
                          mSureListener;

    public interface onCancelClickListener {
        void onCancel();
    }

    public interface onSureClickListener {
        void onSure();
    }

    public KFServiceProtocolDlg(Context context) {
        this(context, 0);
    }

    public KFServiceProtocolDlg(Context context, int themeResId) {
        // The style is fixed to R.style.alert_dialog whatever themeResId is passed.
        super(context, R.style.alert_dialog);

        setCancelable(true);
        // A back press closes the dialog instantly through the inherited cancel, without
        // animating; touches outside the window do nothing.
        setCanceledOnTouchOutside(false);

        mModalInAnim = (AnimationSet) KfjsqOptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) KfjsqOptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);

        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Posting moves the close out of the animation callback and into a later pass of
                // the message loop.
                mDialogView.post(new Runnable() {

                    @Override
                    public void run() {

                        // cancel also fires any OnCancelListener while dismiss does not; the flag
                        // is only set by dismissWithAnimation, and the public overload passes
                        // false.
                        if (mCloseFromCancel) {
                            KFServiceProtocolDlg.super.cancel();
                        } else {
                            KFServiceProtocolDlg.super.dismiss();
                        }

                    }

                });

            }

        });
        mModalInAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

        });
    }

    /**
     * The dialog must have been created first, because mDialogView is assigned in onCreate.
     */
    private void dismissWithAnimation(boolean fromCancel) {
        mCloseFromCancel = fromCancel;
        mDialogView.startAnimation(mModalOutAnim);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The listener runs before the out-animation begins, so it executes while the dialog is
        // still visible; any other view using this listener just closes the dialog.
        int id = v.getId();
        if (id == R.id.id_common_dlg_cancel) {
            if (mCancelListener != null) {
                mCancelListener.onCancel();
            }
        } else if (id == R.id.id_common_dlg_confirm) {
            if (mSureListener != null) {
                mSureListener.onSure();
            }
        }
        if (mDialogView != null && mModalOutAnim != null) {
            mDialogView.startAnimation(mModalOutAnim);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_kf_service_protocol);

        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mCancelBtn = mDialogView.findViewById(R.id.id_common_dlg_cancel);
        mConfirmBtn = mDialogView.findViewById(R.id.id_common_dlg_confirm);
        backButton = mDialogView.findViewById(R.id.id_back_btn);
        // The click handler reads webView only when tapped, so it is enough that the field is
        // assigned a few lines below.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Going back to the start page resets navigation, so the back button stays hidden
                // until another link is followed.
                webView.loadUrl("file:///android_asset/state.html");
                backButton.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        webView = mDialogView.findViewById(R.id.id_web_view_html);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts that load rather than proceeding, so the page is
                // not loaded.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug("WEB_VIEW","url:"+url);
                // A null URL is left to the WebView's default handling.
                if (url == null)
                    return false;
                // Every other link, whatever its scheme, is loaded inside this WebView rather than
                // handed to another app; returning true tells the WebView the load was handled
                // here.
                view.loadUrl(url);
                backButton.setVisibility(View.VISIBLE);
                return true;
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                    Logger.debug("WEB_VIEW","=============a标签被点击==================");
                }
                // Returning false lets the default long-press behaviour run; the anchor case only
                // writes a log line.
                return false;
            }
        });
        // This is the same asset path the back button returns to.
        webView.loadUrl("file:///android_asset/state.html");
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        // mDialogView was set by onCreate, which runs before onStart.
        mDialogView.startAnimation(mModalInAnim);
    }

    public KFServiceProtocolDlg setCancelClickListener(onCancelClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    public KFServiceProtocolDlg setSureClickListener(onSureClickListener listener) {
        mSureListener = listener;
        return this;
    }
}
