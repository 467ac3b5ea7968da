/*
 * Shows a full-screen grid of level entries and starts the game when one is picked. onResume
 * rebuilds the entry list from MyUtil.getCompletedLevel and hands it, together with the handler,
 * to ChoserAdapter. The adapter sends message 0x21E back through that handler, which stores the
 * position in the shared MyData.currentLevel before launching GameActivity. The home image simply
 * finishes the chooser.
 */
package com.evroren.doors.hundred.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.evroren.doors.hundred.adapter.ChoserAdapter;
import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.obj.ChoserInfo;
import com.evroren.doors.hundred.hardest.R;
import com.evroren.doors.hundred.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Level chooser: one entry per level, open below the completed level. A tap on an open entry
 * starts the game at that level.
 */
public class ChoserActivity extends Activity {
	private GridView gv;
	private ImageView imgvHome;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// ChoserAdapter posts 0x21E with the entry's position in arg1.
			if (msg.what == 0x21E) {
				// GameActivity takes its level from this shared field, so it must be set before
				// startActivity, and it stays at this value after returning.
				MyData.currentLevel = msg.arg1;
				Intent intent = new Intent();
				intent.setClass(ChoserActivity.this, GameActivity.class);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because the platform rejects it
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_choser);
		gv = (GridView) this.findViewById(R.id.gv);
		imgvHome = (ImageView) this.findViewById(R.id.imgv_home);
		imgvHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Built afresh each time, so levels passed in the game show as open on return.
		int completed = MyUtil.getCompletedLevel();
		List<ChoserInfo> infos = new ArrayList<ChoserInfo>();
		for (int i = 0; i < MyData.TOTAL_LEVEL; i++) {
			// With completed equal to 3, entries "1" to "3" (i from 0 to 2) are open and "4"
			// onward are closed; labels are one-based while the position sent to the handler is
			// zero-based.
			infos.add(new ChoserInfo(String.valueOf(i + 1), i < completed));
		}
		gv.setAdapter(new ChoserAdapter(this, infos, handler));
	}
}
