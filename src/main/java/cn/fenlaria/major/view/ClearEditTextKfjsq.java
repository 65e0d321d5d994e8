package cn.fenlaria.major.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The input field of the common dialog (layout dlg_common).
 */
public class ClearEditTextKfjsq extends EditText {

    /**
     * Two-argument constructor, so the view can be inflated from a layout.
     */
    public ClearEditTextKfjsq(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the padding from dimension resource ids.
     */
    public void setMyPadding(int leftId, int topId, int rightId, int bottomId) {
        // Each id must be a dimension resource. It is turned into whole pixels for the current
        // density.
        setPadding(getResources().getDimensionPixelSize(leftId), getResources().getDimensionPixelSize(topId),
                getResources().getDimensionPixelSize(rightId), getResources().getDimensionPixelSize(bottomId));
    }
}
