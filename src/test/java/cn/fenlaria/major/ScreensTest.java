/*
 * Checks the consent flow that SplashActivity shows on first start. Agreeing stores
 * splash.agreeKey as true, starts MainActivity and finishes the splash. Declining once shows a
 * second dialog, and declining that one too finishes the splash without storing consent or
 * starting anything.
 */
package cn.fenlaria.major;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.view.SweetAlert.KFServiceProtocolDlg;
import cn.fenlaria.major.view.SweetAlert.KFServiceProtocolAgainDlg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The consent dialogs do what SplashActivity wires. */
public class ScreensTest extends AppTestBase {

    @Test
    public void agreeSavesConsentAndOpensMain() {
        // No consent has been stored before this test, so setup alone shows the first dialog and
        // no looper idling is needed.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof KFServiceProtocolDlg);
        dialog.findViewById(R.id.id_common_dlg_confirm).performClick();
        assertTrue(CommonUtils.getBooleanPref(splash, splash.agreeKey, false));
        // getNextStartedActivity removes the intent from Robolectric's queue, so the class of the
        // launched screen is checked once.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void declineTwiceLeaves() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_common_dlg_cancel).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second instanceof KFServiceProtocolAgainDlg);
        // The first decline only swaps dialogs; the splash stays open.
        assertFalse(splash.isFinishing());
        second.findViewById(R.id.id_common_dlg_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(CommonUtils.getBooleanPref(splash, splash.agreeKey, false));
        // null means no activity was started at all.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
