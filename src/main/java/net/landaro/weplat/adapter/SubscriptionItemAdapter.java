/*
 * Fills each subscription_num_item row from one UsersInformation entry with its name, its
 * introduction and a head image. The image URL is a fixed base address plus getHeadImage(), and it
 * is loaded into the row's ImageView through LoadNetPicture.getPicture. Child views are found once
 * per inflated row and kept in an ObjectView holder stored as the tag.
 */
package net.landaro.weplat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.landaro.weplat.R;
import net.landaro.weplat.entity.UsersInformation;
import net.landaro.weplat.util.LoadNetPicture;

/**
 * 订阅号item适配器
 */

public class SubscriptionItemAdapter extends BaseAdapter {
	private List<UsersInformation> list;
	private Context context;

	public SubscriptionItemAdapter(Context context, List<UsersInformation> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * list must be non-null; getCount, getItem and getView all read it directly.
	 */
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ObjectView objectView = null;
		if (convertView == null) {
			objectView = new ObjectView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.subscription_num_item, parent, false);
			objectView.subscription_num_item_rl = (RelativeLayout) convertView
					.findViewById(R.id.subscription_num_item_rl);
			objectView.subscription_num_item_name_tv = (TextView) convertView
					.findViewById(R.id.subscription_num_item_name_tv);
			objectView.subscription_num_item_head_icon_iv = (ImageView) convertView
					.findViewById(R.id.subscription_num_item_head_icon_iv);
			objectView.subscription_num_item_description_tv = (TextView) convertView
					.findViewById(R.id.subscription_num_item_description_tv);
			convertView.setTag(objectView);
		} else {
			// Recycled row: reuse its holder rather than searching the view tree again.
			objectView = (ObjectView) convertView.getTag();
		}
		UsersInformation usersInformation = list.get(position);
		objectView.subscription_num_item_name_tv.setText(usersInformation
				.getName());
		objectView.subscription_num_item_description_tv
				.setText(usersInformation.getIntroduction());
		// The load starts on every bind, recycled rows included, so the icon is requested for the
		// current entry; a null head image still yields a URL, ending in "null".
		String url = "http://api.sample-host.example/AuthorImg/"
				+ usersInformation.getHeadImage();
		new LoadNetPicture().getPicture(url,
				objectView.subscription_num_item_head_icon_iv);

		return convertView;
	}

	class ObjectView {
		TextView subscription_num_item_name_tv;
		TextView subscription_num_item_description_tv;
		RelativeLayout subscription_num_item_rl;
		ImageView subscription_num_item_head_icon_iv;
	}

}
