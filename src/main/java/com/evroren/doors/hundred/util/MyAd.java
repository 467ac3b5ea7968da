/*
 * Builds a view from the A77acd3eb00aa4914b93db1320622bea4 class, places it inside a
 * RelativeLayout found in the hosting Activity, and shows toasts through the same Context. The
 * two-argument constructor must run first, since initAd, showAD and showToast all use the context
 * and layout it stores; the no-argument constructor leaves them null.
 */
package com.evroren.doors.hundred.util;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.haier.A77acd3eb00aa4914b93db1320622bea4;
import com.haier.TheConnect;

public class MyAd {

	private Context context;
	
	private int layoutId;
	
	private RelativeLayout adLayout;
	
	private int currentMoney;
	
	public MyAd()
	{
	
	}
	
	public MyAd(Context context,int lid)
	{
		this.context = context;
		layoutId = lid;
		// The cast needs the Context to be an Activity whose current content holds a
		// RelativeLayout with this id.
		adLayout = (RelativeLayout) ((Activity)context).findViewById(layoutId);
		TheConnect.getInstance(context).setAdFreePoints(1);
	}
	
	public void initAd()
	{
		A77acd3eb00aa4914b93db1320622bea4 mAdViewLayout =new A77acd3eb00aa4914b93db1320622bea4((Activity)context);
		mAdViewLayout.setDelayTime(10);
		mAdViewLayout.setBgColor(0XFF000000);//设置背景颜色
		// 2＝标题视图，3＝内容视图
		TextView textView = (TextView) mAdViewLayout.findViewById(2);
		TextView textView1 = (TextView) mAdViewLayout.findViewById(3);
		textView.setTextColor(0XFFFFFFFF);//设置标题颜色
		textView1.setTextColor(0XFFFFFFFF);//设置文字颜色
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// Each call adds one more view to the stored layout, full width, content height and
		// centred vertically.
		adLayout.addView(mAdViewLayout, rl);
		
	}
	public void showAD()
	{
		initAd();
	}
	
	public void showToast(String  toastString,int duration)
	{
		Toast.makeText(context, toastString, duration).show();
	}
	
}
