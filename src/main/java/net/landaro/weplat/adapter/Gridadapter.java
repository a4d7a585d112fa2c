/*
 * Feeds a grid from a list of Bitmaps, one ImageView per cell. A ViewHolder kept in each cell
 * view's tag lets recycled cells skip inflation and view lookup.
 */
package net.landaro.weplat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import net.landaro.weplat.R;

public class Gridadapter extends BaseAdapter{
	
	/**
	 * The caller's list is kept by reference, so changes the caller makes show up on the next
	 * refresh.
	 */
	private ArrayList<Bitmap> gridStrings; 
	Context context;


	public Gridadapter(Context context, ArrayList< Bitmap> gridStrings) {
		this.context = context;
		this.gridStrings = gridStrings;
	}

	@Override
	public int getCount() {
		return gridStrings.size();
	}

	@Override
	public Bitmap getItem(int position) {
		return gridStrings.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Each item's id is simply its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A cell is inflated only when no recycled view is offered, and its holder is stored in
		// the view's tag for later reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_published_grida,null);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_grida_image);
			System.out.println("position=="+position);
			System.out.println("getItem(position)="+getItem(position));
			System.out.println("gridStrings==="+gridStrings);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The bitmap is set for new and recycled cells alike, so a reused cell never shows the
		// previous position's image.
		viewHolder.imageView.setImageBitmap(gridStrings.get(position));
		return convertView;
	}
	public class ViewHolder {
		ImageView imageView;
		
	}
}
