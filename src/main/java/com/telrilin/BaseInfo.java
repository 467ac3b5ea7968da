/*
 * Serializable holder for one ad or offer entry's fields; toString reports only the package name,
 * title, link, memo and logo.
 */
package com.telrilin;

import java.io.Serializable;

public class BaseInfo implements Serializable {

	/**
	 * netType defaults to 111 and point to 0 until a caller sets them.
	 */
	public int netType = 111;
	public String message;
	public String packageName;
	public String title;
	public String link;
	public String memo;
	public String logo;
	public Integer point=0;
	public int adId;
	public String offersDetail;
	public String offersPicture1;
	public String offersPicture2;
	public String offersApkVersion;
	public String offersApkSize;
	public int offersType;
	public String fileName;
	public String caption;
	
	@Override
	public String toString()
	{
		return "AdInfo [packageName=" + packageName + ", title=" + title
		+ ", link=" + link + ", memo=" + memo + ", logo="
		+ logo + "]";
	}
}
