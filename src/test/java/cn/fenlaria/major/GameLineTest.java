/*
 * Exercises the game grid of GameLineActivity against the local BackendServer, which lists a
 * single game in group 7. It covers a tap that selects the game, a tap that must be confirmed
 * while the VPN counts as connected, a retry after a failed load, and a load from saved
 * preferences alone. Tests that stop the server also empty VpnLineManager's lists, so the screen
 * can only use the network or the preferences the test wrote.
 */
package cn.fenlaria.major;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.JsonUtils;
import cn.fenlaria.major.common.util.UserSession;
import cn.fenlaria.major.entity.GroupLine;
import cn.fenlaria.major.entity.VpnLine;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;

public class GameLineTest extends AppTestBase {

    @Test
    public void theListComesFromTheServerAndATapSelectsTheGame() throws Exception {
        // chooseGame waits until the grid holds exactly one item and taps position 0.
        GameLineActivity screen = chooseGame();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // 7 is the group id of the one game the server lists, so this proves the tapped item was
        // saved as the selection.
        assertEquals(7, UserSession.getInstance().getSelectedGroup(context).getGroupId());
    }

    @Test
    public void whileConnectedADialogConfirmsTheSwitch() throws Exception {
        // Starts with an earlier selection in place and the static connected flag set, the state
        // in which a tap must ask before switching.
        UserSession.getInstance().setSelectedGroup(context, new GroupLine());
        // The flag is static and shared across tests, so the finally block clears it even when an
        // assert fails.
        NgaaApplication.vpnConnected = true;
        try {
            GameLineActivity screen = Robolectric.buildActivity(GameLineActivity.class).setup().get();
            GridView grid = screen.findViewById(R.id.id_line_list);
            waitFor(() -> grid.getAdapter().getCount() == 1);
            grid.performItemClick(null, 0, 0);
            // While connected, the tap alone must leave the screen open and wait for the dialog.
            assertTrue(!screen.isFinishing());
            ShadowDialog.getLatestDialog().findViewById(R.id.id_common_dlg_confirm).performClick();
            // No waitFor here: the confirm click stores the selection and finishes the screen in
            // the same call.
            assertEquals(7, UserSession.getInstance().getSelectedGroup(context).getGroupId());
            assertTrue(screen.isFinishing());
        } finally {
            NgaaApplication.vpnConnected = false;
        }
    }

    @Test
    public void aRetryAfterAFailedLoadShowsTheListAgain() throws Exception {
        // no server and nothing cached, in memory either (the manager outlives a test in this JVM)
        server.stop();
        // With these in-memory lists emptied and the server stopped, the first load has nothing to
        // show and the empty layout appears.
        VpnLineManager.getInstance().getManagedLines(VpnLineManager.FRAGMENT_A_KEY).clear();
        VpnLineManager.getInstance().getManagedLines(VpnLineManager.FRAGMENT_B_KEY).clear();
        VpnLineManager.getInstance().getGroups(VpnLineManager.FRAGMENT_A_KEY).clear();
        GameLineActivity screen = Robolectric.buildActivity(GameLineActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.id_line_list);
        View empty = screen.findViewById(R.id.layout_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // The new server listens on a different free port, so prodHost is updated before the retry
        // or the retry would call the stopped one.
        server = new BackendServer(0);
        UserSession.prodHost = server.baseUrl();
        screen.findViewById(R.id.id_btn_bad_net_retry).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void aCacheOfAbroadLinesAndGroupsAloneLoadsTheList() throws Exception {
        // no server; the cache holds an abroad line and its group only, the manager nothing
        server.stop();
        VpnLineManager.getInstance().getManagedLines(VpnLineManager.FRAGMENT_A_KEY).clear();
        VpnLineManager.getInstance().getManagedLines(VpnLineManager.FRAGMENT_B_KEY).clear();
        VpnLineManager.getInstance().getGroups(VpnLineManager.FRAGMENT_A_KEY).clear();
        // Both managers' group lists are emptied here, so only the saved preferences can fill the
        // grid.
        VpnLineManager.getInstance().getGroups(VpnLineManager.FRAGMENT_B_KEY).clear();
        VpnLine line = new VpnLine();
        line.setAbroad(1);
        // The line's group id 9 matches the group's id below, so the two saved lists refer to each
        // other.
        line.setGroupId(9);
        GroupLine group = new GroupLine();
        group.setGroupId(9);
        CommonUtils.saveString(context, "managered_line_ohter", JsonUtils.toJson(Collections.singletonList(line)));
        CommonUtils.saveString(context, "line_group_other", JsonUtils.toJson(Collections.singletonList(group)));
        GameLineActivity screen = Robolectric.buildActivity(GameLineActivity.class).setup().get();
        // Waits until the latest dialog has closed, then checks that the saved lists were enough
        // to show the grid instead of the empty layout.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_line_list).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_empty).getVisibility());
    }
}
