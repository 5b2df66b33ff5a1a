/*
 * Lists the day's new stories. onCreate shows a progress dialog and asks StoryModel for the list.
 * It then tags each item with R.layout.item_story under the "View" key and gives the list to a
 * CateAndStoryAdapter in a vertical RecyclerView. onRestart redraws the existing adapter, and
 * onClick closes the screen from the back button.
 */
package com.sylario.app.huhumjb.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.CateAndStoryAdapter;
import com.sylario.app.huhumjb.dialog.DialogProgress;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.StoryModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 今日更新
 */
public class NewestActivity extends BaseActivity {

    public ImageView header_back;
    public TextView header_title;
    public RecyclerView recyclerView;
    public CateAndStoryAdapter storyAdapter;

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is dismissed on the success path and on an exception; on another message it
        // stays open.
        dialogProgress = new DialogProgress(this);
        dialogProgress.showTsDialog("加载中...");
        header_title.setText("今日更新");
        StoryModel storyModel = new StoryModel(NewestActivity.this);
        storyModel.loadEverDayNewList(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // An event with any other message leaves the RecyclerView with no layout manager
                // and no adapter.
                if (event.getmMsg().equals("loadEverDayNewList")) {
                    ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) event
                            .getmObj1();
                    // A null or empty list skips tagging but still reaches the adapter unchanged.
                    if (dataList != null && dataList.size() > 0) {
                        for (int i = 0; i < dataList.size(); i++) {
                            HashMap<String, Object> dataMap = dataList.get(i);
                            dataMap.put("View", R.layout.item_story);
                        }
                    }
                    recyclerView.setNestedScrollingEnabled(false);
                    // The layout manager and adapter are set only when data arrives, so before
                    // that the RecyclerView shows nothing.
                    recyclerView.setLayoutManager(new LinearLayoutManager(NewestActivity.this));
                    recyclerView.setHasFixedSize(true);
                    storyAdapter = new CateAndStoryAdapter(dataList);
                    recyclerView.setAdapter(storyAdapter);
                    dialogProgress.dismiss();

                }
            }

            @Override
            public void onException(String msg) {
                dialogProgress.dismiss();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // storyAdapter stays null until the first successful load, so this check is needed.
        // notifyDataSetChanged redraws every row from the same list and sends no new request.
        if (storyAdapter != null) {
            storyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_newest;
    }

}
