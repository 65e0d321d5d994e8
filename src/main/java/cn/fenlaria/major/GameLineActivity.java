/*
 * Screen that lists line groups in a grid and lets the user pick one. onCreate shows a loading
 * dialog and ends by calling loadLines, which runs a GameLineLoadTask on a worker thread.
 * GameLineHandler turns message what 1 into a filled grid and what 0 into the retry layout. Grid
 * item clicks go to GameLineItemClickListener, and confirming the service dialog hands the line to
 * LineSwitchConfirmListener.
 */
package cn.fenlaria.major;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.DeviceUtil;
import cn.fenlaria.major.common.util.Logger;
import cn.fenlaria.major.common.util.ThreadUtil;
import cn.fenlaria.major.entity.GroupLine;
import cn.fenlaria.major.view.AppMessageKfjsq;
import cn.fenlaria.major.view.GlideApp;
import cn.fenlaria.major.view.SweetAlert.KfjsqCommonDlg;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GameLineActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Read into position in onCreate; only the value EXTRA_NOTIFY makes startVpnFromNotification
	 * do anything.
	 */
	public static final String EXTRA_POSITION = "position";
	public static final String EXTRA_NOTIFY = "notify";

	private GridView lineGrid;
	private LinearLayout retryButton;
	private AppMessageKfjsq loadingHelper;
	private String position;
	
	private ProgressBar progressBar;
	private TextView emptyText;
	private View emptyLayout;
	
    private KfjsqCommonDlg serviceDialog;

    public static int requestCode = 321;
	/**
	 * Copied from the isStarting intent extra in onCreate, and false when that extra is missing.
	 */
	boolean isStarting;
	GameLineAdapter lineAdapter;
	GameLineHandler requestHandler;

    /**
     * Holds the activity only through a weak reference, so a result arriving after the activity
     * has been collected is dropped instead of keeping the activity alive.
     */
    public static class GameLineHandler extends Handler {
        WeakReference<GameLineActivity> activityRef;
        GameLineHandler(GameLineActivity activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GameLineActivity activity = activityRef.get();
            if(null != activity) {
                // The loading dialog is cancelled for every message. A what value other than 0 or
                // 1 changes nothing else.
                activity.loadingHelper.cancelProgress();
                Logger.debug("#####","收到请求线路结束的handler,what" + msg.what);
                if (msg.what == 1) {
                    activity.updateViewState(1);
                } else if (msg.what == 0) {
                    activity.updateViewState(0);
                }
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Retry calls loadLines, which shows the loading dialog again before the new background
        // load starts.
        switch (v.getId()) {
            case R.id.id_back_button:
                finish();
                break;
            case R.id.id_btn_bad_net_retry:
                loadLines();
                break;
        }
        // Reported to the analytics helper after the click is handled, whichever view was clicked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

	@Override
	protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_line);
		
		// Null when the extra is absent; startVpnFromNotification handles that case.
		this.position = getIntent().getStringExtra(EXTRA_POSITION);
		this.isStarting = getIntent().getBooleanExtra("isStarting", false);
		
		findViewById(R.id.id_back_button).setOnClickListener(this);
		
		emptyLayout = findViewById(R.id.layout_empty);
		emptyText = findViewById(R.id.no_lines_datas_txt);
		progressBar = findViewById(R.id.load_progress_bar);
		retryButton = findViewById(R.id.id_btn_bad_net_retry);
		retryButton.setOnClickListener(this);
		lineGrid = findViewById(R.id.id_line_list);
		// The adapter starts with a null list, so getCount reports 0 and the grid stays empty
		// until updateViewState(1) supplies groups.
		this.lineAdapter = new GameLineAdapter(this, null);
		lineGrid.setAdapter(lineAdapter);

        GameLineItemClickListener listener = new GameLineItemClickListener(this);
		lineGrid.setOnItemClickListener(listener);

        loadingHelper = new AppMessageKfjsq();
        loadingHelper.showProgress(this, getResources().getString(R.string.common_loading));
		
		this.requestHandler = new GameLineHandler(this);

        // Runs last, once loadingHelper exists, since loadLines calls showProgress on it straight
        // away.
        loadLines();
	}
    // 1: lines loaded, 0: request failed
    public void updateViewState(int requestResult){
        // On 1, the groups stored under FRAGMENT_A_KEY are fetched again from VpnLineManager and
        // narrowed by filterLines before the grid is notified. On 0, the grid is hidden and the
        // empty layout shows the retry text with a clickable retry button. Any other value leaves
        // the views unchanged.
        if(requestResult == 1) {
            if (this.lineAdapter != null) {
                List<GroupLine> datas = VpnLineManager.getInstance().getGroups(VpnLineManager.FRAGMENT_A_KEY);
                lineAdapter.filterLines(datas);
                lineAdapter.notifyDataSetChanged();
            }
            lineGrid.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }else if(requestResult == 0){
            lineGrid.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            retryButton.setClickable(true);
            progressBar.setVisibility(View.GONE);
            emptyText.setText(getResources().getString(R.string.common_retry));
        }
    }
	final void startVpnFromNotification() {
		// Calling equals on the constant keeps a null position false instead of throwing.
		if(EXTRA_NOTIFY.equals(this.position)) {
            CommonUtils.saveBoolean(getApplicationContext(), "SWITCH_START_VPN", true);
            Logger.debug(TAG, "notification 选择线路");
            Intent intent = new Intent(getApplicationContext(),MainActivity.class);
            intent.putExtra("cmd","start_vpn");
            // FLAG_ACTIVITY_CLEAR_TOP closes any activities stacked above a MainActivity that is
            // already in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
		}
	}
	public void loadLines() {
		loadingHelper.showProgress(this, getResources().getString(R.string.common_loading));
        ThreadUtil.execute(new GameLineLoadTask(this));
	}
    /**
     * A previous dialog that is still showing is dismissed first, so at most one service dialog is
     * on screen.
     */
    void showServiceDialog(final GroupLine line) {
        if(serviceDialog != null && serviceDialog.isShowing()){
            serviceDialog.dismiss();
        }
        serviceDialog = new KfjsqCommonDlg(this)
                .setTitleText(getResources().getString(R.string.select_service_toast))
                .setCancelText(getResources().getString(R.string.cancel))
                .setConfirmText(getResources().getString(R.string.confirm_2))
                .setSureClickListener(new LineSwitchConfirmListener(this,line));
        serviceDialog.show();
    }

	class GameLineAdapter extends BaseAdapter {
		private List<GroupLine> lines = null;
		private Activity activity;

		public GameLineAdapter(Activity activity, List<GroupLine> lines) {
			this.activity = activity;
			this.lines = lines;
		}
        /**
         * Each group whose name contains the fixed text replaces the list with a new one-element
         * list, so only the last match is kept. Null, empty or match-free input leaves the current
         * list as it was. For example, input [A, B-match, C-match] leaves only C-match.
         */
        public void filterLines(List<GroupLine> lines){
            if(lines != null && lines.size() > 0) {
                for (GroupLine line : lines) {
                    if(line.getGroupName().contains("绝地求生")){
                        this.lines = new ArrayList<>();
                        this.lines.add(line);
                    }
                }
            }
        }
		@Override
		public int getCount() {
			if(lines == null) return 0;
			return lines.size();
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			// A recycled convertView skips inflation, but the name and icon are set again on every
			// call, so no stale content stays on a reused cell.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.activity_game_line_item, null);
			}
            ImageView iconView = convertView.findViewById(R.id.id_game_icon);
            TextView nameView = convertView.findViewById(R.id.id_game_name);
			final GroupLine groupLine = getItem(position);
			nameView.setText(groupLine.getGroupName());
            // 13 dp is converted to pixels for the rounded-corner radius, so the corners look the
            // same across screen densities.
            int roundValue = DeviceUtil.dpToPx(GameLineActivity.this.getApplicationContext(), 13.0f);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(roundValue));
            // Glide is bound to the activity, so the image load follows the activity's lifecycle.
            GlideApp.with(activity).load(groupLine.getIconUrl()).apply(options).into(iconView);
            return convertView;
		}

		@Override
		public GroupLine getItem(int position) {
			// Expects lines to be set; because getCount returns 0 for a null list, the grid has no
			// positions to ask for until it is set.
			return this.lines.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, since groups carry no id used here.
			return position;
		}
	}

}
