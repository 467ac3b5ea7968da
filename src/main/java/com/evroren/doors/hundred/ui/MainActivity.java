/*
 * Shows the start menu: a start button opens ChoserActivity, an instruction button shows a help
 * dialog, and Back asks for confirmation before the process exits. On creation it stores the
 * application context in MyData, starts an update check through TheConnect, and configures the
 * analytics agent. The update result is saved through MyUtil, so that GameActivity can later
 * choose between its end-of-game dialogs.
 */
package com.evroren.doors.hundred.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.hardest.R;
import com.evroren.doors.hundred.util.MyUtil;
import com.telrilin.IUpdateListener;
import com.telrilin.TheConnect;
import com.mobclick.android.MobclickAgent;

public class MainActivity extends Activity {
	private ImageView imgvStart;
	private ImageView imgvInstruction;
	private RelativeLayout vBg;
	private TextView tvTip;


	private static final int MAX_LEVEL = 30;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}

	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		// The application context is stored, not the activity, so the static reference does not
		// hold this screen.
		MyData.globalContext = this.getApplicationContext();
		// The update check runs asynchronously, and its listener stores the outcome for
		// GameActivity to read.
		initUpdateInterface();
		MobclickAgent.onError(this);
		MobclickAgent.update(this);
		MobclickAgent.setUpdateOnlyWifi(false);
		initWidgets();
		initDatas();
		initListeners();

	}

	private void initWidgets() {
		vBg = (RelativeLayout) this.findViewById(R.id.view_bg);
		tvTip = (TextView) this.findViewById(R.id.tv_tip);
		imgvStart = (ImageView) this.findViewById(R.id.imgv_start);
		imgvInstruction = (ImageView) this.findViewById(R.id.imgv_instruction);
	}

	private void initDatas() {

	}

	private void initListeners() {
		imgvStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, ChoserActivity.class);
				startActivity(intent);
			}
		});
		imgvInstruction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInstructionDialog();
			}
		});
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		// The tip text is hidden both on resume and on pause, so it is never visible when the
		// screen returns.
		tvTip.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
		tvTip.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never leaves directly. It always goes through the confirmation dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void showExitDialog() {
		String message = "确定要退出" + getString(R.string.all_name) + "吗？";
		String titleDialog = "温馨提示";
		String doButtonString = "确定";
		String notDoButtonString = "取消";
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(titleDialog).setMessage(message)
				.setPositiveButton(doButtonString, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// TheConnect's push ad is requested before System.exit(0) ends the whole
						// process, not just this activity.
						TheConnect.getInstance(MainActivity.this.getApplicationContext()).getPushAd();
						System.exit(0);
					}
				}).setNegativeButton(notDoButtonString, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		alertDialog.show();
	}

	private void showInstructionDialog() {
		String message = "按照图中的提示找进入一下关的方法。\n\n当您找不到过关的方法不妨试试将手机“倒过来”看或者\"摇一摇\"不少关卡需要数学基础以及天马行空的想象力。\n\n100个门等着你的挑战！";
		String titleDialog = "操作方法";
		String doButtonString = "确定";
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(titleDialog).setMessage(message)
				.setPositiveButton(doButtonString, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		alertDialog.show();
	}

	/**
	 * 检查更新，保存是否有更新以及更新地址
	 */
	private void initUpdateInterface() {
		TheConnect.getInstance(this).update(this, new IUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus) {
				// Status 0 shows the library's update dialog and records that an update exists.
				// Status 1 records that none exists. Any other status leaves the stored flag
				// unchanged.
				switch (updateStatus) {
					case 0: // has update
						TheConnect.getInstance(MainActivity.this).showUpdateDialog(MainActivity.this);
						MyUtil.saveSoftHasUpdate(true);
						break;
					case 1: // no update
						MyUtil.saveSoftHasUpdate(false);
						break;
				}
				// The update URL is saved whatever the status. GameActivity's download dialog
				// reads it through MyUtil.getUpdateUrl.
				MyUtil.doSaveSoftUrl(MainActivity.this);
			}
		});
	}

}
