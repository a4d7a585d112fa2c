/*
 * Binds group activity entities to list rows: a remote image through ImageLoader, title, site,
 * comment/like/read counts and a time span shortened by how much the start and end share. One
 * listener class handles the comment, like and share taps, and each action needs a logged-in user
 * ID held statically in MainActivity. A comment tap stores the target activity and position in
 * adapter fields and opens a reply popup; its send button posts the comment on a background
 * thread. A like raises the count locally and then posts it. Background threads report to a
 * main-thread Handler: what 0 means a comment was posted and raises that activity's comment count,
 * what 1 means the request failed.
 */
package net.landaro.weplat.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.landaro.weplat.MainActivity;
import net.landaro.weplat.R;
import net.landaro.weplat.entity.GroupActivityEntity;
import net.landaro.weplat.popupwindow.ReplyCommentPopupWindow;
import net.landaro.weplat.util.CommentUtil;
import net.landaro.weplat.util.ShareUtil;
import net.landaro.weplat.util.WebService;

import org.ksoap2.serialization.SoapObject;

public class NearActAdapter extends BaseAdapter {
    private Context context;
    private List<GroupActivityEntity> list;
    /**
     * ActivityId is set when the comment popup opens and read by sendComment; RContent holds the
     * text last sent.
     */
    private String essayCommentId,RContent,ActivityId;
    private ReplyCommentPopupWindow commentPopupWindow;
    CommentUtil commentUtil;
    /**
     * activityPosition is set with ActivityId and read by the handler when the comment result
     * arrives, so it names the activity whose popup was opened last.
     */
    private int activityPosition,likeActPosition;
    /**
     * likeActId is set just before sendPraise, which reads it into its request map.
     */
    private String userId,likeActId;

    public NearActAdapter(Context context, List<GroupActivityEntity> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holder pattern: child views are found once per inflated row and kept in the row's tag.
        ViewHander viewhander;
        if (convertView == null) {
            viewhander = new ViewHander();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.act_item, parent, false);
            viewhander.imageView = (ImageView) convertView
                    .findViewById(R.id.item_groupactivity_picture);
            viewhander.titleText = (TextView) convertView
                    .findViewById(R.id.item_activity_groupactivity_title);
            viewhander.timeText = (TextView) convertView
                    .findViewById(R.id.item_activity_groupactivity_time_tv);

            viewhander.addressText = (TextView) convertView
                    .findViewById(R.id.item_activity_groupactivity_location_tv);

            viewhander.commentText = (TextView) convertView
                    .findViewById(R.id.comment);

            viewhander.likeText = (TextView) convertView
                    .findViewById(R.id.like);

            viewhander.readText = (TextView) convertView
                    .findViewById(R.id.read);

            viewhander.shareImage = (ImageView) convertView
                    .findViewById(R.id.share);

            convertView.setTag(viewhander);
        } else {
            viewhander = (ViewHander) convertView.getTag();
        }
        GroupActivityEntity activityEntity = list.get(position);
        String id = activityEntity.getID();
        String title = activityEntity.getActivityTheme().toString();
        String address = activityEntity.getActivitySite().toString();

        String comment = activityEntity.getCommentCount().toString();
        String read = activityEntity.getBrowseCount().toString();
        String parise = activityEntity.getPraiseCount().toString();

        viewhander.titleText.setText(title);
        viewhander.addressText.setText(address);
        viewhander.commentText.setText(comment);
        viewhander.readText.setText(read);
        viewhander.likeText.setText(parise);

        // Each tappable view carries its position so the listener can check it still belongs to
        // this row.
        viewhander.commentText.setTag(position);
        // A fresh listener per view and bind keeps a recycled view tied to its current entity and
        // holder.
        viewhander.commentText.setOnClickListener(new MyOnClickListener(activityEntity, position, viewhander));

        viewhander.likeText.setTag(position);
        viewhander.likeText.setOnClickListener(new MyOnClickListener(activityEntity, position, viewhander));

        viewhander.shareImage.setTag(position);
        viewhander.shareImage.setOnClickListener(new MyOnClickListener(activityEntity, position, viewhander));

        // ImageLoader loads asynchronously into the view; the URL is the fixed path with
        // ActivityImg1 appended.
        ImageLoader
                .getInstance()
                .displayImage(
                        "http://img.example/UploadActivityImg/"
                                + activityEntity.getActivityImg1(),
                        viewhander.imageView);
        String times;
        String startTime=activityEntity.getStartTime().toString();
        // Start and end are expected as "date T time", with the date as year-month-day and the
        // time as hour:minute:second; a value without "T" makes time1[1] throw
        // ArrayIndexOutOfBoundsException.
        String []time1=startTime.split("T");  //从T字符处将时间分割开.数组下标为1的存的是分钟        为0的存的是年月日
        String date1=time1[0];
        String minute1=time1[1];
        String endTime=activityEntity.getEndTime().toString();
        String []time2=endTime.split("T");
        String date2=time2[0];
        String minute2=time2[1];
        String []date,dat1,dat2,min1,min2;
        // Same day: shows "MM月dd日 HH:mm-HH:mm" with the date once, and seconds are dropped because
        // only parts 0 and 1 of the time are used.
        if(date1.equals(date2)){   //如果开始时间和结束时间的日期(年月日)是相同的，则不显示重复的日期，只显示一个时间段
            date=date1.split("-");//用横杠 - 作为标记，把分割出来的字符串存到date数组里，数组下标为0的存的是年 为1  的存的是月  为2   的存的是日
            min1=minute1.split(":");
            min2=minute2.split(":");
            times=date[1]+"月"+date[2]+"日"+" "+min1[0]+":"+min1[1]+"-"+min2[0]+":"+min2[1];   //拼装成 时间的样式    例：12月29日 18:30-21:30
            System.out.println("时间："+times);
            viewhander.timeText.setText(times);

            System.out.println("输出date数组: "+date[0]+" "+date[1]);
        }
        else{
            dat1=date1.split("-");
            dat2=date2.split("-");
            min1=minute1.split(":");
            min2=minute2.split(":");
            String year1=dat1[0];
            String year2=dat2[0];
            // Same year but different days shows both month-day parts; different years add a
            // "yyyy年" prefix to each end.
            if(year1.equals(year2)){
                times=dat1[1]+"月"+dat1[2]+"日"+" "+min1[0]+":"+min1[1]+"-"+dat2[1]+"月"+dat2[2]+"日"+" "+min2[0]+":"+min2[1];
                System.out.println("时间："+times);
                viewhander.timeText.setText(times);
            }
            else{
                times=dat1[0]+"年"+dat1[1]+"月"+dat1[2]+"日"+" "+min1[0]+":"+min1[1]+"-"+dat2[0]+"年"+dat2[1]+"月"+dat2[2]+"日"+" "+min2[0]+":"+min2[1];
                System.out.println("时间："+times);
                viewhander.timeText.setText(times);
            }

        }
        return convertView;
    }
    class ViewHander {
        ImageView imageView, shareImage;
        TextView titleText, timeText, addressText;
        TextView readText, commentText, likeText;
    }

    /**
     * 发送评论
     *
     * @param content
     */
    private void sendComment(String content) {
        // The map carries the activity ID, the user ID and the text under the key "contert", read
        // by the thread below.
        final Map<String, Object> map = new HashMap<String, Object>();

        map.put("ActivityID", ActivityId);
        map.put("CommentID", MainActivity.userLinjieId);
        map.put("contert", content);

        // The SOAP call runs off the main thread; its result goes through the handler, because
        // views and toasts must be used on the main thread.
        new Thread() {
            @Override
            public void run() {
                SoapObject object = WebService.callWebActivity(
                        "AddActivityComment", map, "http://Activity.org/AddActivityComment");
                // A non-null response sends what 0 with the result string; null sends what 1.
                if (object != null) {
                    String result = object.getProperty(
                            "AddActivityCommentResult").toString();
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * 发送点赞
     */
    private void sendPraise() {
        // The like was already counted locally in onClick before this request starts.
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("ActivityID", likeActId);
        map.put("PraiseID", MainActivity.userLinjieId);

        new Thread() {
            @Override
            public void run() {
                SoapObject object = WebService.callWebActivity(
                        "AddActivityPraise", map, "http://Activity.org/AddActivityPraise");
                // Success sends no message; only a null response posts what 1, which shows the
                // network toast, and the count raised earlier stays.
                if (object == null) {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it, so the
     * adapter must be built on the main thread for these callbacks to touch views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    String result = (String) msg.obj;
                    // Uses activityPosition stored when the popup opened; Integer.valueOf throws
                    // if the stored count is not numeric, so "3" becomes "4" only for numeric
                    // text.
                    GroupActivityEntity activityEntity = list.get(activityPosition);
                    int commentCount = Integer.valueOf(activityEntity.getCommentCount());
                    activityEntity.setCommentCount(String.valueOf(commentCount + 1));
                    notifyDataSetChanged();

                    // The server's result string is appended to the success toast.
                    Toast.makeText(context, "评论成功" + result, Toast.LENGTH_SHORT).show();
                    break;
                }
                case 1:
                    Toast.makeText(context, "请检查网络！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 点击事件
     */
    public class MyOnClickListener implements View.OnClickListener {
        GroupActivityEntity groupActivityEntity;
        int position;
        ViewHander viewhander;

        public MyOnClickListener(GroupActivityEntity groupActivityEntity, int position, ViewHander viewhander) {
            this.groupActivityEntity = groupActivityEntity;
            this.position = position;
            this.viewhander = viewhander;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.comment:
                    Log.i("点击评论：", position + "  " + Integer.valueOf(v.getTag().toString()));
                    // Acts only when the tag still matches the position this listener was made
                    // for.
                    if (position == Integer.valueOf(v.getTag().toString())) {
                        if (MainActivity.userLinjieId == null) {
                            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                        } else {
                            // The target and position are stored before the popup opens, because
                            // the send button and the handler read them later.
                            ActivityId = groupActivityEntity.getID();
                            activityPosition = position;
                            // The context is cast to Activity, so the adapter must get an
                            // Activity; the popup is shown at the bottom, centred, anchored to
                            // actmain_fragment_main_ll.
                            commentPopupWindow = new ReplyCommentPopupWindow((Activity) context, itemsOnClickComment);
                            commentPopupWindow.showAtLocation((View) ((Activity) context).findViewById(R.id.actmain_fragment_main_ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                            commentUtil = new CommentUtil(context);
                            // CommentUtil opens the soft keyboard for the reply field through a
                            // new Handler on this thread.
                            commentUtil.openKeyboard(new Handler(), 0);
                        }
                    }
                    break;
                case R.id.like:
                    Log.d("点击点赞：",MainActivity.userLinjieId + "");
                    if (position == Integer.valueOf(v.getTag().toString())) {
                        if (MainActivity.userLinjieId == null) {
                            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                        } else {
                            // A like raises the count on the local entity at once and is then
                            // sent to the server.
                            likeActId = groupActivityEntity.getID();
                            likeActPosition = position;
                            // The count is raised before the request, e.g. "7" becomes "8", and
                            // notifyDataSetChanged redraws it at once.
                            int likeCount = Integer.valueOf(groupActivityEntity.getPraiseCount());
                            groupActivityEntity.setPraiseCount(String.valueOf(likeCount + 1));
                            notifyDataSetChanged();
                            sendPraise();
                        }
                    }
                    break;
                case R.id.share:
                    if (position == Integer.valueOf(v.getTag().toString())) {
                        if (MainActivity.userLinjieId == null) {
                            Toast.makeText(context, "请先登录",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // The share uses the activity's ID, its first image name and its
                            // content text.
                            ShareUtil shareUtil = new ShareUtil(context);
                            String shareUrl = WebService.shareUrl;
                            String id = groupActivityEntity.getID();
                            String localImage = groupActivityEntity
                                    .getActivityImg1();
                            String content = groupActivityEntity
                                    .getActivityContent();
                            shareUtil.setShareContent(id, localImage, content);
                            shareUtil.DoShare();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 设置弹出框的按钮点击监听
     */
    private View.OnClickListener itemsOnClickComment = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_activity_comment_btn_send:
                    // commentUtil and commentPopupWindow were both set when the comment popup
                    // opened, so this runs only after that tap.
                    boolean isnull = commentUtil.isNull(commentPopupWindow.mEdtReply);
                    if (isnull) {
                        Toast.makeText(context, "不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        RContent = (String) commentPopupWindow.mEdtReply.getText().toString();
                        // The popup is closed and the request started before any reply; "发送成功"
                        // shows at once, and the handler shows the server result later.
                        commentPopupWindow.dismiss();
                        sendComment(RContent);
                        Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
                    }

                    break;
                default:
                    break;
            }
        }
    };
}
