/*
 * Background worker that handles intents whose mode is 6. It builds a URL from a configured base
 * plus the ad id, choosing the base by download type, then requests it and reads the response
 * body, discarding the result. Other modes and null intents are ignored.
 */
package com.telrilin;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.telrilin.utils.DownloadType;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

public class TelrilinService extends IntentService {

	public TelrilinService() {
		super(TheConnect.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if(null!=intent)
		{
			int mode=intent.getIntExtra("mode", 0);
			Logger.d("onHandleIntent:" + mode);
			if(6==mode)
			{
				int adId=intent.getIntExtra("adId", 0);
				int type=intent.getIntExtra("type",0);
				String uri = null;
				// Only a positive id with type Genter, AppOffer or Recommend produces a URL; any
				// other combination leaves uri null, and no request is made.
				if (adId > 0 && type == DownloadType.Genter.getValue()) {
					uri = AdUrlConfig.getInstance(this).genterUrl
							+ adId;
				} else if (adId > 0 && type == DownloadType.AppOffer.getValue()) {
					uri = AdUrlConfig.getInstance(this).appOfferUrl
							+ adId;
				} else if (adId > 0
						&& type == DownloadType.Recommend.getValue()) {
					uri = AdUrlConfig.getInstance(this)
							.recommendUrl + adId;
				}
				if (!TextUtils.isEmpty(uri)) {
					HttpEntity httpEntity = Tools.connectToURLRandom(
							getApplicationContext(), uri);
					if (null != httpEntity) {
						try {
							// The body text is read and then discarded.
							EntityUtils.toString(httpEntity);
						} catch (ParseException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			
		}
	}
}
