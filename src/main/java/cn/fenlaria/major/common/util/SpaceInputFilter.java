/*
 * Android text filter that drops an edit whose inserted text is exactly one space and lets every
 * other edit through unchanged.
 */
package cn.fenlaria.major.common.util;

import android.text.InputFilter;
import android.text.Spanned;

final class SpaceInputFilter implements InputFilter {
    public SpaceInputFilter() {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // contentEquals compares the whole inserted text, so pasting "a b" or two spaces still
        // passes; only a lone space is dropped.
        if (" ".contentEquals(source)) { // 不允许写空格
            return "";
        }
        return null;
    }
}
