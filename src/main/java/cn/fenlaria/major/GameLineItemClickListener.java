package cn.fenlaria.major;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import cn.fenlaria.major.common.util.UserSession;
import cn.fenlaria.major.entity.GroupLine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Picks a line group from the list and, while the VPN is not connected, applies it at once.
 */
class GameLineItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final GameLineActivity activity;

    GameLineItemClickListener(GameLineActivity gameLineActivity) {
        this.activity = gameLineActivity;
    }

    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        GroupLine item = activity.lineAdapter.getItem(position);
        GroupLine selectedGroup = UserSession.getInstance().getSelectedGroup(this.activity.getApplicationContext());
        // Tapping the group that is already selected does nothing except the tracking call below.
        if (selectedGroup == null || selectedGroup.getGroupId() != item.getGroupId()) {
            // While the VPN is connected the choice goes through a dialog; otherwise it is saved directly.
            if (NgaaApplication.vpnConnected) {
                activity.showServiceDialog(item);
            } else {
                UserSession.getInstance().setSelectedGroup(this.activity.getApplicationContext(), item);
                
                // RESULT_OK tells the caller a new group was chosen before this activity closes.
                activity.setResult(Activity.RESULT_OK);
                activity.startVpnFromNotification();
                activity.finish();
            }
        }
        // Tracking runs for every tap, including taps on the current group.
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
    }
}
