/*
 * Exercises the ad SDK directly: TheConnect's update check against the local AdServer and its
 * failures, file download, points spending, the offer wall and the service's ad report. update
 * reports through IUpdateListener from another thread. The listener therefore puts each status
 * into a bounded queue, and the tests wait on poll with a timeout, where a null means no status
 * came. setUp resets the SDK, turns the network on and builds a plain Activity for the SDK calls.
 */
package com.telrilin;

import static com.evroren.doors.hundred.TestSupport.network;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evroren.doors.hundred.TestSupport;
import com.evroren.doors.hundred.TestSupport.AdServer;
import com.telrilin.has.OffersActivity;
import com.telrilin.utils.DownloadType;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
	private Activity activity;
	private final BlockingQueue<Integer> statuses = new ArrayBlockingQueue<Integer>(4);
	private final IUpdateListener listener = new IUpdateListener() {
		@Override
		public void onUpdateReturned(int updateStatus) {
			statuses.add(updateStatus);
		}
	};

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSdk();
		network(true);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void updateWithTheServerUpReportsAnUpdateAndStoresTheReply() throws Exception {
		try (AdServer server = new AdServer()) {
			TheConnect connect = TheConnect.getInstance(activity);
			connect.update(activity, listener);
			// 0 is the status for an update found; the stored link, the ad flag and the dialog
			// below all come from the server's reply.
			assertEquals(Integer.valueOf(0), statuses.poll(10, TimeUnit.SECONDS));
			assertEquals("http://127.0.0.1:8765/doors.apk", connect.getAppLink());
			assertTrue(connect.isShowAd());
			connect.showUpdateDialog(activity);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("新增关卡\n修正已知问题", shadowOf(dialog).getMessage().toString());
			assertTrue(shadowOf(dialog).getTitle().toString().contains("1.1"));
		}
	}

	@Test
	public void updateReportsTheServerDownAndNoNetwork() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// With no AdServer running the check reports 3; after network(false) it reports 2 within 1
		// s.
		TheConnect.getInstance(activity).update(activity, listener);
		assertEquals(Integer.valueOf(3), statuses.poll(10, TimeUnit.SECONDS));
		network(false);
		TheConnect.getInstance(activity).update(activity, listener);
		assertEquals(Integer.valueOf(2), statuses.poll(1, TimeUnit.SECONDS));
	}

	@Test
	public void updateWithoutAnAppIdOnlyShowsItsErrorDialog() throws Exception {
		// Removes MAIN_APP_ID from the meta-data Robolectric keeps for the package, so update
		// stops at its error dialog and the listener hears nothing within 1 s.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.remove("MAIN_APP_ID");
		TheConnect.getInstance(activity).update(activity, listener);
		assertEquals("错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(statuses.poll(1, TimeUnit.SECONDS));
	}

	@Test
	public void aDownloadThatCannotBeSavedFails() throws Exception {
		try (AdServer server = new AdServer()) {
			File dir = activity.getCacheDir();
			// A directory is made where update.json would be written, so saving fails and
			// downloadFile returns false even though the server serves the file.
			new File(dir, "update.json").mkdirs();
			assertFalse(Tools.downloadFile(activity, "http://127.0.0.1:8765/update.json", dir, "update.json"));
		}
	}

	@Test
	public void pointsAreSpentOnlyWhenTheBalanceCoversThemAndAreNotStoredPlain() {
		PointHelper points = PointHelper.getInstanse(activity);
		assertEquals(0, TestSupport.points(activity));
		// 3 are awarded; the first spend of 2 passes and leaves 1, and the second asks for 2 out
		// of 1 and is refused, so the balance stays 1.
		points.awardPoints("积分", 3, null);
		final boolean[] spent = new boolean[2];
		for (int i = 0; i < 2; i++) {
			final int attempt = i;
			points.spendPoints("积分", 2, new UpdatePointsLinstener() {
				@Override
				public void getUpdatePoints(String currencyName, int pointTotal) {
					spent[attempt] = true;
				}

				@Override
				public void getUpdatePointsFailed(String error) {
				}
			});
		}
		// Asserted right after the loop with no wait, so the success callback is expected to run
		// during spendPoints.
		assertTrue(spent[0]);
		assertFalse(spent[1]);
		assertEquals(1, TestSupport.points(activity));
		// The value stored under the SDK's key must be neither empty nor the plain balance 1.
		String stored = activity.getSharedPreferences("Config", Context.MODE_PRIVATE).getString("5c4c87021772015e", "");
		assertFalse(stored.isEmpty());
		assertNotEquals("1", stored);
	}

	@Test
	public void theOfferWallShowsTheBalance() {
		PointHelper.getInstanse(activity).awardPoints("积分", 5, null);
		// The wall is built from the intent that showAppOffers started, and its views are then
		// searched for the balance 5.
		TheConnect.getInstance(activity).showAppOffers(activity, true);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(OffersActivity.class.getName(), intent.getComponent().getClassName());
		OffersActivity wall = Robolectric.buildActivity(OffersActivity.class, intent).setup().get();
		assertTrue(texts(wall.getWindow().getDecorView()).contains("当前积分：5"));
	}

	@Test
	public void theServiceReportsAnAdOnlyWithAnAdId() throws Exception {
		try (AdServer server = new AdServer()) {
			TelrilinService service = Robolectric.buildService(TelrilinService.class).create().get();
			// onHandleIntent is called straight on the built service, so both reports run on the
			// test thread; adId 0 sends nothing, and 42 reaches the server in the genterUrl form.
			service.onHandleIntent(report(0));
			service.onHandleIntent(report(42));
			assertTrue(server.received("type=genter&adId=42"));
			assertFalse(server.log().contains("adId=0"));
		}
	}

	private Intent report(int adId) {
		return new Intent().putExtra("mode", 6).putExtra("adId", adId).putExtra("type", DownloadType.Genter.getValue());
	}

	/**
	 * Walks the tree depth first and gathers the text of every TextView, one per line.
	 */
	private static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}
}
