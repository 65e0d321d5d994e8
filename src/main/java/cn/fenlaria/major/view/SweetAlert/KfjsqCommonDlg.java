/*
 * Builds a general alert dialog with an optional title, message and text input and one or two
 * buttons, animating in and out. Chainable setters store text and flags in fields and apply them
 * to the views only once those exist. onCreate then replays the stored values, so most
 * configuration works before or after show(). onStart plays the in-animation, whose end may focus
 * the input and raise the keyboard. A button click calls the matching listener, passing the
 * trimmed input to the confirm listener, then plays the out-animation whose end listener closes
 * the window.
 */
package cn.fenlaria.major.view.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.fenlaria.major.R;
import cn.fenlaria.major.view.ClearEditTextKfjsq;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class KfjsqCommonDlg extends Dialog implements View.OnClickListener {
    private View          mDialogView;        // 根布局
    private AnimationSet  mModalInAnim;       // 显示的动画
    private AnimationSet  mModalOutAnim;      // 取消时的动画
    private boolean       mCloseFromCancel;   // 是否点击取消关闭的对话框

    private String        mTitleText;         // 标题
    private String        mContentText;       // 正文提示
    private String        mCancelText;        // 取消标签
    private String        mConfirmText;       // 确定标签

    private TextView      mTitle;             // 标题
    private TextView      mCancelBtn;
    private TextView      mContentView;       // 正文提示
    private ClearEditTextKfjsq
                          mInputEt;           // 输入框
    private TextView      mConfirmBtn;
    private View          mDivideLine;        // 分区线

    private boolean       mNeedInput;         // 是否需要输入框
    private boolean       mNeedSoftKey;       // 是否需要时显示软键盘
    private onCancelClickListener
                          mCancelListener;
    private onSureClickListener
                          mSureListener;

    public interface onCancelClickListener {
        void onCancel();
    }

    public interface onSureClickListener {
        void onSure(String input);
    }

    public KfjsqCommonDlg(Context context) {
        this(context, 0);
    }

    public KfjsqCommonDlg(Context context, int themeResId) {
        // The style is always R.style.alert_dialog; themeResId is not passed on.
        super(context, R.style.alert_dialog);

        setCancelable(true);
        // A back press uses the inherited cancel and closes the dialog without the out-animation.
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

                // The close is posted so the window is removed after the animation callback
                // returns, not during it.
                mDialogView.post(new Runnable() {

                    @Override
                    public void run() {

                        // The flag picks cancel, which also notifies any OnCancelListener, or
                        // dismiss; it is only set by dismissWithAnimation, and the public overload
                        // passes false.
                        if (mCloseFromCancel) {
                            KfjsqCommonDlg.super.cancel();
                        } else {
                            KfjsqCommonDlg.super.dismiss();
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
                // Running this after the in-animation raises the keyboard over a dialog that has
                // finished moving. It depends only on mNeedSoftKey; setNeedInput decides
                // separately whether the field is visible.
                if (mNeedSoftKey) {
                    mInputEt.setFocusable(true);
                    mInputEt.setFocusableInTouchMode(true);
                    mInputEt.requestFocus();

                    InputMethodManager inputManager = (InputMethodManager) mInputEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mInputEt, 0);
                }
            }

        });
    }

    /**
     * The dialog must have been created, since mDialogView is assigned in onCreate.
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
        int id = v.getId();
        // The listener runs before the out-animation starts, so it executes while the dialog is
        // still shown; any other view using this listener only closes the dialog.
        if (id == R.id.id_common_dlg_cancel) {
            if (mCancelListener != null) {
                mCancelListener.onCancel();
            }
        } else if (id == R.id.id_common_dlg_confirm) {
            if (mSureListener != null) {
                // Without an input field the listener receives an empty string; with one it
                // receives the text with surrounding whitespace removed, so "  abc " becomes
                // "abc".
                String input = "";
                if (mNeedInput) {
                    input = mInputEt.getText().toString().trim();
                }
                mSureListener.onSure(input);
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
        setContentView(R.layout.dlg_common);

        // The content frame is animated, so the title, input and buttons move together.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mCancelBtn = mDialogView.findViewById(R.id.id_common_dlg_cancel);
        mConfirmBtn = mDialogView.findViewById(R.id.id_common_dlg_confirm);
        mInputEt = mDialogView.findViewById(R.id.id_common_dlg_input);
        mTitle = mDialogView.findViewById(R.id.id_common_dlg_title);
        mContentView = mDialogView.findViewById(R.id.id_common_dlg_content);
        mDivideLine = mDialogView.findViewById(R.id.id_common_dlg_divide);
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

        // Replays values set before show(), when the views were still null and the setters could
        // only store them. Null or empty strings leave the layout's default text and visibility.
        setTitleText(mTitleText);
        setContentText(mContentText);
        setCancelText(mCancelText);
        setConfirmText(mConfirmText);

        // Only replayed when requested, since nothing turns input off again once mNeedInput is
        // true.
        if (mNeedInput) {
            setNeedInput();
        }
    }

    @Override
    protected void onStart() {
        // onCreate has already assigned mDialogView by the time onStart runs.
        mDialogView.startAnimation(mModalInAnim);
    }

    public KfjsqCommonDlg setCancelClickListener(onCancelClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    public KfjsqCommonDlg setCancelText(String text) {
        mCancelText = text;
        // A non-empty cancel label also switches the dialog to two buttons; without one, the
        // layout's default button visibility is kept.
        if (mCancelBtn != null && ! TextUtils.isEmpty(text)) {
            setTwoButtonVisible(true);
            mCancelBtn.setText(text);
        }
        return this;
    }

    public KfjsqCommonDlg setConfirmText(String text) {
        mConfirmText = text;
        if (mConfirmBtn != null && ! TextUtils.isEmpty(text)) {
            mConfirmBtn.setText(text);
        }
        return this;
    }

    /**
     * 设置默认文议
     *
     * @param content    内容
     */
    public KfjsqCommonDlg setContentText(String content) {
        mContentText = content;
        if (mContentView != null && ! TextUtils.isEmpty(content)) {
            mContentView.setVisibility(View.VISIBLE);
            mContentView.setText(content);
        }
        return this;
    }

    /**
     * 需要输入内容
     */
    public KfjsqCommonDlg setNeedInput() {
        mNeedInput = true;
        if (mInputEt != null) {
            mInputEt.setVisibility(View.VISIBLE);
            // The arguments are dimension resource ids.
            mInputEt.setMyPadding(R.dimen.common_dlg_et_l, R.dimen.common_dlg_et_t, R.dimen.common_dlg_et_r, R.dimen.common_dlg_et_b);
        }
        return this;
    }

    /**
     * 需要是弹出软键盘
     */
    public KfjsqCommonDlg setNeedSoftKey() {
        // The flag is only read when the in-animation ends, so it must be set before show() to
        // affect that showing.
        mNeedSoftKey = true;
        return this;
    }

    public KfjsqCommonDlg setSureClickListener(onSureClickListener listener) {
        mSureListener = listener;
        return this;
    }

    /**
     * 设置默认标题
     */
    public KfjsqCommonDlg setTitleText(String titleText) {
        mTitleText = titleText;
        if (mTitle != null && ! TextUtils.isEmpty(titleText)) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(titleText);
        }
        return this;
    }

    /**
     * 单个按键或者两个按键
     *
     * @param twoButtonVisible   是否显示两个按键
     */
    public KfjsqCommonDlg setTwoButtonVisible(boolean twoButtonVisible) {
        // Does nothing until onCreate has looked up all three views, and unlike the text setters
        // it stores no value to replay later.
        if (mCancelBtn != null && mConfirmBtn != null && mDivideLine != null) {
            if (twoButtonVisible) {
                mCancelBtn.setVisibility(View.VISIBLE);
                mDivideLine.setVisibility(View.VISIBLE);
                mConfirmBtn.setVisibility(View.VISIBLE);

            } else {
                // One-button mode keeps the confirm button and hides both the cancel button and
                // the divider.
                mCancelBtn.setVisibility(View.GONE);
                mDivideLine.setVisibility(View.GONE);
                mConfirmBtn.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

}
