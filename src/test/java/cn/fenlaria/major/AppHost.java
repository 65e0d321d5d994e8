/*
 * Launches the activity that the app's manifest registers for MAIN and LAUNCHER under Robolectric
 * with native graphics, calling a local BackendServer. It draws the window it reaches, plus any
 * dialog showing over it, into one bitmap saved as target/screen.png and prints the visible texts.
 * launch sets the host, starts the activity, lets the main looper settle, draws, and only then
 * stops the server; printTexts walks the view tree recursively.
 */
package cn.fenlaria.major;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenlaria.major.common.util.UserSession;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;

/**
 * The start command (README: mvn -B test -Pstart): launches the app under Robolectric as Android does, against the
 * stand-in server, saves target/screen.png and prints the texts on the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void launch() throws Exception {
        BackendServer server = new BackendServer(0);
        // prodHost is static and must be set before the activity starts, so that the app's first
        // requests already reach this server.
        UserSession.prodHost = server.baseUrl();
        // The package restriction keeps other apps' launcher activities out of the query.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match and throws if the manifest declares no launcher activity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // Making the intent explicit gives the activity the same component a real launch would
        // carry.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // asSubclass fails at once if the manifest names a class that is not an Activity.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        // Runs the work posted during startup so the screen has settled before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // Sized from the decor view after layout; Bitmap.createBitmap throws if either size is 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        printTexts(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // Dims the whole screenshot with half-opaque black (alpha 128 of 255) before the
            // dialog is drawn on top.
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            // Centres the dialog: for example a 1080 px wide screen and an 800 px wide dialog give
            // an x offset of (1080 - 800) / 2 = 140.
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            printTexts(window);
        }
        // The path is relative to the working directory, so target must already exist;
        // try-with-resources closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
        server.stop();
    }

    private static void printTexts(View view) {
        // A shown TextView with text is printed and its subclasses count too; empty or hidden ones
        // print nothing, and only ViewGroups are searched further.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
