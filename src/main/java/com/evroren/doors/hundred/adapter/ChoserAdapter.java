/*
 * Fills a grid with one cell per ChoserInfo entry and reuses recycled cells through a holder kept
 * in the view tag. Opened entries show their name in an asset font and a clickable image that
 * posts a message to the supplied handler. Other entries show a lock icon, hidden text and an
 * unclickable image. The handler gets the cell position in arg1, so the receiver can look the
 * entry up in the same list.
 */
package com.evroren.doors.hundred.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evroren.doors.hundred.data.obj.ChoserInfo;
import com.evroren.doors.hundred.hardest.R;

import java.util.List;

public class ChoserAdapter extends ArrayAdapter 
{
	private Context context;

	private Handler handler;
	private List<ChoserInfo> infos;
	
	public ChoserAdapter(Context vcontext, List<ChoserInfo> vinfos, Handler vhandler) 
	{
		// The resource id is 0 because getView inflates its own layout and never uses the
		// ArrayAdapter default.
		super(vcontext,0,vinfos);
		context = vcontext;
		infos = vinfos;
		handler = vhandler;
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	ChoserInfo obj = null;
    	// With a null list, obj stays null and the cell is returned without any binding.
    	if(infos!=null)
    	{
    		obj = infos.get(position);
    	}
    	// Copied into a final local so the click listener below can capture the position.
    	final int index = position;
    	MyHolder holder;
    	
    	if(convertView!=null)
    	{
    		// Recycled cells already carry the holder set when they were inflated, so findViewById
    		// runs only once per cell view.
    		holder = (MyHolder)convertView.getTag();
    	}
    	else
    	{
    		holder = new MyHolder();
    		convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_choser, parent, false);
        	
        	holder.imgv = (ImageView)convertView.findViewById(R.id.imgv_item);
        	holder.tv = (TextView)convertView.findViewById(R.id.tv_item);
        	
        	convertView.setTag(holder);
    	}
    	
    	if(obj!=null)
    	{
    		boolean isOpened = obj.isOpened();
    		if(isOpened)
    		{
    			Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/ziti.ttf");
    			
    			holder.tv.setVisibility(View.VISIBLE);
    			holder.tv.setText(""+obj.getName());
    			holder.tv.setTypeface(typeFace);
    			
    			holder.imgv.setBackgroundResource(R.drawable.bg_item_uns);
    			holder.imgv.setClickable(true);
    			
    			holder.imgv.setOnClickListener(new View.OnClickListener()
    			{

					@Override
					public void onClick(View v) 
					{
						// The message carries what 0x21E and arg1 set to the position; for
						// example, tapping the third cell sends arg1 2.
						Message enterKeyMsg = new Message();
		  				enterKeyMsg.what = 0x21E;
		  				enterKeyMsg.arg1 = index;  	    		
		  				handler.sendMessage(enterKeyMsg);
					}
    				
    			});
    		}
    		else
    		{
    			// INVISIBLE keeps the text's space in the layout, so locked and opened cells keep
    			// the same size.
    			holder.tv.setVisibility(View.INVISIBLE);
    			holder.imgv.setBackgroundResource(R.drawable.icon_locked);
    			holder.imgv.setClickable(false);
    		}
    	}
    	
    	return convertView;
    }
    
    /**
     * Holds the two child views found at inflation so that rebinding a recycled cell skips the
     * lookups.
     */
    class MyHolder
    {
    	public ImageView imgv;
    	public TextView tv;
    }
}
