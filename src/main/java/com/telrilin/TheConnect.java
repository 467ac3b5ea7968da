/*
 * Runs an ad and update client as one lazily created instance per process. That instance holds the
 * application context, a per-package preferences file of installed non-system apps and an image
 * manager. update checks the IDs, the component declarations and the permissions in that order,
 * stores the listener and then starts UpdateTask on a named background thread. doUpdate fetches
 * the server config, reports a result code to the stored listener, and reloads the ads through
 * getAdMsg and AdManager when the server's ad version is newer. Most flags live in the shared
 * "Config" preferences: doUpdate and the setters write them, and the ad filters read them.
 */
package com.telrilin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.telrilin.has.OffersActivity;
import com.telrilin.has.BackupActivity;
import com.telrilin.image.ImageManager;
import com.telrilin.utils.DownloadManager;
import com.telrilin.utils.DownloadParams;
import com.telrilin.utils.DownloadType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final public class TheConnect {
	/**
	 * Public and mutable: any caller can change it at run time. Nothing in this class reads it.
	 */
	public static boolean debugEnabled = false;
	/**
	 * Set once by getInstance and then kept for the life of the process.
	 */
	private static TheConnect instance = null;
	Context context;
	private SharedPreferences appListPrefs;
	private ImageManager imageManager;
	private AdManager adManager = null;
	/**
	 * One object that doUpdate fills in place. getUpdateMsg and getAdMsg read it, getAdMsg through
	 * its adVer.
	 */
	UpdateMsg updateMsg = new UpdateMsg();
	/**
	 * The last listener passed to update that got past all its checks. A later call replaces it,
	 * so only that caller hears doUpdate's result.
	 */
	IUpdateListener updateListener = null;

	private TheConnect(Context context) {
		Log.d("ad", "Logger level:" + Logger.getLevelConfig());
		
		Logger.d("AppConnect Version:telrilin_3.1.0_R");
		Logger.d("MAIN_ADS_ID:" + Tools.getADS_ID(context));
		Logger.d("MAIN_APP_ID:" + Tools.getAPP_ID(context));
		Logger.d("MAIN_ADS_CHANNLE:" + Tools.getADS_CHANNEL(context));
		
		this.context = context;
		appListPrefs = context.getSharedPreferences(
				String.format("applist_%s", context.getPackageName()),
				Context.MODE_PRIVATE);

		// Icons go to a hidden folder on external storage. If mkdirs fails, the second exists
		// check sends the ImageManager to the app cache dir instead.
		File iconDir = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/.telrilin");
		if (!iconDir.exists()) {
			iconDir.mkdirs();
		}
		if (iconDir.exists()) {
			imageManager = new ImageManager(context, iconDir);
		} else {
			imageManager = new ImageManager(context, context.getCacheDir());
		}

		// Runs on the constructor's thread, so the first getInstance call pays for a full package
		// scan.
		saveInstalledApps();
	}

	/**
	 * Returns 0 if the package lookup fails. doUpdate then treats any positive server verId as
	 * newer.
	 */
	static int getVersionCode(Context context) {
		int versionCode = 0;

		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Writes true under each non-system package name. Entries are only added, never removed, so a
	 * package that is uninstalled later keeps its entry.
	 */
	private void saveInstalledApps() {
		List<ApplicationInfo> applications = context.getPackageManager()
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

		Editor prefsEditor = appListPrefs.edit();

		for (ApplicationInfo info : applications) {
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				prefsEditor.putBoolean(info.packageName, true);
			}
		}

		prefsEditor.commit();
	}

	/**
	 * The listener hears 0 when the server verId is greater than this app's versionCode, 1 when it
	 * is not, and 3 on an empty body, a null context or any parse or IO failure. With no network
	 * it returns without calling the listener at all.
	 */
	static void doUpdate(TheConnect connect, Context context) {
		if (!Tools.isConnect(context)) {
			Logger.w("no network");
			return;
		}
		// A missing app ID is only logged, and the request still goes out with that part empty.
		if (TextUtils.isEmpty(Tools.getAPP_ID(connect.context))) {
			Logger.e("no <meta-data android:value=\"XX\" android:name=\"MAIN_APP_ID\"></meta-data> in AndroidManifest.xml");
		}
		HttpEntity entity = Tools.connectToURLRandom(context,
				AdUrlConfig.getInstance(connect.context).updateUrl + Tools.getAPP_ID(connect.context)
						+ "&sid=" + Tools.getADS_CHANNEL(connect.context));

		if (entity != null) {
			try {
				String string = EntityUtils.toString(entity);
				if (!TextUtils.isEmpty(string) && context != null) {
					Logger.d("update:" + string);
					JSONObject object = new JSONObject(string);
					UpdateMsg msg = connect.updateMsg;
					// Turns the server's "(br/)" markers into real line breaks for the dialog
					// text.
					msg.memo = object.getString("desc").replace("(br/)", "\n");
					msg.softVer = object.getString("version");
					msg.softUrl = object.getString("link");
					connect.context.getSharedPreferences("Config", Context.MODE_PRIVATE)
							.edit().putString("appLink", msg.softUrl).commit();
					msg.verId = object.getInt("verId");
					msg.adVer = object.getInt("adVer");
					msg.pushVer = object.getInt("pushVer");
					msg.scrVer = object.getInt("screenVer");
					// A showPoint of 0 turns ads on. This stored value then overrides the default
					// that isShowAd falls back to.
					boolean showAd = object.getInt("showPoint") == 0;
					connect.context.getSharedPreferences("Config", Context.MODE_PRIVATE)
							.edit().putBoolean("showad", showAd).commit();

					// For example, an installed versionCode of 5 with a verId of 6 reports 0,
					// while a verId of 5 reports 1.
					if (getVersionCode(context) < msg.verId) {
						if (connect.updateListener != null) {
							connect.updateListener.onUpdateReturned(0);
						}
					} else if (connect.updateListener != null) {
						connect.updateListener.onUpdateReturned(1);
					}

					// refresh the stored ads when the server has a newer ad version
					if (connect.getAdManager(context).getAdVersion() < msg.adVer) {
						AdMsg adMsg = connect.getAdMsg(context);
						// Stored ads, with their version, are replaced only when the fetch
						// succeeded and returned at least one ad. Otherwise the old version stays,
						// so the next update tries again.
						if (adMsg.success && adMsg.ads.size() > 0) {
							connect.getAdManager(context).saveAds(msg.adVer, adMsg.ads);
						}
					}
					// Returns early so that a parsed response never falls through to the failure
					// code 3.
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
				Logger.e("update:" + e.getMessage());
				AdUrlConfig.getInstance(context).reportError(e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				Logger.e("update:" + e.getMessage());
				AdUrlConfig.getInstance(context).reportError(e.getMessage());
			} catch (JSONException e) {
				e.printStackTrace();
				if (isTest()) {
					Toast.makeText(connect.context, "解析数据出错", Toast.LENGTH_LONG).show();
				}
				Logger.e("update:" + e.getMessage());
				AdUrlConfig.getInstance(context).reportError(e.getMessage());
			}
		}
		if (connect.updateListener != null) {
			connect.updateListener.onUpdateReturned(3);
		}
	}

	/**
	 * Returns the class name of the first component the manifest lacks, or null if all are
	 * present. Checks stop at the first miss, so fixing one may reveal the next.
	 */
	private String findUndeclaredComponent() {
		PackageManager pm = context.getPackageManager();
		if (pm.resolveActivity(new Intent(context, OffersActivity.class), 0) == null) {
			Logger.e( OffersActivity.class.getName() + "未声明");
			return OffersActivity.class.getName();
		}
		if (pm.resolveActivity(new Intent(context, BackupActivity.class), 0) == null) {
			Logger.e( BackupActivity.class.getName() + "未声明");
			return BackupActivity.class.getName();
		}

		// TelrilinService is only required when the UMENG channel is neither "c10" nor "c6".
		if(!"c10".equals(Tools.getUMENG_CHANNEL(context)) && !"c6".equals(Tools.getUMENG_CHANNEL(context))){
			if (pm.resolveService(new Intent(context, TelrilinService.class), 0) == null) {
				Logger.e( TelrilinService.class.getName() + "未声明");
				return TelrilinService.class.getName();
			}
		}

		if (pm.resolveService(new Intent(context, BackgroundService.class), 0) == null) {
			Logger.e( BackgroundService.class.getName() + "未声明");
			return BackgroundService.class.getName();
		}
		Intent param = new Intent();
		param.setAction(Intent.ACTION_PACKAGE_ADDED);
		param.setPackage(context.getPackageName());
		param.setData(Uri.parse("package:" + context.getPackageName()));
		// GET_DISABLED_COMPONENTS lets a declared but disabled receiver still count as declared.
		List<ResolveInfo> infos = pm.queryBroadcastReceivers(param,
				PackageManager.GET_DISABLED_COMPONENTS);
		boolean isUndeclare = true;
		for (ResolveInfo info : infos) {
			if (PackageAddedReceiver.class.getName().equals(info.activityInfo.name)) {
				isUndeclare = false;
				break;
			}
		}
		if (isUndeclare) {
			Logger.e( PackageAddedReceiver.class.getName() + "未声明");
			return PackageAddedReceiver.class.getName();
		}
		return null;
	}

	/**
	 * The instance keeps the application context, not the caller's, so it does not hold an
	 * Activity alive. Contexts passed on later calls are ignored.
	 */
	public static synchronized TheConnect getInstance(Context context) {
		if (instance == null) {
			instance = new TheConnect(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns true only if the SDK version literal contains "D". The literal as written has none,
	 * so it returns false, and the Toasts it guards never show.
	 */
	public static final boolean isTest(){
		if("telrilin_3.1.0_R".indexOf("D") >= 0){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true with no network at all. Otherwise it ANDs the decimal codes as bits against
	 * info.netType. For netType 11: wifi gives 11&1=1 and shows, other mobile gives 11&10=10 and
	 * shows, and cmwap gives 11&100=0 and hides.
	 */
	public final boolean checkShowByNet(BaseInfo info) {
		if (!Tools.isConnect(context)) {
			return true;
		}
		// network type mask: 1 = wifi, 100 = cmwap, 10 = other mobile
		int net;
		if (Tools.isWifiEnabled(context)) {
			net = 1;
		}else if(Tools.isCmwap(context)){
			net = 100;
		}else {
			net = 10;
		}
		return (net & info.netType) > 0;
	}

	public final int getAdFreePoints(int def) {
		SharedPreferences prefs = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		return prefs.getInt("adFreePoints", def);
	}

	/**
	 * The list is empty when ads are off, meaning adFree is set or showad is false. Otherwise it
	 * holds the stored ads minus those whose package is installed and those that fail the network
	 * check.
	 */
	public final List getAdInfos() {
		List result = null;
		if (!(isAdFree() || !isShowAd())) {
			AdManager adManager = getAdManager(context);

			List infos = adManager.getAds();

			result = new ArrayList();

			if (infos.size() == 0)
				return result;

			for (Iterator iter = infos.iterator(); iter.hasNext();) {
				BaseInfo info = (BaseInfo) iter.next();

				if ((isInstalled(context, info.packageName))
						|| (!checkShowByNet(info))) {
					// Removing through the iterator also drops the entry from the list that getAds
					// returned.
					iter.remove();
				} else {
					result.add(info);
				}
			}
		} else {
			result = new ArrayList();
		}
		return result;
	}

	public final synchronized AdManager getAdManager(Context context) {
		if (adManager == null) {
			adManager = new AdManager(context.getApplicationContext());
		}
		return adManager;
	}

	/**
	 * The result starts with the ad version from the last update. With no network, an empty body
	 * or an IO error, it is returned without being parsed.
	 */
	public final AdMsg getAdMsg(Context context) {

		AdMsg msg = new AdMsg(updateMsg.adVer);
		if (!Tools.isConnect(context)) {
			Logger.w( "no network");
			return msg;
		}
		// adListUrl is a format string that takes, in order: the ads ID, a fixed "0", the locally
		// stored ad version and the app ID.
		String url = String.format(AdUrlConfig.getInstance(this.context).adListUrl,
				Tools.getADS_ID(context),"0", getAdManager(context)
						.getAdVersion(), Tools.getAPP_ID(context));

		Logger.d( "url:"+url+"&sdk_version=telrilin_3.1.0_R");
		HttpEntity entity = Tools.connectToURLRandom(context, url);

		if (entity != null){
			try {
				String string = EntityUtils.toString(entity);
				if (!TextUtils.isEmpty(string)) {
					Logger.d(string);
					try {
						msg.parse(this.context, string);
						if(!msg.success){
							if(isTest())
								Toast.makeText(this.context, "解析数据出错Ad", Toast.LENGTH_LONG).show();
						}
					} catch (ParseException e) {
						e.printStackTrace();
						Logger.e( e.getMessage());
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return msg;
	}

	public final String getAppLink() {
		SharedPreferences prefs = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		return prefs.getString("appLink", "");
	}

	/** Hands the push-ad request to BackgroundService; nothing is shown here. */
	public final void getPushAd() {
		context.startService(new Intent(context, BackgroundService.class));
	}

	public final ImageManager getImageManager() {
		return imageManager;
	}

	public final UpdateMsg getUpdateMsg() {
		return updateMsg;
	}

	public final boolean isAdFree() {
		SharedPreferences prefs = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		return prefs.getBoolean("adFree", false);
	}

	/**
	 * The context argument is ignored, and the lookup always uses the stored application context.
	 */
	public final boolean isInstalled(Context context, String packageName) {
		try {
			this.context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	public final synchronized boolean isShowAd() {
		SharedPreferences prefs = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		// Until doUpdate has stored showad, ads show by default only when no ads channel is
		// configured.
		return prefs.getBoolean("showad", TextUtils.isEmpty(Tools.getADS_CHANNEL(context)));
	}

	public final void onClickAd(BaseInfo info) {
		if (info != null) {
			// The download goes to "download" on external storage when it is mounted, and to the
			// cache dir otherwise. All other download parameters are the same in both cases.
			DownloadParams params = Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED) ? new DownloadParams(info.adId,
					DownloadType.Custom, 0, info.link, info.title,
					info.packageName, new File(
							Environment.getExternalStorageDirectory(),
							"download"), info.point.intValue(), null, null, -1) : new DownloadParams(
					info.adId, DownloadType.Custom, 0, info.link, info.title,
					info.packageName, context.getCacheDir(),
					info.point.intValue(), null, null, -1);

			DownloadManager.getInstanse(context).download(context, params, null);
		}
	}

	public final void setAdFree(boolean adFree) {
		SharedPreferences prefs = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		prefs.edit().putBoolean("adFree", adFree).commit();
	}

	public final void setAdFreePoints(int adFreePoints) {
		SharedPreferences prefs = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		prefs.edit().putInt("adFreePoints", adFreePoints).commit();
	}

	/**
	 * Skips a null context. The Intent carries no new-task flag, so a non-Activity context may
	 * fail to start it.
	 */
	public final void showAppOffers(Context context, boolean showPoints) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, OffersActivity.class);
		intent.putExtra("showPoints", showPoints);
		context.startActivity(intent);
	}

	public final void showUpdateDialog(Activity activity) {
		// DialogTask runs on the UI thread because the dialog has to be built there.
		activity.runOnUiThread(new DialogTask(this, activity));
	}

	public final void update(Context context, IUpdateListener listener) {
		// These checks test only for null, so an empty ID passes on to the later steps.
		if(Tools.getADS_ID(this.context) == null || Tools.getAPP_ID(this.context) == null){
			// A dialog needs an Activity context, so any other context gets a Toast with the same
			// text.
			if (context instanceof Activity) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("错误");
				builder.setMessage("请添加应用ID或广告ID声明");
				builder.setPositiveButton("确定", null);
				builder.show();
			} else {
				Toast.makeText(context, "请添加应用ID或广告ID声明", Toast.LENGTH_LONG).show();
			}
			return;
		}
		String unDeclared = findUndeclaredComponent();
		if (unDeclared != null) {
			if (context instanceof Activity) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("错误");
				builder.setMessage("请添加:" + unDeclared + "声明");
				builder.setPositiveButton("确定", null);
				builder.show();
			} else {
				Toast.makeText(context, "请添加:" + unDeclared + "声明", Toast.LENGTH_LONG).show();
			}
			return;
		}

		unDeclared = null;
		PackageManager pm = this.context.getPackageManager();
		String pkgName = this.context.getPackageName();
		// Only the first denied permission in this chain is reported, so each run names at most
		// one.
		if (pm.checkPermission(Manifest.permission.INTERNET, pkgName) == PackageManager.PERMISSION_DENIED) {
			unDeclared = Manifest.permission.INTERNET;
			Logger.e( Manifest.permission.INTERNET + "权限未添加");
		} else if (pm.checkPermission(Manifest.permission.READ_PHONE_STATE,
				pkgName) == PackageManager.PERMISSION_DENIED) {
			Logger.e( Manifest.permission.READ_PHONE_STATE + "权限未添加");
			unDeclared = Manifest.permission.READ_PHONE_STATE;
		} else if (pm.checkPermission(Manifest.permission.ACCESS_WIFI_STATE,
				pkgName) == PackageManager.PERMISSION_DENIED) {
			Logger.e( Manifest.permission.ACCESS_WIFI_STATE + "权限未添加");
			unDeclared = Manifest.permission.ACCESS_WIFI_STATE;
		} else if (pm.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE,
				pkgName) == PackageManager.PERMISSION_DENIED) {
			Logger.e( Manifest.permission.ACCESS_NETWORK_STATE + "权限未添加");
			unDeclared = Manifest.permission.ACCESS_NETWORK_STATE;
		} else if (pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				pkgName) == PackageManager.PERMISSION_DENIED) {
			Logger.e( Manifest.permission.WRITE_EXTERNAL_STORAGE + "权限未添加");
			unDeclared = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		} else if (pm.checkPermission(Manifest.permission.GET_TASKS,
				pkgName) == PackageManager.PERMISSION_DENIED) {
			Logger.e( Manifest.permission.GET_TASKS + "权限未添加");
			unDeclared = Manifest.permission.GET_TASKS;
		} else if (pm.checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW,
				pkgName) == PackageManager.PERMISSION_DENIED) {
			Logger.e( Manifest.permission.SYSTEM_ALERT_WINDOW + "权限未添加");
			unDeclared = Manifest.permission.SYSTEM_ALERT_WINDOW;
		}

		if (unDeclared != null) {
			if (context instanceof Activity) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("错误");
				builder.setMessage("请添加:" + unDeclared + "权限");
				builder.setPositiveButton("确定", null);
				builder.show();
			} else {
				Toast.makeText(context, "请添加:" + unDeclared + "权限", Toast.LENGTH_LONG).show();
			}
			return;
		}
		
		
		// The listener is stored before the network check, so doUpdate, run later from the
		// background thread, reports to this caller.
		updateListener = listener;
		if (!Tools.isConnect(context)) {
			Logger.w( "no net");
			if(listener != null){
				// Code 2 means no network, and it is sent only from here.
				listener.onUpdateReturned(2);
			}
			return;
		} 
		new NamedThread(this, "AsyncRunnable", new UpdateTask(this, context))
				.start();
	}

	public final void updateAppOffer() {
		// Each call starts a new UpdateAppOfferTask.
		new UpdateAppOfferTask(this).execute();
	}

}
