/* Stand-in for a class of the ad network's SDK, which is not rebuilt: only what the game and the SDK's own files call. */
package com.telrilin;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The ad list reply: {"success":true,"ads":[{"adId":..,"title":..,"packageName":..,"link":..,"point":..}]}. */
public class AdMsg {
	public final int adVer;
	public boolean success;
	public List<BaseInfo> ads = new ArrayList<BaseInfo>();

	public AdMsg(int adVer) {
		this.adVer = adVer;
	}

	public void parse(Context context, String reply) {
		try {
			JSONObject object = new JSONObject(reply);
			JSONArray list = object.getJSONArray("ads");
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				BaseInfo info = new BaseInfo();
				info.adId = item.getInt("adId");
				info.title = item.getString("title");
				info.packageName = item.getString("packageName");
				info.link = item.getString("link");
				info.memo = item.optString("memo");
				info.point = item.optInt("point");
				info.netType = item.optInt("netType", info.netType);
				ads.add(info);
			}
			success = object.getBoolean("success");
		} catch (JSONException e) {
			success = false;
			Logger.e(AdMsg.class, e.getMessage());
		}
	}
}
