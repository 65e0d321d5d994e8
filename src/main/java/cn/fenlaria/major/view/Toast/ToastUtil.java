/*
 * Wraps Toast.makeText: the short and long forms fix the duration, and the resource-id form first
 * looks the string up through the given context.
 */
package cn.fenlaria.major.view.Toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helpers in the forms the app calls.
 */
public class ToastUtil {

    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * resId must name a string resource, or getString throws.
     */
    public static void showShort(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }
}
