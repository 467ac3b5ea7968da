/* Stand-in for a class of the ad network's SDK, which is not rebuilt: only what the game and the SDK's own files call. */
package com.telrilin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** The update dialog: the reply's text and version; its positive button opens the reply's link. */
public class DialogTask implements Runnable {
	private final TheConnect connect;
	private final Activity activity;

	public DialogTask(TheConnect connect, Activity activity) {
		this.connect = connect;
		this.activity = activity;
	}

	@Override
	public void run() {
		final UpdateMsg msg = connect.getUpdateMsg();
		new AlertDialog.Builder(activity).setTitle("发现新版本 " + msg.softVer).setMessage(msg.memo)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(msg.softUrl)));
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
