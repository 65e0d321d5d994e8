package cn.fenlaria.major.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * <p>Decodes the given resource and crops its top-left width x height area.</p>
 */
public class BitmapLoader {

    /**
     * Crops a width x height area starting at the top-left corner, no larger than the image.
     */
    public static Bitmap loadCroppedBitmap(Context context, int resourceId, int width, int height) {
        final Resources resources = context.getResources();
        Bitmap bmp = BitmapFactory.decodeResource(resources, resourceId);
        final int cropWidth = Math.min(width, bmp.getWidth());
        final int cropHeight = Math.min(height, bmp.getHeight());
        return Bitmap.createBitmap(bmp, 0, 0, cropWidth, cropHeight);
    }
}
