/*
 * Collects static Android helpers for connectivity checks, HTTP download, manifest meta-data,
 * hashing and bitmap decoding. Downloads flow from downloadFile to connectToURLRandom, which first
 * consults isConnect and then isCmwap to choose between a direct request and a proxied one. The
 * body then goes into a temporary file that moveTo copies to its final name. The meta-data getters
 * share getMetaData, except getADS_ID, which reads an integer. No helper keeps state between
 * calls, and only moveTo is synchronized.
 */
package com.telrilin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Static helpers for network checks, HTTP download and bitmap loading; the private constructor
 * prevents instances.
 */
public class Tools {

	private Tools() {
	}

	/**
	 * Reports whether the Wi-Fi radio is switched on, not whether it is connected; isConnect
	 * answers that.
	 */
	public static boolean isWifiEnabled(Context context) {
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		return wm.isWifiEnabled();
	}

	/**
	 * Formats a millisecond count as hh:mm:ss, and hours do not wrap at 24. For example, 3,725,000
	 * ms gives "01:02:05".
	 */
	public static String timeFormat(long time) {
		// Whole seconds only: the sub-second remainder is dropped, so 999 ms prints as "00:00:00"
		// and 61,500 ms prints as "00:01:01".
		int temp = (int) (time / 1000);
		int ss = temp % 60;
		int mm = temp / 60 % 60;
		int hh = temp / 3600;
		return String.format("%02d:%02d:%02d", hh, mm, ss);
	}

	/**
	 * Reads the integer meta-data "ADS_ID" from the manifest as a string. Returns null when
	 * context is null, the package lookup fails, or there is no meta-data bundle (that case
	 * arrives as the caught NullPointerException). A bundle without the key yields "0".
	 */
	public static String getADS_ID(Context context) {
		String ADS_ID = null;
		if (context != null) {
			try {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				// Bundle.getInt also falls back to 0 when the key holds a non-integer value, so
				// "0" can mean missing, zero or a mismatched type.
				ADS_ID = String.valueOf(appInfo.metaData.getInt("ADS_ID"));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		return ADS_ID;
	}

	public static String getAPP_ID(Context context) {
		// Unlike getADS_ID, these go through getMetaData, so a value of any type comes back
		// through toString, and a null context gives null because the resulting exception is
		// caught there.
		return getMetaData(context, "MAIN_APP_ID");
	}

	public static String getADS_CHANNEL(Context context) {
		return getMetaData(context, "ADS_CHANNEL");
	}

	public static String getUMENG_CHANNEL(Context context) {
		return getMetaData(context, "UMENG_CHANNEL");
	}

	/** A manifest meta-data value as text, or null when it is missing. */
	static String getMetaData(Context context, String name) {
		try {
			Object value = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.get(name);
			// An integer entry comes back as its decimal text, so 1234 is returned as "1234".
			return value == null ? null : value.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * True only when the active network's type name is MOBILE and a default proxy host is set.
	 * Wi-Fi, any other type, or no active network gives false.
	 */
	public static boolean isCmwap(Context context) {
		boolean isWapNet = false;
		ConnectivityManager connectionManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectionManager.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			String typename = activeNetInfo.getTypeName();
			// Both type names are compared case-insensitively, so "wifi" and "Mobile" match as
			// well.
			if (!typename.equalsIgnoreCase("WIFI")) {
				if (typename.equalsIgnoreCase("MOBILE")) {
					String proxyHost = Proxy.getDefaultHost();

					// An empty or null proxy host keeps the result false even on a mobile network.
					if (!TextUtils.isEmpty(proxyHost)) {
						isWapNet = true;
					}
				}
			}
		}
		return isWapNet;
	}

	/*
	 * 检查是否已经连接到网络
	 */
	public static boolean isConnect(Context context) {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		boolean netstate = true;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity service the device is reported offline.
		if (connectivity == null) {
			netstate = false;
		} else {
			// 获取网络连接管理的对象
			NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Checks the mobile network first and falls back to Wi-Fi; the result is false only
			// when neither is CONNECTED (a device without one of them has no info for it).
			if (info == null || info.getState() != NetworkInfo.State.CONNECTED) {
				info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (info == null || info.getState() != NetworkInfo.State.CONNECTED) {
					netstate = false;
				}
			}
		}
		return netstate;
	}

	/**
	 * Downloads requestURL into dir/name by way of the temporary file dir/name.tmp. Returns false
	 * when there is no entity, no positive content length, a failed move to dir/name, or any
	 * exception.
	 */
	public static boolean downloadFile(Context mContext, String requestURL,
			final File dir, final String name) {
		// Only spaces are escaped before the request; other characters are passed as given.
		requestURL = requestURL.replace(" ", "%20");
		// These three locals are declared outside the try so that the finally block can close
		// whatever was opened before a failure.
		HttpEntity entity = null;
		// 开始下载并写入
		FileOutputStream output = null;
		InputStream is = null;
		boolean isSuccess = true;
		try {
			// The entity comes back unread; the loop below consumes its content, and the finally
			// block closes that stream.
			entity = Tools.connectToURLRandom(mContext, requestURL);
			// 如果网络中断，中断下载。
			if (entity == null) {
				isSuccess = false;
			} else {
				long fileLength = entity.getContentLength();
				// A negative length (size unknown) or zero counts as failure, so a response
				// without a Content-Length is never saved.
				if (fileLength <= 0) {
					isSuccess = false;
				} else {
					// 创建目录和文件对象
					if (!dir.exists()) {
						// The result of mkdirs is not checked; if the directory is still missing,
						// the FileOutputStream below throws and the catch turns that into false.
						dir.mkdirs();
					}

					// 创建临时文件和文件真实保存路径
					File file = new File(dir, name + ".tmp");
					// Opening with FileOutputStream truncates any .tmp file left behind, so an
					// earlier partial attempt never leaks into this one.
					output = new FileOutputStream(file);
					is = entity.getContent();
					// 开始下载
					byte data[] = new byte[1024];
					int count;
					// The copy uses 1 KB reads until end of stream, and the byte total is not
					// compared with fileLength, so a shorter body still goes on to the move.
					while ((count = is.read(data)) != -1) {
						output.write(data, 0, count);
					}
					output.flush();
					File shortPath = new File(dir, name);
					// This is the same path as file above; moveTo copies it to shortPath and then
					// deletes it.
					File path = new File(dir, name + ".tmp"); // 临时文件的路径
					// The final file is written only after the whole body is in the temp file, so
					// a broken transfer never replaces an existing dir/name. A failed move fails
					// the download.
					isSuccess = Tools.moveTo(shortPath, path);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		} finally {
			// 下载完毕后删除临时文件
			File smallTmpFile = new File(dir, name + ".tmp");
			// Runs on every path, so no .tmp file is left behind after success or failure.
			smallTmpFile.delete();
			try {
				// Close failures are swallowed, so they cannot change the result already decided
				// above.
				if (output != null)
					output.close();
				if (is != null)
					is.close();
			} catch (IOException ie) {
			}
		}
		return isSuccess;
	}

	/**
	 * Returns the entity of a 200 reply, otherwise null. It is also null when Tools.isConnect is
	 * false or any exception is thrown. The caller reads and closes the content.
	 */
	public static HttpEntity connectToURLRandom(Context mContext, String requestURL) {
		HttpEntity httpEntity = null;
		// The network check comes first, so an offline device returns null before any client is
		// built.
		if (!Tools.isConnect(mContext)) {
			Logger.w("no net");
			return null;
		}
		// Direct request unless Tools.isCmwap reports true. Both branches use a 15 s connect
		// timeout and a 30 s socket timeout.
		if (!Tools.isCmwap(mContext)) {
			// replaceAll with a single space as the pattern escapes the same way as the replace in
			// downloadFile, and an already escaped URL passes through unchanged.
			requestURL = requestURL.replaceAll(" ", "%20");
			try {
				HttpGet get = new HttpGet(requestURL);
				HttpParams httpParameters = new BasicHttpParams();
				// 设置连接超时和 Socket 超时
				HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
				HttpConnectionParams.setSoTimeout(httpParameters, 30000);
				HttpClient client = new DefaultHttpClient(httpParameters);
				// Each call builds its own DefaultHttpClient, so no connection state is shared
				// between requests.
				HttpResponse response = client.execute(get);
				// Any status other than 200, including redirects, gives null.
				if (response.getStatusLine().getStatusCode() == 200) {
					// The entity is returned unread, and the caller is responsible for consuming
					// it.
					httpEntity = response.getEntity();
				}
			} catch (Exception e) {
				e.printStackTrace();
				String error = e.getMessage();
				Logger.e(Tools.class, error);
			}
		} else {
			try {
				// 先通过 wap 代理访问一次固定地址
				long start = System.currentTimeMillis();
				String temprequestURL = "http://wap-check.example/";

				// The proxy host and port are hard-coded, and the second request repeats the same
				// values.
				HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");
				URL url = new URL(temprequestURL);
				// url.getPort() is -1 when the URL has no explicit port, and HttpHost takes -1 to
				// mean the scheme's default port.
				HttpHost target = new HttpHost(url.getHost(), url.getPort(),
						"http");
				temprequestURL = temprequestURL.replaceFirst("http://"
						+ url.getHost(), "");
				HttpGet get = new HttpGet(temprequestURL);
				// 建立HttpGet对象

				HttpParams httpParameters = new BasicHttpParams();
				// 设置连接超时和 Socket 超时
				HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
				HttpConnectionParams.setSoTimeout(httpParameters, 30000);
				HttpClient client = new DefaultHttpClient(httpParameters);
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
						proxy);

				// This turns off redirect following on the same params object the client was built
				// from.
				HttpClientParams.setRedirecting(httpParameters, false);// 设置是重定向，缺省为ture
				client.execute(target, get);
				long end = System.currentTimeMillis();
				// Only the duration of the warm-up call is recorded; a failure there throws into
				// the catch, and the real request is then never sent.
				Logger.i("first wap use:" + (end - start) + "ms");

				// The real request repeats the same proxy setup with fresh params and a new
				// client.
				String newUrl = requestURL.replaceAll(" ", "%20");

				HttpHost newProxy = new HttpHost("10.0.0.172", 80, "http");
				URL newUrlObj = new URL(newUrl);
				HttpHost newTarget = new HttpHost(newUrlObj.getHost(), newUrlObj.getPort(),
						"http");
				newUrl = newUrl.replaceFirst("http://" + newUrlObj.getHost(), "");
				HttpGet newGet = new HttpGet(newUrl);
				// 建立HttpGet对象

				HttpParams newParameters = new BasicHttpParams();
				// 设置连接超时和 Socket 超时
				org.apache.http.params.HttpConnectionParams
						.setConnectionTimeout(newParameters, 15000);
				org.apache.http.params.HttpConnectionParams.setSoTimeout(
						newParameters, 30000);
				HttpClient newClient = new DefaultHttpClient(newParameters);
				newClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
						newProxy);
				// 发出HTTP request
				HttpResponse response = newClient.execute(newTarget, newGet);
				// 取得HTTP response
				// 若状态码为200 ok
				if (response.getStatusLine().getStatusCode() == 200) {
					httpEntity = response.getEntity();
				} else {
					httpEntity = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				String error = e.getMessage();
				Logger.e(Tools.class, error);
			}
		}
		return httpEntity;
	}

	/**
	 * Reads the whole stream as text in the platform default charset. readLine drops line breaks,
	 * so "a\nb" comes back as "ab". Returns null for a null stream or an IOException, and the
	 * stream is not closed here.
	 */
	public static String toString(InputStream inputStream) {
		String rString = null;
		if (inputStream != null) {
			// An InputStreamReader without a charset uses the platform default, which is UTF-8 on
			// Android.
			BufferedReader in = new BufferedReader(new InputStreamReader(
					inputStream));
			StringBuffer buffer = new StringBuffer();
			String line = "";
			try {
				while ((line = in.readLine()) != null) {
					buffer.append(line);
				}
				rString = buffer.toString();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return rString;
	}

	/**
	 * 将源文件复制到目标文件，成功后删除源文件
	 * 
	 * @param desFile
	 *            目标文件
	 * @param srcFile
	 *            源文件
	 * @return 是否成功的移动了指定的文件
	 */
	public synchronized static boolean moveTo(File desFile, File srcFile) {
		// Synchronized on the class, so concurrent moves run one after another; desFile is
		// overwritten.
		boolean check = false;
		int s = 0;
		// Try-with-resources also closes both streams; the explicit closes below run first, so
		// desFile is complete before srcFile is removed, and the later automatic closes have no
		// further effect.
		try (FileInputStream in = new FileInputStream(srcFile);
				FileOutputStream out = new FileOutputStream(desFile)) {
			byte[] bt = new byte[1024];
			while ((s = in.read(bt)) != -1) {
				out.write(bt, 0, s);
			}
			out.flush();
			out.close();
			in.close();
			// The source is deleted only after the copy completes. On an exception it is kept and
			// false is returned.
			srcFile.delete();
			// check becomes true whatever delete returned, so a source that could not be deleted
			// still counts as moved.
			check = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			check = false;
		} catch (IOException e) {
			e.printStackTrace();
			check = false;
		}
		return check;
	}

	/**
	 * Returns the middle 16 of the 32 hex digits of the MD5 of str's UTF-8 bytes, in upper case.
	 */
	public static String getMD5Str(String str) {

		MessageDigest messageDigest = null;

		try {
			// MD5 and UTF-8 are both required of every Java platform, so neither catch below fires
			// in practice.
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			// str must be non-null; a null str throws NullPointerException from getBytes, which
			// nothing here catches.
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			// A missing MD5 provider ends the whole process instead of returning.
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		// After the loop the buffer holds 32 lowercase hex digits; if it held
		// "0123456789abcdef0123456789abcdef", the method would return "89ABCDEF01234567".
		for (int i = 0; i < byteArray.length; i++) {
			// Pads single-digit bytes (0x0A becomes "0a"), so every byte is exactly two hex digits
			// and the substring offsets line up.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}

		// Characters 8 to 23 correspond to digest bytes 4 to 11.
		return md5StrBuff.substring(8, 24).toString().toUpperCase();
	}

	/**
	 * Returns all bytes of the stream, or null on any exception. The stream is closed only on
	 * success.
	 */
	private static byte[] readInputStream(InputStream inStream) {
		// The whole stream is collected in memory, so it must fit in the heap; an exception during
		// reading discards everything read so far.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] returnByteArray = null;
		try {
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			inStream.close();
			returnByteArray = outStream.toByteArray();
		} catch (Exception e) {
		}
		return returnByteArray;
	}

	/**
	 * 根据参数转化为位图对象，不对内存进行优化处理，用完后关闭输入流。
	 * 
	 * @param is
	 * @return 出现异常时返回null
	 * @throws OutOfMemoryError
	 */
	public static Bitmap formBitmap(InputStream is) throws OutOfMemoryError {
		Bitmap btm = null;
		try {
			// decodeStream returns null for data it cannot decode, so null can come from here as
			// well as from the catch. The finally closes the stream in every case, and
			// OutOfMemoryError propagates.
			btm = BitmapFactory.decodeStream(is);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			btm = null;
		} finally {
			try {
				// A null stream gets through decodeStream but fails here with
				// NullPointerException, so callers must pass an open stream.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return btm;
	}

	/**
	 * Decodes the file at path, or returns null when it does not exist.
	 */
	public static Bitmap formBitmapWithOpt(String path) throws OutOfMemoryError {
		Bitmap bitmap = null;
		final File file = new File(path);
		if (file.exists()) {
			try {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// Set to false so that pixels are decoded, not only the image bounds.
				opt.inJustDecodeBounds = false;
				// 大于 1MB 的文件缩小采样
				if (file.length() > (1 << 20)) {
					opt.inSampleSize = 3;
				} else {
					opt.inSampleSize = 1;
				}
				// decodeFile returns null for data it cannot decode, and OutOfMemoryError is not
				// caught here.
				bitmap = BitmapFactory.decodeFile(path, opt);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				bitmap = null;
			}

		}
		return bitmap;

	}

	/**
	 * Returns null when the file cannot be opened; otherwise formBitmap decodes the stream and
	 * closes it.
	 */
	public static Bitmap tryLoadFromFile(String path) {
		Bitmap tmp = null;
		FileInputStream fis = null;
		try {
			// Once the file is open, formBitmap's finally block closes the stream, so this method
			// needs no close of its own.
			fis = new FileInputStream(path);
			tmp = formBitmap(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return tmp;
	}

}
