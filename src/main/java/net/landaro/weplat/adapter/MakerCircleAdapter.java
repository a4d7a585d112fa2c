/*
 * Binds a list of LinjieNote posts to list rows (avatar, name, relative time, city, text, like and
 * comment counts, image grid) and turns taps on a row into like and comment calls to a SOAP web
 * service. Row views are cached in lmap by position and reused from there rather than from
 * convertView. Like and comment requests run on background threads and report back through the
 * shared handler, whose what codes pick the update: 0 comment sent, 1 comment call failed, 2 like
 * answered, 3 like/comment state answered. A comment needs the comment-area listener to record
 * essayId and essayPosition and open the popup before its send button can call sendComment.
 */
package net.landaro.weplat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.landaro.weplat.MainActivity;
import net.landaro.weplat.R;
import net.landaro.weplat.activity.ImagePagerActivity;
import net.landaro.weplat.entity.LinjieNote;
import net.landaro.weplat.entity.ZanComment;
import net.landaro.weplat.popupwindow.ReplyCommentPopupWindow;
import net.landaro.weplat.util.CommentUtil;
import net.landaro.weplat.util.WebService;
import net.landaro.weplat.view.NoScrollGridView;

import org.ksoap2.serialization.SoapObject;

public class MakerCircleAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	List<LinjieNote> linjieNotes;
	 public static String adapter = null;
	 /**
	  * Written when a row's comment area is tapped and read by sendComment when the popup's send
	  * button fires, so they describe the last row whose comment popup was opened.
	  */
	 private String essayId;
	 private int essayPosition;
	 private String userId;
	 private String RContent;
	 String id;
	 public static LinjieNote linjieNote;
	 ImageView imageView;
	 TextView textView;
	 LinearLayout layoutzan;
	 String number;
	 /**
	  * Holds one inflated row per position; getView returns the stored view for any position it
	  * has already built, so this map grows with each distinct position shown.
	  */
	 HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	 /**
	  * Both are created in the comment branch of MyClickedListener; the send listener reads
	  * mEdtReply through them, so it depends on that branch having run first.
	  */
	 CommentUtil commentUtil;
	 private ReplyCommentPopupWindow commentPopupWindow;
	 
	 /**
	  * Each SOAP action is the service namespace followed by the method name, and the two are
	  * passed together to WebService.callWebService.
	  */
	 private String method_SelectYNComment="SelectYNComment";
	 private String soapAction_SelectYNComment="http://tempuri.org/"+method_SelectYNComment;
	 private String AddLinJieQPraise_method="AddLinJieQPraise";
	 private String AddLinJieQPraise_soap="http://tempuri.org/"+AddLinJieQPraise_method;
//点击回复事件指定方法
	  private OnClickListener itemsOnClickComment = new OnClickListener() {
	        // Only the send button is handled; an empty reply shows a toast and leaves the popup
	        // open, while non-empty text is read before the popup is dismissed and then sent.
	        public void onClick(View v) {
	            switch (v.getId()) {

	            case R.id.item_activity_comment_btn_send://发送按钮
	               
	                boolean isnull=commentUtil.isNull(commentPopupWindow.mEdtReply);
	                if(isnull){
	                	Toast.makeText(context, "不能为空", Toast.LENGTH_SHORT).show();
	                }else{
	                	RContent = commentPopupWindow.mEdtReply.getText().toString();
	                	
	                	commentPopupWindow.dismiss();
	                	
	                	sendComment(RContent);
	                	  // This toast appears right away, before the background call returns; the
	                	  // handler shows its own message once the service answers.
	                	  Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
	                }
	              
	                
	                break;
	            default:
	                break;
	            }
	        }
	    };
	/**
	 * The context must be an Activity, because it is cast to one here for the inflater and again
	 * when the comment popup is shown.
	 */
	public MakerCircleAdapter(Context context,List<LinjieNote> linjieNotes,String id) {
		super();
		this.context = context;
		this.linjieNotes = linjieNotes;
		this.id=id;
		inflater =((Activity) context).getLayoutInflater();
     
	}

	public int getCount() {
		return linjieNotes.size();
	}

	public Object getItem(int position) {
		return linjieNotes.get(position);
	}

	public long getItemId(int position) {
		// Uses the note's int hashCode, widened to long, as the row id.
		return linjieNotes.get(position).hashCode();
	}

	/**
	 * When the list is empty, view stays null and null is returned.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
         if(position>=0&&linjieNotes.size()>0)
         {
        	 // A position seen before gets its stored view and holder back, so only the data
        	 // binding below runs again for it.
        	 if (lmap.get(position) == null) {
				view = inflater.inflate(R.layout.item_linjiesuibi_fuijin, null);
				holder = new ViewHolder();
				holder.ivIcon = (ImageView) view.findViewById(R.id.Image_head);
				holder.tvName = (TextView) view.findViewById(R.id.item_activity_discovery_tv_name);
				holder.tvTime = (TextView) view.findViewById(R.id.item_activity_discovery_tv_time);
				holder.tvCity = (TextView) view.findViewById(R.id.item_activity_discovery_tv_city);
				holder.tvCommentInfo = (TextView) view.findViewById(R.id.item_activity_discovery_tv_content);
				holder.ivZan = (ImageView) view.findViewById(R.id.item_activity_discovery_iv_zan);
				holder.tvZan = (TextView) view.findViewById(R.id.item_activity_discovery_tv_zan);
				holder.ivComment = (ImageView) view.findViewById(R.id.item_activity_discovery_iv_comment);
				holder.tvComment = (TextView) view.findViewById(R.id.item_activity_discovery_tv_comment);
				holder.llZan = (LinearLayout) view.findViewById(R.id.item_activity_discovery_ll_zan);
				holder.llCity = (LinearLayout) view.findViewById(R.id.item_activity_discovery_ll_city);
				holder.llComment = (LinearLayout) view.findViewById(R.id.item_activity_discovery_ll_comment);
				holder.gridView = (NoScrollGridView) view.findViewById(R.id.item_activity_discovery_gv_gridView);
				lmap.put(position, view);
				view.setTag(holder);
			} else {
				view = lmap.get(position);
				holder = (ViewHolder) view.getTag();
			}
             if ( linjieNotes.size() == 0) {
	 			} else {
	 				LinjieNote linjieNote = (LinjieNote) getItem(position);
					 // The avatar address is the server's upload folder with the note's head image
					 // name appended.
					 ImageLoader.getInstance().displayImage("http://api.maker-host.example/UploadImg/"+linjieNote.getHeadimageurl(),holder.ivIcon);//头像
					 holder.tvName.setText(linjieNote.getName());
					 // Cuts the time at its first dot, so "12:30:45.250" becomes "12:30:45" before
					 // ComputationTime formats it.
					 String aa=linjieNote.getCreatetime().split("\\.")[0];
					 WebService ws=new WebService();
					 holder.tvTime.setText(ws.ComputationTime(aa));//时间
 					 
	 				 // The city is set only when it is not the text an empty SOAP element turns
	 				 // into; otherwise the row keeps whatever the layout already shows.
	 				 if(!linjieNote.getCity().equals("anyType{}")){
	 					 holder.tvCity.setText(linjieNote.getCity());
	 				 }
	 				 holder.tvCommentInfo.setText(linjieNote.getContent());//内容
	 				 holder.tvZan.setText(linjieNote.getDzno());//点赞数
	 				 holder.tvComment.setText(linjieNote.getPlno());//评论数
	 				 String   url     = linjieNote.getUrl();
	 				 String  name    = linjieNote.getName();
	 				 String  userid   = linjieNote.getLinjieno();
	 				 // A like state of "0" shows the not-liked icon and keeps the like area
	 				 // clickable; any other value shows the liked icon.
	 				 if ("0".equals(linjieNote.getDzstate())) {
							holder.ivZan.setImageResource(R.drawable.zan_weizan);
							holder.llZan.setClickable(true);	
					} else {
						holder.ivZan.setImageResource(R.drawable.zan_yizan);
						
					}
					if ("0".equals(linjieNote.getPlstate())) {
						holder.ivComment.setImageResource(R.drawable.comment);
					} else {
						holder.ivComment.setImageResource(R.drawable.comment_);
					}
					// If reading the image list throws, for example on a null list, the grid keeps
					// its previous visibility.
					try{
						if(linjieNote.getImageurls().size()>0){
							 holder.gridView.setVisibility(ViewGroup.VISIBLE);
						}else{
							 holder.gridView.setVisibility(ViewGroup.GONE);
						}
					}catch(Exception e)
					{
						
					}
					
					holder.ivIcon.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					});
					
					
					// Each view's tag is set to the row position; the listeners store the same
					// position and compare it with the tag before acting.
					holder.gridView.setTag(position);
					holder.gridView.setAdapter(new NoteGridAdapter(linjieNote.getImageurls(), context));//图片
					holder.gridView.setOnItemClickListener(new GridOnItemClickedListener(position,linjieNote));
					
					holder.llZan.setTag(position);
					holder.llZan.setOnClickListener(new MyClickedListener(holder,position,linjieNote));
					holder.llComment.setTag(position);
					holder.llComment.setOnClickListener(new MyClickedListener(holder,position,linjieNote));//回复
	 			}
         
         }
		return view;
	}
	
	static class ViewHolder {
		ImageView ivIcon,ivZan, ivComment, ivTransit;
		TextView tvName, tvTime, tvDistance, tvZan, tvComment, tvTransit, tvCommentInfo,tvCity;
		LinearLayout llZan,llCity, llComment, llTransit;
		NoScrollGridView gridView;
	}

	/**
	 * Opens ImagePagerActivity with every image of one note.
	 */
	class GridOnItemClickedListener implements OnItemClickListener {

		int position;
		LinjieNote linjieNote;

		public GridOnItemClickedListener(int position, LinjieNote linjieNote) {
			this.position = position;
			this.linjieNote = linjieNote;

		}

		/**
		 * The position parameter shadows the field, so image_index is the tapped grid cell rather
		 * than the list row.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ArrayList<String> imageUrls = new ArrayList<String>();
			// Copies the URLs into an ArrayList, which is Serializable and can therefore be put
			// into the Intent.
			imageUrls = parseArrayList(linjieNote.getImageurls());
			Intent intent = new Intent(context, ImagePagerActivity.class);
			intent.putExtra("image_urls", imageUrls);
			intent.putExtra("image_index", position);
			context.startActivity(intent);
		}
	}
	/**
	 * The map keys are the service's parameter names and are sent exactly as written; the
	 * commenter is MainActivity.userLinjieId.
	 */
	private void sendComment(final String content){
		final Map<String, Object> map=new HashMap<String, Object>();
		map.put("ActivityID", essayId);
		map.put("CommentID", MainActivity.userLinjieId);
		map.put("contert", content);
		Log.i("评论参数", map.toString());
		// essayPosition is copied into a final local before the thread starts, so a later comment
		// tap cannot change which row the handler updates.
		final int position=essayPosition;
		new Thread(){
    		public void run(){
    			// A response posts what 0 with the result text and row; a null response posts what
    			// 1, which shows the network toast.
    			SoapObject obj_SoapObject=WebService.callWebService("AddLinjieQuanComment", map, "http://tempuri.org/AddLinjieQuanComment");
    			if(obj_SoapObject!=null){
					String result =obj_SoapObject.getProperty("AddLinjieQuanCommentResult").toString();
					Message msg=new Message();
					msg.what=0;
					msg.obj=result;
					msg.arg1=position;
					handler.sendMessage(msg);
    			}else{
    				Message msg=new Message();
					msg.what=1;
					handler.sendMessage(msg);
    			}
    		}
    	}.start();
	}
	/**
	 * One listener class serves both the like area and the comment area of a row, choosing its
	 * branch by the clicked view's id.
	 */
	class MyClickedListener implements OnClickListener {
		int position;
		ViewHolder holder;
		LinjieNote linjieNote;

		public MyClickedListener(ViewHolder holder, int position,LinjieNote linjieNote) {
			this.holder = holder;
			this.position = position;
			this.linjieNote = linjieNote;
		}

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item_activity_discovery_ll_zan:
				if (position == Integer.parseInt(v.getTag().toString())) {
					// Liking needs state "0" and a logged-in user; the count is raised locally
					// (Dzno "5" becomes "6") and the state set to "1" before the service call, so
					// the row updates at once and a second tap does nothing.
					if ("0".equals(linjieNote.getDzstate())) {
						if (MainActivity.userLinjieId != null) {
							holder.llZan.setClickable(true);
							// Integer.parseInt throws if the stored like count is not a plain
							// number.
							int number1 =Integer.parseInt(linjieNote.getDzno());
							linjieNote.setDzno(String.valueOf(number1+1));
							linjieNote.setDzstate("1");
							number=holder.tvZan.getText().toString();
							textView=holder.tvZan;
							imageView=holder.ivZan;
							layoutzan=holder.llZan;
							imageView.setImageResource(R.drawable.zan_yizan);

							notifyDataSetChanged();
							
							sendPraise(position,holder);

						}else{
							Toast.makeText(context, "请先登录",Toast.LENGTH_SHORT).show();
						}

					}
				}
				break;
			case R.id.item_activity_discovery_ll_comment://回复
				if (position == Integer.parseInt(v.getTag().toString())) {
					
					if(MainActivity.userLinjieId==null){
						//未登录，提示先登录
						Toast.makeText(context, "请先登录",
								Toast.LENGTH_SHORT).show();
					}else{
						// Stores this row's note id and position for sendComment, which runs later
						// from the popup's send button.
						essayId = linjieNote.getId();
						essayPosition=position;
						//显示输入评论的popupWindow
						commentPopupWindow = new ReplyCommentPopupWindow((Activity)context, itemsOnClickComment);
						// The popup is anchored to nearbyfeeds_rl, so that view must exist in the
						// host Activity's layout.
						commentPopupWindow.showAtLocation((View) ((Activity)context)
				                .findViewById(R.id.nearbyfeeds_rl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 设置layout在PopupWindow中显示的位置
						
						commentUtil = new CommentUtil(context);
						commentUtil.openKeyboard(new Handler(), 0);//打开键盘
					}
					
					
				}
				break;

			}
		}

	}
	/**
	 * Sends a like for the note at position; the reply is posted as what 2 only when the service
	 * returns a non-null object.
	 */
	public void sendPraise(final int position,final ViewHolder holder)
	{
		final Map<String, Object> map=new HashMap<String, Object>();
		// If getItem fails here, the map stays incomplete and the request is still sent with it.
		try {
			map.put("LinJieQID", ((LinjieNote)getItem(position)).getId());
			map.put("PraiseID", MainActivity.userLinjieId);
		} catch (Exception e) {
			
		}
		new Thread(){
			public void run(){
    			SoapObject obj_SoapObject=WebService.callWebService(AddLinJieQPraise_method, map,AddLinJieQPraise_soap);  
				if(obj_SoapObject!=null){
					
					Message msg=new Message();
					msg.what=2;
					msg.obj=obj_SoapObject;
					msg.arg1=position;
					handler.sendMessage(msg);
				}
    		}
		}.start();
		
	
	    
	}
	/**
	 * Copies the list element by element into a new ArrayList; a null list throws.
	 */
	private ArrayList<String> parseArrayList (List<String> imgUrls){
		ArrayList<String> arrayList=new ArrayList<String>();
		for(int i=0;i<imgUrls.size();i++){
			arrayList.add(imgUrls.get(i));
		}
		return arrayList;
	}
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the adapter, so
	 * worker-thread results are handled there and may update views.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 0:
				String result =(String)msg.obj;
				// arg1 is the row that the comment was sent from.
				LinjieNote tempAd =linjieNotes.get(msg.arg1);
				// Raises the row's comment count (Plno "3" becomes "4") and sets Plstate to "1",
				// so the next getView shows the commented icon.
				int number =Integer.valueOf(tempAd.getPlno());
				tempAd.setPlno(String.valueOf(number+1));
				tempAd.setPlstate("1");
				notifyDataSetChanged();
				 Toast.makeText(context, "评论成功"+result, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(context, "请检查网络！", Toast.LENGTH_SHORT).show();
				break;
			case 2:
		   	 	SoapObject obj_SoapObject=(SoapObject)msg.obj;
		        if(null!=obj_SoapObject){
		        String name=obj_SoapObject.getProperty("AddLinJieQPraiseResult").toString();
		        if("点赞成功".equals(name)){
		        }
		        }
				break;
		   	 case 3:
		   		 
	   		  SoapObject likeJson=(SoapObject)msg.obj;
	  		  parseZan(likeJson);
	   		 
				break;
			}
			
		};
	};
	
	 private String method_SelectLinYouLinjieQT="SelectLinYouLinjieQT";
	 private String soapAction_SelectLinYouLinjieQT="http://tempuri.org/"+method_SelectLinYouLinjieQT;
	 private String method_SelectLinjieQFriendT="SelectLinjieQFriendT";
	 private String soapAction_SelectLinjieQFriendT="http://tempuri.org/"+method_SelectLinjieQFriendT;
	 private void isZan(final String linjieQid) {

			final Map<String, Object> map = new HashMap<String, Object>();
			map.put("LinjieQid", linjieQid);
			map.put("LinjieNo", MainActivity.userLinjieId);
			new Thread() {
				public void run() {
					SoapObject obj_SoapObject = WebService.callWebService(method_SelectYNComment, map, soapAction_SelectYNComment);
					if (obj_SoapObject != null) {
						Message msg = new Message();
						msg.what = 3;
						msg.obj = obj_SoapObject;
						handler.sendMessage(msg);
					}
				}
			}.start();

		}
		/**
		 * Reads SelectYNCommentResult, takes its property at index 1 as the table, and, unless
		 * that table is an empty SOAP element, walks the rows in its first property. CID, DID and
		 * ZID fill comment, zan and transit. A new object is built for each row, so the returned
		 * one holds the last row; null is returned for an empty table.
		 */
		private ZanComment parseZan(SoapObject zanJson) {
			SoapObject soap = (SoapObject) zanJson.getProperty("SelectYNCommentResult");
			SoapObject soapTable = (SoapObject) soap.getProperty(1);
			ZanComment zanComment =null;
			if (!"anyType{}".equals(soapTable.toString())) {
				SoapObject soapTableItem = (SoapObject) soapTable.getProperty(0);
				for (int i = 0; i < soapTableItem.getPropertyCount(); i++) {
					SoapObject s1 = (SoapObject) soapTableItem.getProperty(i);
					zanComment = new ZanComment();
					zanComment.setComment("" + s1.getProperty("CID"));
					zanComment.setZan("" + s1.getProperty("DID"));
					zanComment.setTransit("" + s1.getProperty("ZID"));

				}
				return zanComment;
			}else{
				return zanComment;
			}
			
		}
}
