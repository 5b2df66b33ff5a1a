/*
 * Lists the daily stories of a category, whose cate_id comes from the starting Intent, in an
 * expandable list grouped by day with an image above it. initData fetches one page and replaces
 * listAll. Pull-to-refresh resets to page 1 and fetches again, and load-more appends the next page
 * to listAll. Every result goes through setData, which regroups all of listAll into groupList and
 * childList and builds a new adapter with all groups expanded.
 */
package com.sylario.app.huhumjb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.ExpandableAdapter;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.StoryModel;
import com.sylario.app.huhumjb.scrollview.MyScrollView;
import com.sylario.app.huhumjb.scrollview.NestedExpandaleListView;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class HomeDailyListActivity extends BaseActivity{

    public TextView header_title;
    private NestedExpandaleListView expandableListView;
    private ExpandableAdapter myAdapter;
    private List<String> groupList;
    /**
     * childList.get(i) holds the stories for groupList.get(i); the two lists are built together
     * and must stay the same length.
     */
    private ArrayList<ArrayList<HashMap<String, Object>>> childList;

    public TwinklingRefreshLayout refreshLayout;
    public MyScrollView my_scrollView;
    /**
     * All stories received so far across pages; each regrouping starts from this list.
     */
    ArrayList<HashMap<String, Object>> listAll = new ArrayList<>();
    public GifImageView img_gif;

    /**
     * The page loaded last; each screen starts on page 1.
     */
    private int pg = 1;

    @Override
    public int getLayoutResId() {
        return R.layout.home_daily_list_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        header_title.setText("每日一听");
        expandableListView = (NestedExpandaleListView) findViewById(R.id.expendable_listview);
        groupList = new ArrayList<>();
        childList = new ArrayList<>();

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setHeaderView(new SinaRefreshView(this));
        refreshLayout.setBottomView(new LoadingView(this));
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            //刷新
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The groups are cleared here, but listAll is replaced only when the page-1
                // response arrives.
                groupList.clear();
                childList.clear();
                pg = 1;
                initData();
                // Ends the refresh animation right after the request is started, without waiting
                // for its listener.
                refreshLayout.finishRefreshing();
            }

            //加载更多
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
               // From page 1 this moves to page 2 before the first load-more request. After each
               // completed load-more pg rises again, so page 2 is followed by page 3.
               if(pg==1)
               {
                   pg++;
               }
                Intent intent = getIntent();
                StoryModel dailymodel = new StoryModel(HomeDailyListActivity.this);
                dailymodel.loadDailyStoryList(intent.getStringExtra("cate_id"), pg + "",new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent e) {
                        // Clearing is needed because setData regroups all of listAll; without it,
                        // earlier groups would be appended a second time.
                        groupList.clear();
                        childList.clear();
                        pg++;
                        ArrayList<HashMap<String, Object>> stories = (ArrayList<HashMap<String, Object>>) e.getmObj1();
                        listAll.addAll(stories);
                        // The second result object is used as the image URL for img_gif; toString
                        // throws if it is null, before setData runs.
                        setData(listAll,e.getmObj2().toString());
                    }
                    @Override
                    public void onException(String msg) {
                    }
                });
                refreshLayout.finishLoadmore();
            }
        });

        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        StoryModel dailymodel = new StoryModel(this);
        dailymodel.loadDailyStoryList(intent.getStringExtra("cate_id"), pg + "",new AppPostListener() {
            @Override
            public void onCompletion(TestEvent e) {
                ArrayList<HashMap<String, Object>> stories = (ArrayList<HashMap<String, Object>>) e.getmObj1();
                // Replaces rather than appends, so both the initial load and a refresh restart
                // listAll from page 1.
                listAll = stories;
                setData(listAll,e.getmObj2().toString());
            }
            @Override
            public void onException(String msg) {
            }
        });
    }

    private void setData(ArrayList<HashMap<String, Object>> listAll,String imgUrl)
    {
        addDailyData(listAll);

        img_gif.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().placeholder(R.drawable.load_default_icon).cornerRadius().loadImage(imgUrl, img_gif);

        initListView();
    }

    private void addDailyData(ArrayList<HashMap<String, Object>> listAll1) {

        ArrayList<HashMap<String, Object>> list_all = StringUtils.invertOrderList(listAll1);
        // Null or empty data leaves groupList and childList as they were.
        if (list_all == null || list_all.isEmpty()) {
            return;
        }

        // create_time must have at least ten characters. The first ten form the day key compared
        // with StringUtils.getCurrentDate(), and characters 5 to 9 form the group label.
        String time = list_all.get(0).get("create_time").toString().substring(0,10);
        if (time.equals(StringUtils.getCurrentDate())) {
            groupList.add("今天");
        }
        else {
            groupList.add(list_all.get(0).get("create_time").toString().substring(5,10));
        }

        // A new label is added each time an item's day key differs from the previous one, so item
        // order decides grouping: days A, A, B, A give three labels, and the last repeats the
        // first.
        for(int i = 0;i<list_all.size();i++)
        {
            String time_compare = list_all.get(i).get("create_time").toString().substring(0,10);
            if(!time.equals(time_compare))
            {
                time = time_compare;
                groupList.add(list_all.get(i).get("create_time").toString().substring(5,10));
            }
        }

        for(int i = 0;i<groupList.size();i++)
        {
            ArrayList<HashMap<String,Object>> item = new ArrayList<HashMap<String,Object>>();
            // Each story whose characters match a label, or each of today's stories for the "今天"
            // label, goes into that group; a repeated label therefore gets the same stories as its
            // first occurrence.
            for(int j = 0;j<list_all.size();j++)
            {
                if(groupList.get(i).equals(list_all.get(j).get("create_time").toString().substring(5,10))
                        || groupList.get(i).equals("今天") && StringUtils.getCurrentDate().equals(list_all.get(j).get("create_time").toString().substring(0,10)))
                {
                    item.add(list_all.get(j));
                }
            }
            childList.add(item);
        }
    }

    private void initListView() {
        // A fresh adapter is built on each setData, so the list always reflects the current
        // groupList and childList.
        myAdapter = new ExpandableAdapter(HomeDailyListActivity.this, groupList, childList);
        expandableListView.setAdapter(myAdapter);
        // Every group starts expanded, and because the group click is consumed below, none can be
        // collapsed.
        for (int i = 0; i < groupList.size(); i++) {
            expandableListView.expandGroup(i);
        }

        // Puts the outer scroll view back at the top after each rebuild, including after a
        // load-more.
        my_scrollView.scrollTo(0, 0);
        my_scrollView.smoothScrollTo(0, 0);
        // group被点击时触发
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //返回true表示消费点击，分组不会收起
                return true;
            }
        });
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.header_back:
                finish();
                break;
        }
    }
}
