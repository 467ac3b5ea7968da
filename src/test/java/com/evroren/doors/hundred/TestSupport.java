package com.evroren.doors.hundred;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telrilin.PointHelper;
import com.telrilin.UpdatePointsLinstener;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.Socket;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** What the tests share: the stand-in ad server, the network state and the SDK's singletons. */
public final class TestSupport {
	/** The stand-in ad server (stubs/server on the port that the manifest names), with its request log. */
	public static final class AdServer implements AutoCloseable {
		private final Process process;
		private final StringBuffer log = new StringBuffer();

		public AdServer() throws Exception {
			process = new ProcessBuilder("python3", "-m", "http.server", "8765", "--bind", "127.0.0.1",
					"--directory", new File("stubs/server").getAbsolutePath()).start();
			// http.server writes its access log to stderr, so this thread reads the error stream;
			// StringBuffer is synchronized, so received can poll it from the test thread.
			Thread reader = new Thread(() -> {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
					for (String line; (line = in.readLine()) != null;) log.append(line).append('\n');
				} catch (Exception e) {
				}
			});
			// Made a daemon so that a reader blocked on the stream cannot keep the JVM alive.
			reader.setDaemon(true);
			reader.start();
			// Tries up to 100 connects 100 ms apart, about 10 s, and returns as soon as one
			// succeeds.
			for (int i = 0; i < 100; i++) {
				try (Socket s = new Socket("127.0.0.1", 8765)) {
					return;
				} catch (Exception e) {
					Thread.sleep(100);
				}
			}
			throw new IllegalStateException("the stand-in ad server did not start");
		}

		/** Waits up to five seconds for a request whose line holds the text. */
		public boolean received(String text) throws InterruptedException {
			// Makes up to fifty 100 ms waits; the check is repeated once more, so a line that
			// arrives during the last sleep still counts.
			for (int i = 0; i < 50 && log.indexOf(text) < 0; i++) Thread.sleep(100);
			return log.indexOf(text) >= 0;
		}

		public String log() {
			return log.toString();
		}

		@Override
		public void close() throws Exception {
			// waitFor after destroy lets the process end, freeing the port before another server
			// is started.
			process.destroy();
			process.waitFor();
		}
	}

	/** Wi-Fi connected, or no network at all. */
	public static void network(boolean connected) {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is connected only when asked, and mobile is always disconnected, so Tools.isCmwap
		// never sees MOBILE and requests go out directly.
		NetworkInfo wifi = networkInfo(ConnectivityManager.TYPE_WIFI, "WIFI", connected);
		NetworkInfo mobile = networkInfo(ConnectivityManager.TYPE_MOBILE, "MOBILE", false);
		// With no connection the active network is null and both per-type infos are disconnected,
		// so Tools.isConnect returns false.
		shadowOf(cm).setActiveNetworkInfo(connected ? wifi : null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
	}

	private static NetworkInfo networkInfo(int type, String typeName, boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
		// The type name is set by reflection because Tools.isCmwap compares getTypeName against
		// "WIFI" and "MOBILE".
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		return info;
	}

	/** The balance that PointHelper reports. */
	public static int points(Context context) {
		// -1 remains when the listener is not called before getPoints returns, or when only the
		// failure callback runs.
		final int[] total = { -1 };
		PointHelper.getInstanse(context).getPoints(new UpdatePointsLinstener() {
			@Override
			public void getUpdatePoints(String currencyName, int pointTotal) {
				total[0] = pointTotal;
			}

			@Override
			public void getUpdatePointsFailed(String error) {
			}
		});
		return total[0];
	}

	/** Drops the SDK's singletons, which would otherwise keep an earlier test's context. */
	public static void resetSdk() throws Exception {
		// Each listed class must declare a static field named instance; a missing class or field
		// throws and fails the caller.
		for (String name : new String[] { "com.telrilin.TheConnect", "com.telrilin.PointHelper", "com.telrilin.AdUrlConfig" }) {
			Field field = Class.forName(name).getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	private TestSupport() {
	}
}
