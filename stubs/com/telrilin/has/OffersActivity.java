/* Stand-in for a class of the ad network's SDK, which is not rebuilt: only what the game and the SDK's own files call. */
package com.telrilin.has;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrilin.BaseInfo;
import com.telrilin.PointHelper;
import com.telrilin.TheConnect;
import com.telrilin.UpdatePointsLinstener;

/** The offer wall: the titles of the offers and, with showPoints, the balance. It awards nothing. */
public class OffersActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		if (getIntent().getBooleanExtra("showPoints", false)) {
			PointHelper.getInstanse(this).getPoints(new UpdatePointsLinstener() {
				@Override
				public void getUpdatePoints(String currencyName, int pointTotal) {
					addLine(list, "当前积分：" + pointTotal);
				}

				@Override
				public void getUpdatePointsFailed(String error) {
				}
			});
		}
		for (Object info : TheConnect.getInstance(this).getAdInfos()) {
			addLine(list, ((BaseInfo) info).title);
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		setContentView(scroll);
	}

	private void addLine(LinearLayout list, String text) {
		TextView line = new TextView(this);
		line.setText(text);
		line.setTextSize(18);
		list.addView(line);
	}
}
