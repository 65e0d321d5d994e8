/*
 * Drives registration, login and logout through the real activities under Robolectric. The calls
 * go to the local BackendServer that AppTestBase starts, and the test checks the UserSession
 * singleton and the navigation drawer header after each step. Every test begins logged out because
 * the base class clears saved login info, so an account must first be created with logIn in
 * register mode before a plain login works.
 */
package cn.fenlaria.major;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenlaria.major.common.util.LoginUtil;
import cn.fenlaria.major.common.util.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

public class AccountTest extends AppTestBase {

    @Test
    public void registerLogsInAfterwardsAndTheNextLoginScreenIsPrefilled() throws Exception {
        // In register mode the account only exists on the server from this call on; logIn returns
        // once the screen is finishing.
        LoginActivity login = logIn("player@example.com", "secret123", true);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(UserSession.getInstance().isLoggedIn(context));
        assertEquals("player@example.com", UserSession.getInstance().getUserName(context));
        // A newly registered account has no VIP grant on the server, so the session must report
        // non-VIP.
        assertFalse("nobody has paid", UserSession.getInstance().isVip(context));

        // A fresh login screen fills its fields from the credentials that the successful
        // registration stored on the device.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("player@example.com", ((EditText) next.findViewById(R.id.id_email_edit)).getText().toString());
        assertEquals("secret123", ((EditText) next.findViewById(R.id.id_password_edit)).getText().toString());
    }

    @Test
    public void loginWithAWrongPasswordKeepsTheScreenOpen() throws Exception {
        logIn("player@example.com", "secret123", true);
        // Drops the session stored by the registration, so the wrong-password attempt starts
        // logged out and any later isLoggedIn true could only come from that attempt.
        LoginUtil.clearLoginInfo(context);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.id_email_edit)).setText("player@example.com");
        ((EditText) login.findViewById(R.id.id_password_edit)).setText("wrong-password");
        login.findViewById(R.id.id_login_button).performClick();
        // waitFor keeps running the main looper until the server's rejection reaches the screen as
        // a toast; only then can the asserts see the final state.
        waitFor(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserSession.getInstance().isLoggedIn(context));
    }

    @Test
    public void loginShowsTheAccountAndVipStateInTheDrawer() throws Exception {
        logIn("vip@example.com", "secret123", true);
        // The grant is dated one day ahead (86400000 ms) on the server only; the device learns of
        // it at the next login, hence the second logIn without register mode.
        server.grantVip("vip@example.com", System.currentTimeMillis() + 86400000L);
        logIn("vip@example.com", "secret123", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The account text, VIP badge and login button all live in header view 0 of the drawer's
        // NavigationView.
        View header = ((android.support.design.widget.NavigationView) main.findViewById(R.id.nav)).getHeaderView(0);
        assertEquals("vip@example.com", ((TextView) header.findViewById(R.id.id_uer_account)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.id_vip).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.id_Login_button).getVisibility());
    }

    @Test
    public void logoutThroughTheDrawersDialogEndsTheSession() throws Exception {
        logIn("player@example.com", "secret123", true);
        View header = logOutThroughTheDrawer();
        assertEquals(View.VISIBLE, header.findViewById(R.id.id_Login_button).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.id_logout_button).getVisibility());

        // a token that the server no longer knows (-5) ends the session on the device too
        logIn("player@example.com", "secret123", false);
        // A new BackendServer on a fresh free port has no accounts or tokens, and prodHost must
        // point at it or the app would keep calling the stopped server.
        server.stop();
        server = new BackendServer(0);
        UserSession.prodHost = server.baseUrl();
        // Passes only if the local session ends even though the new server does not know the
        // token, because the helper's waitFor fails otherwise.
        logOutThroughTheDrawer();
    }

    /**
     * Builds a fresh main screen, taps logout and confirms the dialog, then waits until the
     * session is gone; the header is returned so callers can check which buttons show afterwards.
     */
    private View logOutThroughTheDrawer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View header = ((android.support.design.widget.NavigationView) main.findViewById(R.id.nav)).getHeaderView(0);
        header.findViewById(R.id.id_logout_button).performClick();
        // The latest dialog is the confirmation that the logout tap has just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_common_dlg_confirm).performClick();
        waitFor(() -> !UserSession.getInstance().isLoggedIn(context));
        return header;
    }
}
