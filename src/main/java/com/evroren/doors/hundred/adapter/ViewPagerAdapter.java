/*
 * Shows one full-page image per asset name in a ViewPager. Bitmaps are loaded through
 * MyImageManager and arrive through imageLoaded. Each page's ImageView is tagged "name_position",
 * and the callback finds its target by rebuilding that same tag. A bitmap that arrives after its
 * page was removed finds no view and is dropped. No page state is saved or restored.
 */
package com.evroren.doors.hundred.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.evroren.doors.hundred.hardest.R;
import com.evroren.doors.hundred.util.MyImageManager;
import com.evroren.doors.hundred.util.MyUtil;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter implements MyImageManager.ImageDownloaderCallback
{
    private Context context;
    private List<String>names;
    private ViewPager viewpager;
    private MyImageManager imageManager;

    public ViewPagerAdapter(Context vcontext,List<String> lists,ViewPager vviewpager)
    {
        this.context = vcontext;
        this.names =lists;
        viewpager = vviewpager;
        
        //创建加载页面图片的图片管理器
        imageManager = new MyImageManager(context, 3);
    }
    
    /**
     * The object is the view returned by instantiateItem, so removing it undoes the addView made
     * there.
     */
    @Override
    public void destroyItem(View vcontainer, int arg1, Object vobj) 
    {
        ((ViewPager) vcontainer).removeView((View) vobj);
    }

    //相当于BaseAdpater里面的getView
    @Override
    public Object instantiateItem(View container, int position)                                
    {
        MyUtil.logMy("instantiateItem");
        View view=LayoutInflater.from(context).inflate(R.layout.viewpager_itemview, null);
        ImageView imgv = (ImageView)view.findViewById(R.id.imgv_viewpager);
        // For example, name "a.jpg" at position 2 gives tag "a.jpg_2"; imageLoaded must build the
        // identical string.
        imgv.setTag(names.get(position)+"_"+position);
        
        // The bitmap is applied in imageLoaded, which gets back this name and position to locate
        // the view.
        imageManager.getBitmapFromAssets(names.get(position), position, this, false);
        
        //添加进container里，其实就是虚拟出一个存放每个PagerView的容器
        ((ViewPager) container).addView(view);
        return view;
    }
    
    @Override
    public int getCount() 
    {
    	// Zero pages when names is null.
    	int size = 0;
        if(names!=null)
        {
            size = names.size();
        }
        return size;
    }
    
    @Override
    public void finishUpdate(View vcontainer) 
    {
    }
    
    @Override
    public boolean isViewFromObject(View vview, Object vobj)
    {
        // True only for the same instance, because instantiateItem uses the page view itself as
        // its key.
        return vview==vobj;
    }
    
    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) 
    {
    }
    @Override
    public Parcelable saveState() 
    {
    // Returning null means nothing about the pages survives a state save.
    return null;
    }
    @Override
    public void startUpdate(View vcontainer) 
    {
    }

    @Override
    public void imageLoaded(Bitmap vbitmap, String viewUrl, int itemid) 
    {
    	// Null bitmaps are skipped; viewUrl and itemid rebuild the page tag set in
    	// instantiateItem.
    	if(vbitmap!=null)
    	{
    		ImageView imgv = (ImageView)viewpager.findViewWithTag(viewUrl+"_"+itemid);
    		if(imgv!=null)
    		{
    			imgv.setImageBitmap(vbitmap);
    		}
    	}
    }

    @Override
    public int getItemPosition(Object object) 
    {
    	// POSITION_NONE makes the ViewPager treat every page as changed, so notifyDataSetChanged
    	// rebuilds all pages.
    	return POSITION_NONE;
    }
    
}
