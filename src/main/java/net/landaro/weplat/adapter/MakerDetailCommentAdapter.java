/*
 * Binds a list of comment entities to list rows, showing the author (plus " 回复 " and the
 * replied-to name when there is one), a converted time, the content, reply and praise counts, an
 * avatar and a praise icon. Each row's praise area gets a click listener that sends a user with no
 * login ID to the login screen; otherwise, if the comment is not yet praised, it runs a MyAsync
 * SOAP request. A non-null response makes the task raise the entity's praise count, mark it
 * praised and refresh the list. The listener stores the tapped row's praise icon and count views
 * in adapter fields just before starting the task, and the task's onPostExecute writes through
 * those fields, so they always point at the row tapped last. The tapped area stays unclickable
 * until the task finishes.
 */
package net.landaro.weplat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.landaro.weplat.MainActivity;
import net.landaro.weplat.R;
import net.landaro.weplat.activity.LoginActivity;
import net.landaro.weplat.entity.MakerDetailCommentEntity;
import net.landaro.weplat.util.LoadNetPicture;
import net.landaro.weplat.util.WebService;

import org.ksoap2.serialization.SoapObject;

/**
 * 制客详情评论列表Adapter
 */
public class MakerDetailCommentAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, show toasts and start the login screen, so it must be a context that
	 * can do all three.
	 */
	private Context context;
	private List<MakerDetailCommentEntity> list;
	/**
	 * This field and the string fields below it are overwritten on every getView call, so they
	 * hold the values of the row bound last, not of any particular row.
	 */
	private String CommentNum;
	private String CommentPraiseNum;
	private String MakerID;
	private String Content;
	private String CommentID;
	private String BeReplyName;
	private String CommentName;
	private String CommentTime;
	private String ReplyCommentID;
	private String MainID;
	private String ID;
	private String IsPraise;
	private String url;
	/**
	 * Set by MyClickedListener right before a praise task starts and read in that task's
	 * onPostExecute; a second tap on another row before the first task ends repoints both fields.
	 */
	private ImageView praiseImageView;
	private TextView praiseTextView;
	/**
	 * Reassigned on each getView call; each listener keeps its own reference to the holder it was
	 * created with.
	 */
	ObjectView objectView;

	public MakerDetailCommentAdapter(Context context,
			List<MakerDetailCommentEntity> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Reads the caller's list directly, so changes to it appear only after
		// notifyDataSetChanged.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the position itself.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Holder pattern: child views are looked up once per inflated row and stored in its tag,
		// so recycled rows skip findViewById.
		if (convertView == null) {
			objectView = new ObjectView();
			// Passing the parent with attachToRoot false gives the row the parent's layout params
			// while leaving attaching to the list view.
			convertView = LayoutInflater.from(context).inflate(R.layout.maker_detail_comment_item, parent,false);
			objectView.maker_information_author_name_tv = (TextView) convertView.findViewById(R.id.maker_information_author_name_tv);
			objectView.maker_information_publish_time_tv = (TextView) convertView.findViewById(R.id.maker_information_publish_time_tv);
			objectView.praise_number_tv = (TextView) convertView.findViewById(R.id.praise_number_tv);
			objectView.comment_number_tv = (TextView) convertView.findViewById(R.id.comment_number_tv);
			objectView.maker_detailcomment_item_content_tv = (TextView) convertView.findViewById(R.id.maker_detailcomment_item_content_tv);
			objectView.comment_headicon_iv = (ImageView) convertView.findViewById(R.id.comment_headicon_iv);
			objectView.praise_icon_iv = (ImageView) convertView.findViewById(R.id.praise_icon_iv);
			objectView.praise_icon_and_number_rl = (RelativeLayout) convertView.findViewById(R.id.praise_icon_and_number_rl);
			objectView.comment_icon_and_number_rl = (RelativeLayout) convertView.findViewById(R.id.comment_icon_and_number_rl);
			convertView.setTag(objectView);
		}else {
			objectView = (ObjectView) convertView.getTag();
		}
		MakerDetailCommentEntity makerDetailCommentEntity = list.get(position);
		//评论回复数
		CommentNum = makerDetailCommentEntity.getCommentNum().toString();
		objectView.comment_number_tv.setText(CommentNum);
		//评论点赞数
		CommentPraiseNum = makerDetailCommentEntity.getCommentPraiseNum().toString();
		objectView.praise_number_tv.setText(CommentPraiseNum);
		//制客ID
		MakerID = makerDetailCommentEntity.getMakerID().toString();
		//评论内容
		Content = makerDetailCommentEntity.getContent().toString();
		objectView.maker_detailcomment_item_content_tv.setText(Content);
		CommentID = makerDetailCommentEntity.getCommentID().toString();
		CommentName = makerDetailCommentEntity.getCommentName().toString();
		BeReplyName = makerDetailCommentEntity.getBeReplyName().toString();
		// An empty BeReplyName marks a top-level comment; otherwise the line reads "CommentName 回复
		// BeReplyName".
		if(BeReplyName.equals("")){
			objectView.maker_information_author_name_tv.setText(CommentName);
		}else {
			objectView.maker_information_author_name_tv.setText(CommentName + " 回复 "+BeReplyName);
		}
		CommentTime = makerDetailCommentEntity.getCommentTime().toString();
		// The raw CommentTime string is converted by WebService.MakerComputationTime before
		// display.
		String time = WebService.MakerComputationTime(CommentTime);
		objectView.maker_information_publish_time_tv.setText(time);
		ReplyCommentID = makerDetailCommentEntity.getCommentTime().toString();
		MainID = makerDetailCommentEntity.getMainID().toString();
		ID = makerDetailCommentEntity.getID().toString();
		IsPraise = makerDetailCommentEntity.getIsPraise().toString();
		// Only "1" counts as praised; both branches set an icon, because a recycled row may still
		// show the other one.
		if(IsPraise.equals("1")){//已赞
			objectView.praise_icon_iv.setImageResource(R.drawable.zan_yizan);
		}else {//未赞
			objectView.praise_icon_iv.setImageResource(R.drawable.zan_weizan);
		}
		// The avatar URL is the fixed image path with the entity's HeadImg value appended.
		url = "http://img.example/UploadImg/"+makerDetailCommentEntity.getHeadImg().toString();
		new LoadNetPicture().getPicture(url, objectView.comment_headicon_iv);
	    // The position tag lets onClick check that the view still belongs to the row its listener
	    // was made for.
	    objectView.praise_icon_and_number_rl.setTag(position);
		// A fresh listener is attached on every bind, so a recycled view's listener always carries
		// the entity and holder of its current row.
		objectView.praise_icon_and_number_rl.setOnClickListener(new MyClickedListener(objectView, position, makerDetailCommentEntity));
		return convertView;
	}
	
	/**
	 * 点赞并处理返回结果
	 * @param CommentID
	 * @param PraiseID
	 */
	private void AddMakerCommentPraise(int CommentID,int PraiseID,final MakerDetailCommentEntity makerDetailCommentEntity,final int position,final ObjectView objectView){
		final Map<String,Object> map = new HashMap<String, Object>();
		@SuppressWarnings("unused")
		AsyncTask<Void, Void, Boolean> mAsync=new AsyncTask<Void, Void, Boolean>() {
			String praiseResponse = null;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				map.put("CommentID", CommentID);
				map.put("PraiseID", PraiseID);
			}
			@Override
			protected Boolean doInBackground(Void... params) {
				Boolean isConnent=false;
				SoapObject object = WebService.callMakerWebService("AddMakerCommentPraise", map, "http://tempuri.org/AddMakerCommentPraise");
				if(object != null){
					praiseResponse = object.getProperty("AddMakerCommentPraiseResult").toString();
					isConnent=true;
				}
				return isConnent;
			}
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
					Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
					objectView.praise_icon_iv.setImageResource(R.drawable.zan_yizan);
					objectView.praise_number_tv.setText(Integer.parseInt(makerDetailCommentEntity.getCommentPraiseNum())+1);
				}else {
					Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
				}
				notifyDataSetChanged();
				objectView.praise_icon_and_number_rl.setClickable(true);
			}
		};
	}
	
	/**
	 * AsyncTask处理异步点赞
	 */
	class MyAsync  extends AsyncTask<Void, Void, Boolean>{
		private int CommentID;
		private int PraiseID;
		private MakerDetailCommentEntity makerDetailCommentEntity;
		private int position;
		private ObjectView objectView;
		MyAsync(int CommentID, int PraiseID,
			MakerDetailCommentEntity makerDetailCommentEntity, int position,
			ObjectView objectView) {
			this.CommentID = CommentID;
			this.PraiseID = PraiseID;
			this.makerDetailCommentEntity = makerDetailCommentEntity;
			this.position = position;
			this.objectView = objectView;
		}
		/**
		 * Instance initializers run before the constructor body, so the IDs are put into the map
		 * in onPreExecute, after the constructor has set them.
		 */
		final Map<String,Object> map = new HashMap<String, Object>();
		String praiseResponse = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			map.put("CommentID", CommentID);
			map.put("PraiseID", PraiseID);
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean isConnent=false;
			SoapObject object = WebService.callMakerWebService("AddMakerCommentPraise", map, "http://tempuri.org/AddMakerCommentPraise");
			// Any non-null SOAP object counts as success, whatever praiseResponse holds; then a
			// count of "5" becomes "6" and IsPraise becomes "1", and a non-numeric count makes
			// parseInt throw.
			if(object != null){
				praiseResponse = object.getProperty("AddMakerCommentPraiseResult").toString();
				//点赞成功后更新数据源
				makerDetailCommentEntity.setCommentPraiseNum(((Integer.parseInt(makerDetailCommentEntity.getCommentPraiseNum())+1))+"");
				makerDetailCommentEntity.setIsPraise("1");
				isConnent=true;
			}
			return isConnent;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
				// Writes through the adapter's shared view fields set by the listener, not through
				// this task's own holder.
				praiseImageView.setImageResource(R.drawable.zan_yizan);
				praiseTextView.setText(makerDetailCommentEntity.getCommentPraiseNum());
			}else {
				Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
			}
			// Rebinding redraws the rows from the entity, which now carries the new count and
			// IsPraise value.
			notifyDataSetChanged();
			// Runs on success and failure alike, re-enabling the praise area that onClick
			// disabled.
			objectView.praise_icon_and_number_rl.setClickable(true);
		}
	}
	
	/**
	 * 点击监听
	 */
	class MyClickedListener implements View.OnClickListener{

		int position;
		MakerDetailCommentEntity makerDetailCommentEntity;
		ObjectView objectView;
		
		public MyClickedListener(ObjectView objectView,int position,MakerDetailCommentEntity makerDetailCommentEntity) {
			this.objectView = objectView;
			this.position = position;
			this.makerDetailCommentEntity = makerDetailCommentEntity;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.praise_icon_and_number_rl:
				// No logged-in user ID: open the login screen and send no request.
				if(MainActivity.userLinjieId==null){
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}else {
					// Tag and position are set together in getView, so this holds unless the view
					// was rebound to another row.
					if (position == Integer.parseInt(v.getTag().toString())) {
						// An already praised comment only gets a toast and no request.
						if (makerDetailCommentEntity.getIsPraise().equals("1")) {
							Toast.makeText(context, "您已点过赞",Toast.LENGTH_SHORT).show();
						} else {
							// These fields must be set before execute so that onPostExecute can
							// find this row's views.
							praiseImageView = objectView.praise_icon_iv;
							praiseTextView = objectView.praise_number_tv;
							// The entity ID is sent as CommentID and the user ID as PraiseID; both
							// must parse as int.
							new MyAsync(Integer.parseInt(makerDetailCommentEntity.getID()), Integer.parseInt(MainActivity.userLinjieId),makerDetailCommentEntity, position,objectView).execute();
							// Blocks repeat taps until onPostExecute makes the area clickable
							// again.
							objectView.praise_icon_and_number_rl.setClickable(false);
						}
					}
				}
			
				break;
			case R.id.comment_icon_and_number_rl:
				// For a logged-in user this case does nothing.
				if(MainActivity.userLinjieId==null){
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Holds one row's child views; stored as the row's tag and reused when the row is recycled.
	 */
	class ObjectView{
		TextView maker_information_author_name_tv;
		TextView maker_information_publish_time_tv;
		TextView praise_number_tv;
		TextView comment_number_tv;
		TextView maker_detailcomment_item_content_tv;
		ImageView comment_headicon_iv;
		ImageView praise_icon_iv;
		RelativeLayout praise_icon_and_number_rl;
		RelativeLayout comment_icon_and_number_rl;
	}
}
