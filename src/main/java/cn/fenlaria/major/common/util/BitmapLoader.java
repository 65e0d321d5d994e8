package cn.fenlaria.major.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * <p>Decodes the given resource and crops its top-left 100x100 area; width and height are not used.</p>
 */
public class BitmapLoader {

    /**
     * Always crops a 100x100 area starting at the top-left corner; width and height are ignored.
     * Bitmap.createBitmap throws if the decoded image is smaller than 100 in either side.
     */
    public static Bitmap loadCroppedBitmap(Context context, int resourceId, int width, int height) {
        final Resources resources = context.getResources();
        Bitmap bmp = BitmapFactory.decodeResource(resources, resourceId);
        final int cropWidth = 100;
        final int cropHeight = 100;
        return Bitmap.createBitmap(bmp, 0, 0, cropWidth, cropHeight);
    }
}
