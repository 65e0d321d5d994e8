package cn.fenlaria.major.view.SweetAlert;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads the dialogs' animation resources (modal_in / modal_out, both &lt;set&gt; roots).
 */
public class KfjsqOptAnimationLoader {

    /**
     * Throws Resources.NotFoundException if id is not an animation resource.
     */
    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
