/*
 * Shows a list of group activities that pages in from a SOAP service, with four filter dropdowns
 * above it. onCreate binds the views, wires the listeners and asks for the first three rows.
 * callActivityNewList runs the ActivityNewList call off the main thread, parses each row into a
 * GroupActivityEntity and posts the page to handler, which appends it to list and rebuilds the
 * adapter. bottonid and FLAG are shared between the scroll listener, the background task and the
 * handler: bottonid holds the ID of the last parsed row as the cursor for the next page, and FLAG
 * blocks a second load-more until the handler answers. Tapping a row opens the detail screen with
 * that row's ID.
 */
package net.landaro.weplat.discover;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.landaro.weplat.BaseActivity;
import net.landaro.weplat.R;
import net.landaro.weplat.adapter.NearActAdapter;
import net.landaro.weplat.entity.GroupActivityEntity;
import net.landaro.weplat.popupwindow.ActMainCityPopupwindow;
import net.landaro.weplat.popupwindow.ActMainCostPopupwindow;
import net.landaro.weplat.popupwindow.ActMainTimePopupwindow;
import net.landaro.weplat.popupwindow.ActMainTypePopupwindow;
import net.landaro.weplat.popupwindow.ReplyCommentPopupWindow;
import net.landaro.weplat.util.CommentUtil;
import net.landaro.weplat.util.WebService;
import net.landaro.weplat.view.RefreshListView;

import org.ksoap2.serialization.SoapObject;

/**
 * Acts as its own click, item-click, pull-to-refresh and cancel listener, so all of these
 * callbacks land in the methods below.
 */
public class NearActActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        RefreshListView.OnRefreshListener, RefreshListView.OnCancelListener {

    private RefreshListView listview;
    /**
     * Each filter is a pair of TextViews, a normal and a pressed one, with only one of the two
     * visible at a time; both always get the same label text, so either can be shown without a
     * stale caption.
     */
    private TextView actTypeText, actTypeText_pressed, cityText,
            cityText_pressed, timeText, timeText_pressed, costText,
            costText_pressed;
    private String userId, RContent, ActivityId;
    private ReplyCommentPopupWindow commentPopupWindow;
    private LinearLayout actmain_fragment_head_ll;
    private ImageView back;
    private String likeActId;
    private int likeActPosition, activityPosition;
    CommentUtil commentUtil;
    NearActAdapter actAdapter;
    int lastItem;
    private String FLAG = "1";// 1代表可以上拉获取更多的数据,2代表禁止上拉获取更多的数据
    /**
     * Cursor sent as BottomID on each load-more. doInBackground overwrites it with each parsed
     * row's ID, so after a page it holds the last row's ID; a page with IDs 812, 811, 810 leaves
     * "810", and the next load-more sends BottomID "810".
     */
    private String bottonid = "100000000";
    /**
     * Footer row with the loading indicator; the scroll listener shows it, and every handler case
     * hides it again.
     */
    private View loadingView;
    /**
     * Backing data for the adapter; rows are appended to it only in handleMessage, which runs on
     * the main thread.
     */
    private List<GroupActivityEntity> list = new ArrayList<GroupActivityEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearact_main);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        listview = (RefreshListView) findViewById(R.id.refreshListview);
        actTypeText = (TextView) findViewById(R.id.actTypeText);
        actTypeText_pressed = (TextView) findViewById(R.id.actTypeText_pressed);
        cityText = (TextView) findViewById(R.id.cityText);
        cityText_pressed = (TextView) findViewById(R.id.cityText_pressed);
        timeText = (TextView) findViewById(R.id.timeText);
        timeText_pressed = (TextView) findViewById(R.id.timeText_pressed);
        costText = (TextView) findViewById(R.id.costText);
        costText_pressed = (TextView) findViewById(R.id.costText_pressed);
        actmain_fragment_head_ll = (LinearLayout) findViewById(R.id.actmain_fragment_head_ll);
        back = (ImageView) findViewById(R.id.back);
        // The footer is added before setAdapter because older ListView versions reject
        // addFooterView once an adapter is set. Because of it, getCount is one higher than the
        // number of rows: with no rows it is 1.
        loadingView = this.getLayoutInflater().inflate(R.layout.loading, null);
        listview.addFooterView(loadingView);
        // actAdapter is still null here; the handler installs a real adapter once the first page
        // arrives.
        listview.setAdapter(actAdapter);
    }

    @Override
    protected void initEvents() {
        actTypeText.setOnClickListener(this);
        actTypeText_pressed.setOnClickListener(this);
        cityText.setOnClickListener(this);
        cityText_pressed.setOnClickListener(this);
        timeText.setOnClickListener(this);
        timeText_pressed.setOnClickListener(this);
        costText.setOnClickListener(this);
        costText_pressed.setOnClickListener(this);
        back.setOnClickListener(this);
        listview.setOnItemClickListener(this);
        listview.setOnCancelListener(this);
        listview.setOnRefreshListener(this);

        // 上拉加载更多的监听方法
        try {
            listview.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                    // getCount includes the footer, so this fires when the footer itself is the
                    // last visible row. Example: 3 rows plus footer gives count 4, and the load
                    // starts once the list settles with position 3 in view.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            && view.getLastVisiblePosition() == view.getCount() - 1) {
                        // 如果滚动到最后一行
                        System.out.println("要执行getMoreData()加载更多的方法");
                        // FLAG gates load-more so a second idle event cannot start another
                        // request. It returns to "1" only in handler cases 0 and 1; case 2 leaves
                        // it at "2", so after a load-more page comes back empty no further pages
                        // are requested for the life of the activity.
                        if ("1".equals(FLAG)) {
                            FLAG = "2";
                            loadingView.setVisibility(View.VISIBLE);
                            // Asks for five more rows after the cursor left by the previous page.
                            callActivityNewList(5, bottonid);
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Index of the last visible row, counting the footer: with firstVisibleItem 3
                    // and 5 rows visible, lastItem is 7.
                    lastItem = firstVisibleItem + visibleItemCount - 1;
                }
            });
        } catch (Exception e) {
            System.out.println("滑动异常guznz" + e);
        }
        // First page of three rows from the same starting cursor bottonid holds; FLAG is still
        // "1", so the handler takes its initial-load branch.
        callActivityNewList(3, "100000000");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Swaps in the pressed label for as long as the dropdown is open; the dismiss listener
            // below swaps it back.
            case R.id.timeText:
                timeText.setVisibility(View.GONE);
                timeText_pressed.setVisibility(View.VISIBLE);

                // A new popup is built on every tap and anchored below the header row, so its
                // click listeners must be attached again each time.
                final ActMainTimePopupwindow actMainTimePopupwindow = new ActMainTimePopupwindow(
                        this);
                actMainTimePopupwindow.showAsDropDown(actmain_fragment_head_ll);
                // Each choice only rewrites both time labels and closes the popup; no list request
                // is made with the chosen filter, and the same holds for the type, city and cost
                // dropdowns.
                actMainTimePopupwindow.NoLimitText
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                timeText.setText("不限");
                                timeText_pressed.setText("不限");
                                actMainTimePopupwindow.dismiss();
                            }
                        });
                actMainTimePopupwindow.TodayText
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                timeText.setText("今日");
                                timeText_pressed.setText("今日");
                                actMainTimePopupwindow.dismiss();
                            }
                        });
                actMainTimePopupwindow.WeekText
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                timeText.setText("近一周");
                                timeText_pressed.setText("近一周");
                                actMainTimePopupwindow.dismiss();
                            }
                        });
                actMainTimePopupwindow.MonthText
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                timeText.setText("近一月");
                                timeText_pressed.setText("近一月");
                                actMainTimePopupwindow.dismiss();
                            }
                        });
                // Runs on any dismissal, including the one a choice triggers, so the normal label
                // always comes back.
                actMainTimePopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        timeText_pressed.setVisibility(View.GONE);
                        timeText.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case R.id.actTypeText:
                actTypeText.setVisibility(View.GONE);
                actTypeText_pressed.setVisibility(View.VISIBLE);

                final ActMainTypePopupwindow actMainTypePopupwindow = new ActMainTypePopupwindow(
                        this);
                actMainTypePopupwindow.showAsDropDown(actmain_fragment_head_ll);
                actMainTypePopupwindow.actTypeListview
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                // The label is the toString of the adapter item at the tapped
                                // position, written to both views of the pair.
                                actTypeText.setText(parent.getAdapter()
                                        .getItem(position).toString());
                                actTypeText_pressed.setText(parent.getAdapter()
                                        .getItem(position).toString());
                                actMainTypePopupwindow.dismiss();
                            }
                        });

                actMainTypePopupwindow
                        .setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                actTypeText_pressed.setVisibility(View.GONE);
                                actTypeText.setVisibility(View.VISIBLE);
                            }
                        });

                break;
            // Tapping the pressed label only swaps the pair back; it does not close any popup that
            // is open.
            case R.id.actTypeText_pressed:
                actTypeText_pressed.setVisibility(View.GONE);
                actTypeText.setVisibility(View.VISIBLE);
                break;
            case R.id.cityText:
                cityText.setVisibility(View.GONE);
                cityText_pressed.setVisibility(View.VISIBLE);

                final ActMainCityPopupwindow actMainCityPopupwindow = new ActMainCityPopupwindow(
                        this);
                actMainCityPopupwindow.showAsDropDown(actmain_fragment_head_ll);
                actMainCityPopupwindow.actCityListview
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                cityText.setText(parent.getAdapter()
                                        .getItem(position).toString());
                                cityText_pressed.setText(parent.getAdapter()
                                        .getItem(position).toString());
                                actMainCityPopupwindow.dismiss();
                            }
                        });
                actMainCityPopupwindow
                        .setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                cityText_pressed.setVisibility(View.GONE);
                                cityText.setVisibility(View.VISIBLE);
                            }
                        });

                break;
            case R.id.cityText_pressed:
                cityText_pressed.setVisibility(View.GONE);
                cityText.setVisibility(View.VISIBLE);
                break;
            case R.id.timeText_pressed:
                timeText_pressed.setVisibility(View.GONE);
                timeText.setVisibility(View.VISIBLE);
                break;
            case R.id.costText:
                costText.setVisibility(View.GONE);
                costText_pressed.setVisibility(View.VISIBLE);

                // Same pattern as the time filter, with fixed choices for all, free and paid.
                final ActMainCostPopupwindow actMainCostPopupwindow = new ActMainCostPopupwindow(
                        this);
                actMainCostPopupwindow.showAsDropDown(actmain_fragment_head_ll);
                actMainCostPopupwindow.AllText
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                costText.setText("全部");
                                costText_pressed.setText("全部");
                                actMainCostPopupwindow.dismiss();
                            }
                        });
                actMainCostPopupwindow.FreeText
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                costText.setText("免费");
                                costText_pressed.setText("免费");
                                actMainCostPopupwindow.dismiss();
                            }
                        });
                actMainCostPopupwindow.ChargeText
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                costText.setText("收费");
                                costText_pressed.setText("收费");
                                actMainCostPopupwindow.dismiss();
                            }
                        });
                actMainCostPopupwindow
                        .setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                costText_pressed.setVisibility(View.GONE);
                                costText.setVisibility(View.VISIBLE);
                            }
                        });

                break;
            case R.id.costText_pressed:
                costText_pressed.setVisibility(View.GONE);
                costText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    // 获取最新的活动列表
    public void callActivityNewList(final int num, final String bottomID) {
        // Filled in onPreExecute on the main thread before doInBackground reads it; num is the
        // page size and BottomID the cursor.
        final Map<String, Object> map = new HashMap<String, Object>();
        putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                map.put("num", num);
                map.put("BottomID", bottomID);
            }

            // The page's rows, handed to the handler and added to list on the main thread.
            private List<GroupActivityEntity> page = new ArrayList<GroupActivityEntity>();

            @Override
            protected Boolean doInBackground(Void... params) {
                // A null result means the service gave no answer, which is reported as message 1
                // and makes the task return false.
                SoapObject result = WebService.callWebActivity(
                        "ActivityNewList", map,
                        "http://Activity.org/ActivityNewList");
                boolean flag;
                if (null != result) {
                    // The response wraps its data in ActivityNewListResult, and the rows sit under
                    // its second property, at index 1.
                    SoapObject ActivityCateListResult = (SoapObject) result.getProperty("ActivityNewListResult");
                    SoapObject ActivityNewList = (SoapObject) ActivityCateListResult
                            .getProperty(1);
                    Log.i("数据哈哈哈哈", ActivityNewList.toString());
                    // ksoap2 prints a SoapObject with no properties as anyType{}, so this branch
                    // means the service answered with no rows and sends message 2.
                    if (!ActivityNewList.toString().equals("anyType{}")) {
                        // 解析分页的数据
                        SoapObject ActivityList = (SoapObject) ActivityNewList
                                .getProperty(0);
                        // Each child is one activity; every field is read by property name and
                        // kept as its string form, including the counts.
                        for (int i = 0; i < ActivityList.getPropertyCount(); i++) {
                            SoapObject ActivityDetail = (SoapObject) ActivityList
                                    .getProperty(i);
                            GroupActivityEntity activityEntity = new GroupActivityEntity();
                            activityEntity.setID(ActivityDetail.getProperty(
                                    "ID").toString());
                            // Overwritten for every row, so only the last row's ID survives as the
                            // cursor for the next load-more.
                            bottonid = ActivityDetail.getProperty("ID")
                                    .toString();
                            activityEntity
                                    .setActivityTheme(ActivityDetail
                                            .getProperty("ActivityTheme")
                                            .toString());
                            activityEntity.setStartTime(ActivityDetail
                                    .getProperty("StartTime").toString());
                            activityEntity.setEndTime(ActivityDetail
                                    .getProperty("EndTime").toString());
                            activityEntity.setActivitySite(ActivityDetail
                                    .getProperty("ActivitySite").toString());
                            activityEntity.setActivityImg1(ActivityDetail
                                    .getProperty("ActivityImg1").toString());
                            activityEntity
                                    .setBrowseCount(ActivityDetail.getProperty(
                                            "BrowseCount").toString());
                            activityEntity.setCommentCount(ActivityDetail
                                    .getProperty("CommentCount").toString());
                            activityEntity.setPraiseCount(ActivityDetail
                                    .getProperty("PraiseCount").toString());
                            // The page is added to list on the main thread, where the adapter reads
                            // it. Rows accumulate across pages and are never cleared.
                            page.add(activityEntity);
                            Log.i("活动列表里面有这么些东西：", page.toString());
                        }
                        // Message 0 carries this task's own page list, so the handler appends just
                        // these rows to list.
                        Message msg1 = new Message();
                        msg1.what = 0;
                        msg1.obj = page;
                        handler.sendMessage(msg1);
                    } else {
                        Message msg1 = new Message();
                        msg1.what = 2;
                        handler.sendMessage(msg1);
                    }
                    // True whenever the service answered, even when the page was empty.
                    flag = true;
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    flag = false;
                }
                return flag;
            }
        });
    }

    /**
     * Built when the activity is constructed on the main thread, so it is bound to the main looper
     * and handleMessage runs there, where list and the views may be touched.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // In case 0, obj is always the List of GroupActivityEntity that doInBackground
                    // built, which makes this unchecked cast hold.
                    list.addAll((List<GroupActivityEntity>) msg.obj);
                    // 如果FLAG跟初始化FLAG不同，则进行刷新数据
                    if (FLAG.equals("2")) {// 表示正在刷新数据
                        loadingView.setVisibility(View.GONE);
                        // A new adapter is built over the whole accumulated list on every page
                        // rather than notifying the old one.
                        actAdapter = new NearActAdapter(NearActActivity.this, list);
                        listview.setAdapter(actAdapter);
                        FLAG = "1";
                    } else {// 初次加载数据，FLAG=1
                        loadingView.setVisibility(View.GONE);
                        actAdapter = new NearActAdapter(NearActActivity.this, list);
                        listview.setAdapter(actAdapter);
                    }
                    break;
                // No answer from the service: FLAG goes back to "1", so scrolling to the footer
                // again retries the same cursor.
                case 1:
                    showCustomToast("请检查网络");
                    loadingView.setVisibility(View.GONE);
                    FLAG = "1";
                    break;
                // Empty page: FLAG is left as it was, which after a load-more keeps further
                // requests blocked.
                case 2:
                    showCustomToast("已全部加载完毕");
                    loadingView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * These lifecycle hooks only defer to BaseActivity.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pull-to-refresh and cancel do nothing here; the list only grows through the scroll listener.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The cast relies on the adapter's items being GroupActivityEntity objects; header and
        // footer positions reach the null check below instead.
        GroupActivityEntity activityEntity = (GroupActivityEntity) parent.getAdapter().getItem(position);
        // The header and the loading footer hold no activity.
        if (activityEntity == null) {
            return;
        }
        // Passes the row's ID, the string read from the service's ID property, under the key
        // activityId.
        Intent intent = new Intent(this, ActivityDetail.class);
        intent.putExtra("activityId", activityEntity.getID());
        startActivity(intent);

    }

}
