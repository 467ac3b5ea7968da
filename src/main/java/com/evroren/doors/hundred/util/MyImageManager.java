/*
 * Loads bitmaps from assets, from files or over the network, and keeps decoded images in two
 * memory tiers: a per-instance, access-ordered map of strong references and a static map of soft
 * references that every instance shares. Each getBitmapFrom method checks memory first. On a miss
 * it records the caller's callback under the image key, then either decodes on the calling thread
 * or starts a DownloadBitmapTask thread, and posts a LOAD_END message. The handler, bound to the
 * looper of the thread that built the manager, caches the result and passes it to the last
 * callback registered for that key.
 */
package com.evroren.doors.hundred.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telrilin.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图片加载管理类
 * 
 * <item>mSoftBitmapCache＝图片加载保存软引用，长期保存
 * <item>mHardBitmapCache＝图片加载保存硬引用，默认容量30张，即刚加载的图片，
 * 超出容量被淘汰的，都加到mSoftBitmapCache软引用里面，以释放内存
 */
public class MyImageManager {

	public static final int LOAD_THREAD_OK = 0;
	
	/**
	 * The message code posted by every loader and by the download task, and the only code
	 * handleMessage acts on.
	 */
	public static final int LOAD_END = 1;

	private Context appContext;
	
	/**
	 * Static, so each constructor call resets the limit for every instance; the soft map is sized
	 * from its initial value when the class loads, 30 / 2 = 15.
	 */
	private static int HARD_CACHE_CAPACITY = 30;
	
	/**
	 * For LOAD_END it caches a non-null bitmap, then removes and calls the key's callback, so a
	 * failed load still reaches the caller with a null bitmap and frees the key for a new load.
	 */
	private final Handler mMainHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what){
			case LOAD_END:
				Bundle bundle = msg.getData();
				String url = bundle.getString("imageUrl");
				int itemId = bundle.getInt("itemId");
				Bitmap bitmap = (Bitmap) msg.obj;
				if(bitmap!=null)
				{
					addBitmapToCache(url,bitmap);
				}
				ImageDownloaderCallback callback = mCallbackMap.remove(url);
				if (callback != null) {
					callback.imageLoaded(bitmap, url,itemId);
				} 
				break;
			}
		}
	};
	
	public interface ImageDownloaderCallback{

		public void imageLoaded(Bitmap bitmap ,String url,int id);
		
	}
	
	private File tempFile;
	private String cacheFileDirs;
	/**
	 * A key present here means a load is in flight, so later requests for it replace the callback
	 * instead of starting another load.
	 */
	private HashMap<String, ImageDownloaderCallback> mCallbackMap;

	// 硬引用缓存，在第一次被淘汰时就加入到软引用缓存
	private final HashMap<String, Bitmap> mHardBitmapCache;

	// 软引用缓存，是否需要一直保存或需要设定释放机制
	private final static ConcurrentHashMap<String, SoftReference<Bitmap>> mSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			HARD_CACHE_CAPACITY / 2);

	/**
	 * The trailing slash lets file names be appended to cacheFileDirs, and downloads land first in
	 * the Context's cache directory. With a capacity of 30, the 31st entry pushes the least
	 * recently accessed one into the soft map.
	 */
	public MyImageManager(Context context,String cacheNameStr,int capacity) {
		cacheFileDirs = cacheNameStr+"/";
		tempFile = context.getCacheDir();
		appContext =  context.getApplicationContext();
		mCallbackMap = new HashMap<String, ImageDownloaderCallback>();
		HARD_CACHE_CAPACITY = capacity;
		mHardBitmapCache = new LinkedHashMap<String, Bitmap>(
				HARD_CACHE_CAPACITY / 2, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(
					Map.Entry<String, Bitmap> eldest) {
				if (size() > HARD_CACHE_CAPACITY) {
					// Entries push-out of hard reference cache are transferred to
					// soft reference cache
					mSoftBitmapCache.put(eldest.getKey(),
							new SoftReference<Bitmap>(eldest.getValue()));
					return true;
				} else {
					return false;
				}
			}
		};
	}
	
	/**
	 * Leaves cacheFileDirs null; only getBitmapFromOnline, checkCacheDirs and DownloadBitmapTask
	 * read it.
	 */
	public MyImageManager(Context context,int capacity) {
		tempFile = context.getCacheDir();
		appContext =  context.getApplicationContext();
		mCallbackMap = new HashMap<String, ImageDownloaderCallback>();
		HARD_CACHE_CAPACITY = capacity;
		mHardBitmapCache = new LinkedHashMap<String, Bitmap>(
				HARD_CACHE_CAPACITY / 2, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(
					Map.Entry<String, Bitmap> eldest) {
				if (size() > HARD_CACHE_CAPACITY) {
					// Entries push-out of hard reference cache are transferred to
					// soft reference cache
					mSoftBitmapCache.put(eldest.getKey(),
							new SoftReference<Bitmap>(eldest.getValue()));
					return true;
				} else {
					return false;
				}
			}
		};
	}

	/**
	 * 从缓存中获取图片
	 */
	public Bitmap getBitmapFromCache(String url) {
		// 先从硬引用缓存中获取
		synchronized (mHardBitmapCache) {
			final Bitmap bitmap = mHardBitmapCache.get(url);
			if (bitmap != null) {
				// 如果找到的话，把元素移到LinkedHashMap的末尾，从而保证在LRU算法中是最后被删除
				mHardBitmapCache.remove(url);
				mHardBitmapCache.put(url, bitmap);
				return bitmap;
			}
		}

		// 如果硬引用缓存中找不到，到软引用缓存中找
		Bitmap bitmap = null;
		// A soft hit is removed from the soft map whether or not its bitmap was collected, and a
		// live bitmap moves back to the strong map, where it may push another entry out.
		SoftReference<Bitmap> bitmapReference = mSoftBitmapCache.get(url);
		if (bitmapReference != null) {
			bitmap = bitmapReference.get();
			if (bitmap != null) {
				// 将图片移回硬缓存
				mHardBitmapCache.put(url, bitmap);
			}
			mSoftBitmapCache.remove(url);
		}
		return bitmap;
	}
	
	/**
	 * 从Assets文件夹加载资源
	 */
	public boolean getBitmapFromAssets(
			 String imageUrl,
             int itemId,
			 ImageDownloaderCallback imageCallback,
			 boolean ifCompress){
		// The asset is decoded synchronously, but the callback still runs only when the handler
		// delivers LOAD_END, so any miss returns false.
		boolean ifDone = true;
		
		Bitmap cacheBitmap = getBitmapFromCache(imageUrl);
		if(cacheBitmap != null){
			imageCallback.imageLoaded(cacheBitmap, imageUrl,itemId);
		} else {
			final String filePath = imageUrl;
			Bitmap bmp;
			
			// A load for this key is already in flight, so only this newest callback will get the
			// result and the earlier one is dropped.
			if(mCallbackMap.containsKey(filePath)){
				mCallbackMap.put(filePath, imageCallback);
				ifDone = false;
			} else {
				mCallbackMap.put(filePath, imageCallback);
				
				bmp = tryLoadFromAssets(filePath,ifCompress);
				Message message = mMainHandler.obtainMessage(LOAD_END);
				Bundle bundle = new Bundle();
				bundle.putString("imageUrl", imageUrl);
				bundle.putInt("itemId", itemId);
				if (bmp != null) {
					message.obj = bmp;
				} 
				message.setData(bundle);
				mMainHandler.sendMessage(message);
				ifDone = false;
			}
		}
		return ifDone;
	}
	
	
	/**
	 * 从存储卡缓存文件夹获取
	 */
	public boolean getBitmapFromLocal(
			 String imageUrl,
			 int itemId,
			 ImageDownloaderCallback imageCallback,
			 boolean ifCompress){
		// Follows the same flow as getBitmapFromAssets, except that imageUrl is read as a file
		// path on storage.
		boolean ifDone = true;
		
		Bitmap cacheBitmap = getBitmapFromCache(imageUrl);
		if(cacheBitmap != null){
			imageCallback.imageLoaded(cacheBitmap, imageUrl,itemId);
		} else {
			final String filePath = imageUrl;
			Bitmap bmp;
			
			if(mCallbackMap.containsKey(filePath)){
				mCallbackMap.put(filePath, imageCallback);
				ifDone = false;
			} else {
				mCallbackMap.put(filePath, imageCallback);
				
				bmp = tryLoadFromCache(filePath,ifCompress);
					Message message = mMainHandler.obtainMessage(LOAD_END);
					Bundle bundle = new Bundle();
					bundle.putString("imageUrl", imageUrl);
					bundle.putInt("itemId", itemId);
					if (bmp != null) {
						message.obj = bmp;
					} 
					message.setData(bundle);
					mMainHandler.sendMessage(message);
				ifDone = false;
			}
		}
		return ifDone;
	}
	

	/**
	 * 先到缓存器中找，如果没有，再到服务器中找,并且保存起来
	 */
	public boolean getBitmapFromOnline(
			 String imageUrl,
             int itemId,
			 ImageDownloaderCallback imageCallback,
			 boolean ifCompress){
		// Unlike the other loaders, this also returns true when the file is found in the cache
		// folder, although the callback still arrives later through the handler.
		boolean ifDone = false;
		
		Bitmap cacheBitmap = getBitmapFromCache(imageUrl);
		if(cacheBitmap != null){
			imageCallback.imageLoaded(cacheBitmap, imageUrl,itemId);
			ifDone = true;
		} else {
			final String filePath = imageUrl;
			Bitmap bmp;
			if(mCallbackMap.containsKey(filePath)){
				mCallbackMap.put(filePath, imageCallback);
				ifDone = false;
			} else {
				mCallbackMap.put(filePath, imageCallback);
				
				if(checkCacheDirs()){
					// A finished download lies in the cache folder under the MD5 of the url plus
					// ".jpg", the name the download task gives it.
					bmp = tryLoadFromCache(cacheFileDirs + Tools.getMD5Str(imageUrl) + ".jpg",ifCompress);
					// A missing or undecodable cached file falls through to a fresh download.
					if(bmp != null){
						Message message = mMainHandler.obtainMessage(LOAD_END);
						message.obj = bmp;
						Bundle bundle = new Bundle();
						bundle.putString("imageUrl", imageUrl);
						bundle.putInt("itemId", itemId);
						message.setData(bundle);
						mMainHandler.sendMessage(message);
						ifDone = true;
						return ifDone;
					}
				}
				
				// The task saves into the Context's cache directory under the same MD5 name, and
				// its LOAD_END message later reaches the handler.
				DownloadBitmapTask mDownloadBitmapTask = new DownloadBitmapTask();
				mDownloadBitmapTask.init(mMainHandler, tempFile, Tools.getMD5Str(imageUrl) + ".jpg",imageUrl,itemId);
				new Thread(mDownloadBitmapTask).start();
				
				Log.e("test", "test6");
				
				ifDone = false;
			}
		}
		return ifDone;
	}
	
	/**
	 * Performs the same lookup as getBitmapFromCache: the strong map first, then the soft map,
	 * moving a live soft hit back to the strong map.
	 */
	public Bitmap getBitmapFromFiles(String url) {
		// 先从硬引用缓存中获取
		synchronized (mHardBitmapCache) {
			final Bitmap bitmap = mHardBitmapCache.get(url);
			if (bitmap != null) {
				// 如果找到的话，把元素移到LinkedHashMap的末尾，从而保证在LRU算法中是最后被删除
				mHardBitmapCache.remove(url);
				mHardBitmapCache.put(url, bitmap);
				return bitmap;
			}
		}

		// 如果硬引用缓存中找不到，到软引用缓存中找
		Bitmap bitmap = null;
		SoftReference<Bitmap> bitmapReference = mSoftBitmapCache.get(url);
		if (bitmapReference != null) {
			bitmap = bitmapReference.get();
			if (bitmap != null) {
				// 将图片移回硬缓存
				mHardBitmapCache.put(url, bitmap);
			}
			mSoftBitmapCache.remove(url);
		}
		return bitmap;
	}
	
	

	/**
	 * Removing the key before putting it makes it the most recently used, even if it was already
	 * present.
	 */
	private void addBitmapToCache(String url,Bitmap bitmap) {
		synchronized (mHardBitmapCache) {
			mHardBitmapCache.remove(url);
			mHardBitmapCache.put(url, bitmap);
		}
	}

	/**
	 * Only pending callbacks are dropped; a later LOAD_END for them finds no callback, but its
	 * bitmap is still cached.
	 */
	public void release() {
		mCallbackMap.clear();
	}
	/**
	 * 尝试从本地加载本地缓存
	 */
	private Bitmap tryLoadFromCache(String filePath,boolean ifCompress) {
		// Returns null when the file is missing or cannot be opened, or when decoding runs out of
		// memory, in which case both memory tiers are emptied first.
		boolean checkFile = haveCacheFile(filePath);
		Bitmap bitmap = null;
		if (checkFile) {
			
			FileInputStream inStream;
			try {
				if (ifCompress) {
					bitmap = Tools.formBitmapWithOpt(filePath);
				} else {
					inStream = new FileInputStream(filePath);
					bitmap = Tools.formBitmap(inStream);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				mHardBitmapCache.clear();
				mSoftBitmapCache.clear();
				System.gc();
			}
		}
		return bitmap;
	}
	
	/**
	 * 从Assets文件夹加载资源
	 */
	private Bitmap tryLoadFromAssets(String filePath,boolean ifCompress){
		// filePath is relative to the assets folder. Any exception yields null, and running out of
		// memory empties both caches and also yields null.
		AssetManager am = appContext.getAssets();
		Bitmap bitmap = null;
		try {
			InputStream inStream = am.open(filePath);
			if (ifCompress) {
				// An asset is not a file, so it is decoded from its stream, sampled down above 1MB
				// as formBitmapWithOpt does for files.
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// 1 << 20 is 1,048,576 bytes, compared against the stream's own estimate of its
				// remaining size.
				opt.inSampleSize = inStream.available() > (1 << 20) ? 3 : 1;
				bitmap = BitmapFactory.decodeStream(inStream, null, opt);
				inStream.close();
			} else {
				bitmap = Tools.formBitmap(inStream);
			}
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		} catch (OutOfMemoryError e) {
			mHardBitmapCache.clear();
			mSoftBitmapCache.clear();
			System.gc();
		}
		return bitmap;
	}

	/**
	 * Creates the folder named by cacheFileDirs when it is absent; false means it could not be
	 * created.
	 */
	private boolean checkCacheDirs() {
		File fileCacheDirs = new File(cacheFileDirs);
		if (!fileCacheDirs.exists()) {
			return fileCacheDirs.mkdirs();
		}
		return true;
	}
	
	private boolean haveCacheFile(String fileName) {
		File imageFile = new File(fileName);
		return imageFile.exists();
	}
	

/**
 * As an inner class it reads the manager's appContext, caches and cacheFileDirs. init must be
 * called before run, which executes on its own thread.
 */
class DownloadBitmapTask implements Runnable{

	private Handler mHandler;
	private int itemId;
	private String url;
	private File fileDirs;
	private String fileName;
	
	public DownloadBitmapTask(){

	}
	
	public void init(Handler handler ,File fileDirs,String fileName,String imageUrl,int itemId){
		mHandler = handler;
		this.fileDirs = fileDirs;
		this.fileName = fileName;
		this.url = imageUrl;
		this.itemId = itemId;
	}
	
	@Override
	public void run() {
		boolean ifCache = false;
		// The message is built first, so the failure path and the normal end both send the same
		// key and item id.
		Message msg = mHandler.obtainMessage(LOAD_END);
		Bundle bundle = new Bundle();
		bundle.putString("imageUrl", url);
		bundle.putInt("itemId", itemId);
		msg.setData(bundle);
		Bitmap bitmap = null;

		try {
			// A false result, or a FileNotFoundException, skips decoding, and the message goes out
			// with a null bitmap.
			boolean isDownloaded = Tools.downloadFile(appContext,url,fileDirs,fileName);
			if(isDownloaded){
				File file;
				try {
					file = new File(fileDirs,fileName);
					FileInputStream inStream = new FileInputStream(file);
					try {
						bitmap = Tools.formBitmap(inStream);
					} catch (OutOfMemoryError e) {
						// The strong map is cleared under its lock because this runs on the
						// download thread, not the handler's.
						synchronized (mHardBitmapCache) {
							mHardBitmapCache.clear();
						}
						mSoftBitmapCache.clear();
						System.gc();
					}
					
					ifCache = bitmap != null;
					boolean ifCacheDir = checkCacheDirs();
					
					// The file is passed to Tools.moveTo with a target in the cache folder only
					// when it decoded and the folder exists, so getBitmapFromOnline can find it
					// next time without downloading.
					if (ifCache & ifCacheDir) {
						Tools.moveTo(new File(cacheFileDirs,fileName) , file);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			// The failed request ends here, so its message goes out once.
			mHandler.sendMessage(msg);
			e.printStackTrace();
			return;
		}
		// A null bitmap still reaches the handler, which then calls the callback with null.
		msg.obj = bitmap;
		mHandler.sendMessage(msg);
	}
}
}
