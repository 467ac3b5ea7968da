/* Stand-in for a class of the ad network's SDK, which is not rebuilt: only what the game and the SDK's own files call. */
package com.telrilin.has;

import android.app.Activity;
import android.os.Bundle;

/** The network's spare screen: it shows nothing and closes. */
public class BackupActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
