package cn.fenlaria.major;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import cn.fenlaria.major.common.util.UserSession;
import cn.fenlaria.major.entity.GroupLine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;

public class GameLineTest extends AppTestBase {

    @Test
    public void theListComesFromTheServerAndATapSelectsTheGame() throws Exception {
        GameLineActivity screen = chooseGame();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(7, UserSession.getInstance().getSelectedGroup(context).getGroupId());
    }

    @Test
    public void whileConnectedADialogConfirmsTheSwitch() throws Exception {
        UserSession.getInstance().setSelectedGroup(context, new GroupLine());
        NgaaApplication.debugMode = true;
        try {
            GameLineActivity screen = Robolectric.buildActivity(GameLineActivity.class).setup().get();
            GridView grid = screen.findViewById(R.id.id_line_list);
            waitFor(() -> grid.getAdapter().getCount() == 1);
            grid.performItemClick(null, 0, 0);
            assertTrue(!screen.isFinishing());
            ShadowDialog.getLatestDialog().findViewById(R.id.id_common_dlg_confirm).performClick();
            assertEquals(7, UserSession.getInstance().getSelectedGroup(context).getGroupId());
            assertTrue(screen.isFinishing());
        } finally {
            NgaaApplication.debugMode = false;
        }
    }

    @Test
    public void aRetryAfterAFailedLoadShowsTheListAgain() throws Exception {
        // no server and nothing cached, in memory either (the manager outlives a test in this JVM)
        server.stop();
        VpnLineManager.getInstance().getManagedLines(VpnLineManager.FRAGMENT_A_KEY).clear();
        VpnLineManager.getInstance().getManagedLines(VpnLineManager.FRAGMENT_B_KEY).clear();
        VpnLineManager.getInstance().getGroups2(VpnLineManager.FRAGMENT_A_KEY).clear();
        GameLineActivity screen = Robolectric.buildActivity(GameLineActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.id_line_list);
        View empty = screen.findViewById(R.id.layout_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        server = new BackendServer(0);
        UserSession.prodHost = server.baseUrl();
        screen.findViewById(R.id.id_btn_bad_net_retry).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }
}
