/*
 * Lists every image path in the device media store, newest first, in a grid. Tapping a cell
 * toggles that path in mSelected, up to six paths, and the grid redraws the selection marks.
 * Confirming replaces the contents of the shared static MakerCircleActivity.mPicList with the
 * selection, opens SendtextActivity and closes this screen.
 */
package net.landaro.weplat.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.landaro.weplat.BaseActivity;
import net.landaro.weplat.R;
import net.landaro.weplat.discover.MakerCircleActivity;

/**
 * 从相册选择最多6张图片，确定后带着图片去发表随笔（MakerCircleActivity.mPicList）
 */
public class ChoosePhotoactivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final int MAX_PICTURES = 6;
	private GridView mGvPhotos;
	private Button mBtnSure;
	/**
	 * All image file paths in query order; a grid position is an index into this list.
	 */
	private List<String> mPhotos = new ArrayList<String>();
	/**
	 * Selected paths in the order tapped. onItemClick removes a path on a second tap, so no path
	 * appears twice.
	 */
	private List<String> mSelected = new ArrayList<String>();
	private PhotoAdapter mAdapter = new PhotoAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosephoto);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		mGvPhotos = (GridView) findViewById(R.id.photo_gridview);
		mBtnSure = (Button) findViewById(R.id.btn_sure);
	}

	@Override
	protected void initEvents() {
		// Only the file-path column is requested, sorted by date added, newest first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the list empty, so the grid shows nothing.
		while (cursor != null && cursor.moveToNext()) {
			mPhotos.add(cursor.getString(0));
		}
		if (cursor != null) {
			cursor.close();
		}
		mGvPhotos.setAdapter(mAdapter);
		mGvPhotos.setOnItemClickListener(this);
		mBtnSure.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String photo = mPhotos.get(position);
		// Example: with 6 paths selected, tapping a seventh shows the limit toast and changes
		// nothing; tapping a selected one removes it, leaving 5.
		if (mSelected.contains(photo)) {
			mSelected.remove(photo);
		} else if (mSelected.size() < MAX_PICTURES) {
			mSelected.add(photo);
		} else {
			showCustomToast("最多选择" + MAX_PICTURES + "张图片");
		}
		// Redraws the grid so the marks match mSelected.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Only mBtnSure uses this listener, so any click here is the confirm action. The list is
		// cleared first so an earlier selection does not carry over; an empty selection still
		// continues.
		MakerCircleActivity.mPicList.clear();
		MakerCircleActivity.mPicList.addAll(mSelected);
		startActivity(SendtextActivity.class);
		finish();
	}

	private class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mPhotos.size();
		}

		@Override
		public Object getItem(int position) {
			return mPhotos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.photoalbum_gridview_item, parent, false);
			}
			ImageLoader.getInstance().displayImage("file://" + mPhotos.get(position),
					(ImageView) convertView.findViewById(R.id.photo_img_view));
			// Visibility is set in both directions because a reused cell may still show the
			// previous item's mark.
			convertView.findViewById(R.id.photo_select)
					.setVisibility(mSelected.contains(mPhotos.get(position)) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
