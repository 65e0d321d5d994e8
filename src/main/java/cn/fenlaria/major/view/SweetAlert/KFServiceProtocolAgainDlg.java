/*
 * Shows a modal dialog with cancel and confirm buttons that animates in and out. onCreate inflates
 * the layout and caches the content frame as mDialogView, and onStart plays the in-animation on
 * it. A button click first notifies the matching listener, if one is registered, then plays the
 * out-animation, whose end listener closes the window. Listeners are set through chainable setters
 * and may stay null, in which case a click only closes the dialog.
 */
package cn.fenlaria.major.view.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import cn.fenlaria.major.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class KFServiceProtocolAgainDlg extends Dialog implements View.OnClickListener {
    private View          mDialogView;        // 根布局
    private AnimationSet  mModalInAnim;       // 显示的动画
    private AnimationSet  mModalOutAnim;      // 取消时的动画
    private boolean       mCloseFromCancel;

    private TextView
                          mCancelBtn;
    private TextView
                          mConfirmBtn;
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

    public KFServiceProtocolAgainDlg(Context context) {
        this(context, 0);
    }

    public KFServiceProtocolAgainDlg(Context context, int themeResId) {
        // The window style is always R.style.alert_dialog; the themeResId argument never reaches
        // the superclass.
        super(context, R.style.alert_dialog);

        // A back press still closes the dialog at once through the inherited cancel, without the
        // out-animation, while touches outside the window are ignored.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        // Both animation sets are loaded once per instance and reused for every show and close.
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

                // Posting defers the real close until after the current animation frame, so the
                // window is not removed from inside the animation callback.
                mDialogView.post(new Runnable() {

                    @Override
                    public void run() {

                        // mCloseFromCancel chooses between cancel, which also fires any
                        // OnCancelListener, and plain dismiss; it is only set by
                        // dismissWithAnimation, whose public overload passes false.
                        if (mCloseFromCancel) {
                            KFServiceProtocolAgainDlg.super.cancel();
                        } else {
                            KFServiceProtocolAgainDlg.super.dismiss();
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
     * The dialog must already have been created, since mDialogView is only assigned in onCreate.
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
        // The listener runs before the out-animation starts, so its code executes while the dialog
        // is still on screen; a click on any other view using this listener just closes the
        // dialog.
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
        setContentView(R.layout.dlg_kf_service_protocol_2);

        // The content frame, not the inflated layout root, is animated, so the whole dialog body
        // moves as one.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mCancelBtn = mDialogView.findViewById(R.id.id_common_dlg_cancel);
        mConfirmBtn = mDialogView.findViewById(R.id.id_common_dlg_confirm);
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        // onCreate always runs before onStart when the dialog is shown, so mDialogView is set
        // here.
        mDialogView.startAnimation(mModalInAnim);
    }

    public KFServiceProtocolAgainDlg setCancelClickListener(onCancelClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    public KFServiceProtocolAgainDlg setSureClickListener(onSureClickListener listener) {
        mSureListener = listener;
        return this;
    }
}
