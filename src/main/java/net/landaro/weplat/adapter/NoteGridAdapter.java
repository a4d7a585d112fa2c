/*
 * Feeds a grid of thumbnails: each cell shows the image whose name sits at that position in the
 * list. The universal image loader fetches it in the background from WebService.ShuoshuoImageUrl
 * plus the name, and a null list gives an empty grid.
 */
package net.landaro.weplat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.landaro.weplat.R;
import net.landaro.weplat.util.WebService;

/**
 * 随笔的缩略图
 */
public class NoteGridAdapter extends BaseAdapter {
	private List<String> imageUrls;
	private Context context;

	public NoteGridAdapter(List<String> imageUrls, Context context) {
		this.imageUrls = imageUrls;
		this.context = context;
	}

	@Override
	public int getCount() {
		return imageUrls == null ? 0 : imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is; only its image is replaced, and the loader does that
		// on the same ImageView.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.grid_image);
		// Names in the list are relative; the base address comes from WebService.
		ImageLoader.getInstance().displayImage(WebService.ShuoshuoImageUrl + imageUrls.get(position), imageView);
		return convertView;
	}
}
