/*
 * Shows the user's voice diary as a timeline grouped by year and month, with a count of flowers
 * received. initData asks VoiceDiaryModel for the data. On success the praise count goes to the
 * header, initListView turns each dated entry into a one-child group for ExRecyclerViewAdapter,
 * and initUserData caches the first entry's icon and nickname in SessionUtil, where
 * VoiceDiaryMedalActivity reads them. A receiver registered in onCreate reruns initData whenever
 * its action arrives, and onDestroy unregisters it and releases the adapter.
 */
package com.sylario.app.huhumjb.activity.diary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.ChildBean;
import com.sylario.app.base.Bean.GroupBean;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.RecyclerAdapter.ViewProducer;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.ExRecyclerViewAdapter;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.VoiceDiaryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyVoiceDiaryActivity extends BaseActivity {
    public TextView header_title;
    public TextView text_flower_number;
    private ExRecyclerViewAdapter adapter;
    public RelativeLayout layout_null;
    BroadcastReceiveForJava receiver;

    /**
     * These hold the last year and month seen while building the list, so a label appears only
     * when the value changes from the previous kept entry; initData resets both so each reload
     * labels afresh.
     */
    private String myYear = "";
    private String myMonth = "";

    @Override
    public int getLayoutResId() {
        return R.layout.my_voice_diary_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView dereferences the bound view fields, so they must already be set when
        // super.onCreate returns.
        initView();
    }

    private void initView() {
        header_title.setText("我的日记");
        initBroadCast();
        initData();
    }

    private void initData() {
        myYear = "";
        myMonth = "";
        VoiceDiaryModel model = new VoiceDiaryModel(this);
        model.getPiazzaData(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // mObj1 is expected to be a map holding the praise count; a missing count shows as
                // 0.
                HashMap<String, Object> praise = (HashMap<String, Object>) event.getmObj1();
                String praiseStr = praise.get("praise") == null ? "0" : praise.get("praise").toString();
                text_flower_number.setText("已累计获得小红花：" + praiseStr + "朵");

                ArrayList<HashMap<String, Object>> diaryList = ((ArrayList<HashMap<String, Object>>) event.getmObj2());
                initListView(diaryList);
                initUserData(diaryList);
            }

            @Override
            public void onException(String msg) {
                // On failure only the empty-state layout is shown; any list and flower text from
                // an earlier load stay as they were.
                layout_null.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initUserData(ArrayList<HashMap<String, Object>> diaryList) {
        if (diaryList != null && diaryList.size() > 0) {
            // Only the first entry is read for profile data, and empty values never overwrite what
            // SessionUtil already holds.
            HashMap<String, Object> user = diaryList.get(0);
            String icon = user.get("icon") == null ? "" : user.get("icon").toString();
            String nickname = user.get("nickname") == null ? "" : user.get("nickname").toString();

            if(!icon.isEmpty()){
                SessionUtil.setIcon(user.get("icon").toString());
            }

            if(!nickname.isEmpty()){
                SessionUtil.setNickname(user.get("nickname").toString());
            }

            layout_null.setVisibility(View.GONE);
        } else {
            layout_null.setVisibility(View.VISIBLE);
        }
    }

    private void initListView(ArrayList<HashMap<String, Object>> diaryList) {
        // Each kept entry becomes its own GroupBean with a single ChildBean; the group title
        // carries the year only for the first entry of a new year, and the child's map carries the
        // month label.
        List<GroupBean> data = new ArrayList<GroupBean>();
        for (int i = 0; i < diaryList.size(); i++) {
            List<ChildBean> son = new ArrayList<ChildBean>();
            HashMap<String, Object> map = diaryList.get(i);

            String create_date = map.get("create_date") == null ? "" : map.get("create_date").toString();
            // Entries with a missing date, or a date of seven characters or fewer, are skipped
            // entirely and form no group.
            if (!create_date.isEmpty() && create_date.length() > 7) {
                // Example: "2021-03-15" gives year "2021" and month "03", which the leading-zero
                // strip turns into "3", labelled "3月"; "2021-11-02" keeps "11".
                String getYear = create_date.substring(0, 4);
                String getMonth = create_date.substring(5, 7);//月
                if(getMonth != null && getMonth.startsWith("0")){
                    getMonth = getMonth.substring(1);
                }

                // Only the month string is compared, not the year, so the label appears when the
                // month differs from the previous kept entry; the label is written into the
                // entry's own map.
                if (myMonth.equals(getMonth)) {
                    map.put("month", "");
                } else {
                    myMonth = getMonth;
                    map.put("month", getMonth + "月");
                }

                // This depends on the input index, so end is "1" on the final list entry when it
                // is kept, and "0" on all others.
                if (i == diaryList.size() - 1) {
                    map.put("end", "1");
                } else {
                    map.put("end", "0");
                }

                son.add(new ChildBean(map));

                if (!myYear.equals(getYear)) {
                    myYear = getYear;
                    data.add(new GroupBean(son, getYear + "年"));
                } else {
                    data.add(new GroupBean(son, ""));
                }
            }
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ExRecyclerViewAdapter(data);
        // The empty view is a static inflated layout, so its bind step has nothing to fill.
        adapter.setEmptyViewProducer(new ViewProducer() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder vh) {

            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_voice_diary_null, parent, false);
                return new DefaultEmptyViewHolder(view);
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.expandAll(data);
    }

    /**
     * MyVoiceDiaryActivity_ViewBinding wires this to the back button and the medal entry.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.voice_diary_medal://我的勋章
                gotoVoiceDiaryMedalActivity();
                break;
            default:
                break;
        }
    }

    private void gotoVoiceDiaryMedalActivity() {
        // Passes a fixed action key to ClickActionUtils before opening the medal screen.
        ClickActionUtils.clickAction("wd_wdrj_wdxz");
        Intent intent = new Intent(this, VoiceDiaryMedalActivity.class);
        startActivity(intent);
    }

    private void initBroadCast() {
        receiver = new BroadcastReceiveForJava();
        // Any broadcast with this action reloads the whole list; the priority only affects the
        // order among receivers of ordered broadcasts.
        IntentFilter mFilter = new IntentFilter("com.sylario.app.widget.view.my.voice.diary.play");
        mFilter.setPriority(999);
        registerReceiver(receiver, mFilter);
    }

    class BroadcastReceiveForJava extends BroadcastReceiver {
        public BroadcastReceiveForJava() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's extras are never read, so any matching non-null broadcast triggers a
            // full reload.
            if (intent == null) {
                return;
            }
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        // The catch keeps super.onDestroy running even if unregistering or releasing throws; if
        // unregisterReceiver throws, release is skipped.
        try {
            unregisterReceiver(receiver);
            if (adapter != null) {
                adapter.release();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        super.onDestroy();
    }
}
