/*
 * Feeds a list view with rows that repeat a list of Menu items endlessly. getCount reports a huge
 * fixed count, getView maps each position back into the list, and generateRow fills one row with
 * the item's name. The context must be an Activity and every element a Menu.
 */
package com.syvodex.cocktails.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvodex.cocktails.R;
import com.syvodex.cocktails.objects.Menu;

import java.util.List;

public class RollerAdapter extends BaseAdapter
{
	
	private Context mContext;
	private List<?> mElements;
	private int mItemResource;
	
	public RollerAdapter(Context currentContext, List<?> elems, int resource)
	{
		mContext = currentContext;
		mElements = elems;
		mItemResource = resource;
	}
	
	public int getCount()
	{
		// A fixed large count means scrolling practically never reaches the end; positions past
		// the list wrap around.
		return 100000000;
	}
	public Object getItem(int location)
	{
		// Positions wrap back into the list, as in getView.
		return mElements.get(location % mElements.size());
	}
	public long getItemId(int location)
	{
		return location;
	}
	public View getView(int location, View convertView, ViewGroup parent)
	{
		Menu element = null;
		int realLocationIndex;
		try
		{
			// Positions inside the list index it directly; only out-of-range ones fall to the wrap
			// below.
			element = (Menu)mElements.get(location);
		}
		catch(IndexOutOfBoundsException e)
		{
			// Wrap positions past the end back into the list so it appears endless
			realLocationIndex = location % mElements.size();
			// For example, 5 elements and location 12 give 12 % 5 = 2. The list must not be
			// empty.
			element = (Menu)mElements.get(realLocationIndex);
		}
		
	    return generateRow(element, convertView);
	}
	
	public View generateRow(Menu item, View convertView)
	{
		View myRow;
        if(convertView == null)
        	{
        		// No recycled row, so inflate a new one; this cast fails unless the context is an
        		// Activity.
        		LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        		myRow = inflater.inflate(mItemResource, null);
        	}
        else
        {
        	myRow = convertView;
        }
        
        // The item layout must contain a TextView with id liName.
        TextView txt = (TextView) myRow.findViewById(R.id.liName);
        txt.setText(item.getName());
        return myRow;
	}
}
