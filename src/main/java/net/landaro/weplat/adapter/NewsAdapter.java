/*
 * Binds NewsNote entries to rows of the maker_main_item layout. getView inflates a row only when
 * none is recycled, keeps its child views in an ObjectView holder stored as the row's tag, and on
 * every bind fills in the title, name, comment count and a time string produced by
 * WebService.MakerComputationTime. The size of the note's image list picks one of three looks: no
 * picture, a single picture in image0, or a row of three pictures. Each picture URL is a fixed
 * base address plus the list entry, and it is handed with its ImageView to
 * LoadNetPicture.getPicture.
 */
package net.landaro.weplat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.landaro.weplat.R;
import net.landaro.weplat.entity.NewsNote;
import net.landaro.weplat.util.LoadNetPicture;
import net.landaro.weplat.util.WebService;

/*
 * 马克的adapter
 * 关于新闻的适配器
 */
public class NewsAdapter extends BaseAdapter {

	private List<NewsNote> list;
	private Context context;

	public NewsAdapter(Context context, List<NewsNote> list) {
		this.context = context;
		this.list = list;
	}
	Bitmap bitmap0;
	Bitmap bitmap1;
	Bitmap bitmap2;
	Bitmap bitmap3;
	// 图片地址
	String singleImageUrl;
	String firstImageUrl;
	String secondImageUrl;
	String thirdImageUrl;

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The position itself serves as the id, so an item's id changes when entries before it are
	 * added or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ObjectView objectView = null;
		// No row to recycle: inflate a new one and look up each child view once, so recycled rows
		// can skip findViewById.
		if (convertView == null) {
			objectView = new ObjectView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.maker_main_item, parent, false);
			objectView.titleText = (TextView) convertView
					.findViewById(R.id.titleText);
			objectView.nameText = (TextView) convertView
					.findViewById(R.id.nameText);
			objectView.commentNumText = (TextView) convertView
					.findViewById(R.id.commentNumText);
			objectView.timeText = (TextView) convertView
					.findViewById(R.id.timeText);
			objectView.image0 = (ImageView) convertView
					.findViewById(R.id.image0);
			objectView.image1 = (ImageView) convertView
					.findViewById(R.id.image1);
			objectView.image2 = (ImageView) convertView
					.findViewById(R.id.image2);
			objectView.image3 = (ImageView) convertView
					.findViewById(R.id.image3);
			objectView.three_pictures_ll = (LinearLayout) convertView
					.findViewById(R.id.three_pictures_ll);
			convertView.setTag(objectView);
		} else {
			objectView = (ObjectView) convertView.getTag();
		}
		NewsNote newsNote = list.get(position);
		System.out.println("ImageList里面的照片有：" + newsNote.getImageList());
		// A null image list hides both picture areas, as an empty one does.
		if (newsNote.getImageList() != null) {
			try {
				// Visibility is set in every branch because rows are recycled; without it, a row
				// that last showed three pictures would keep them for a note with none.
				if (newsNote.getImageList().size() < 1) {
					objectView.image0.setVisibility(View.GONE);
					objectView.three_pictures_ll.setVisibility(View.GONE);
				} else if (newsNote.getImageList().size() < 3) {
					// One or two images show only entry 0 in image0; for example, a list of size 2
					// never displays entry 1.
					singleImageUrl = "http://api.sample-host.example/MakerImg/"
							+ newsNote.getImageList().get(0);
					System.out.println("图片地址0是：" + singleImageUrl);
					objectView.image0.setVisibility(View.VISIBLE);
					objectView.three_pictures_ll.setVisibility(View.GONE);
					new LoadNetPicture().getPicture(singleImageUrl,
							objectView.image0);
				} else {
					// Three or more images fill image1, image2 and image3 from entries 0, 1 and 2;
					// a fourth or later entry is not shown.
					firstImageUrl = "http://api.sample-host.example/MakerImg/"
							+ newsNote.getImageList().get(0);
					secondImageUrl = "http://api.sample-host.example/MakerImg/"
							+ newsNote.getImageList().get(1);
					thirdImageUrl = "http://api.sample-host.example/MakerImg/"
							+ newsNote.getImageList().get(2);
					System.out.println("图片地址1是：" + firstImageUrl);
					System.out.println("图片地址2是：" + secondImageUrl);
					System.out.println("图片地址3是：" + thirdImageUrl);
					objectView.image0.setVisibility(View.GONE);
					objectView.three_pictures_ll.setVisibility(View.VISIBLE);
					new LoadNetPicture().getPicture(firstImageUrl,
							objectView.image1);
					new LoadNetPicture().getPicture(secondImageUrl,
							objectView.image2);
					new LoadNetPicture().getPicture(thirdImageUrl,
							objectView.image3);
				}
			} catch (Exception e) {
				// A failure while building URLs or starting a load is printed and swallowed, so
				// the text fields below are still bound.
				e.printStackTrace();
			}

		} else {
			objectView.image0.setVisibility(View.GONE);
			objectView.three_pictures_ll.setVisibility(View.GONE);
		}

		// toString is called on the title, name, comment count and time, so each must be non-null
		// or getView throws.
		objectView.titleText.setText(newsNote.getTitle().toString());
		objectView.nameText.setText(newsNote.getName().toString());
		objectView.commentNumText.setText(newsNote.getCommentNum().toString()
				+ "评论");
		String time1 = newsNote.getTime().toString();
		String time = WebService.MakerComputationTime(time1);
		objectView.timeText.setText(time);
		return convertView;
	}

	/**
	 * Row view holder kept as the tag: image0 is the single-picture view, and image1 to image3 sit
	 * inside three_pictures_ll.
	 */
	class ObjectView {
		TextView titleText;// 标题
		TextView nameText;// 昵称
		TextView commentNumText;// 评论数
		TextView timeText;// 发布时间
		ImageView image0;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		LinearLayout three_pictures_ll;
	}

}
