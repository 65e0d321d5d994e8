package cn.fenlaria.major;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import cn.fenlaria.major.common.util.UserSession;
import cn.fenlaria.major.entity.GroupLine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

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
}
