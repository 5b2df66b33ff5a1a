/*
 * Shows the downloaded stories of one category, taking the list from the shared Data store under
 * the key "MyDownCateItemActivity-storyList", not from the intent. The header title comes from the
 * first entry's "cate_name". An empty-state layout is shown when the adapter's data is null or
 * empty. The same check runs again when a "UI_DOWN_DELETE" message arrives.
 */
package com.sylario.app.huhumjb.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.MyDownStoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MyDownCateItemActivity extends BaseActivity {
    public ImageView header_back;
    public TextView header_title;
    public RecyclerView recyclerView;
    public RelativeLayout layout_no_down;

    public ArrayList<HashMap<String, Object>> storyList;
    public MyDownStoryAdapter myDownStoryAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_down_cate_item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list must be stored in Data under this key before the activity starts; the cast is
        // unchecked.
        storyList = (ArrayList<HashMap<String, Object>>) Data.getList("MyDownCateItemActivity-storyList");

        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDownCateItemActivity.this.finish();
            }
        });

        // A null or empty list or a missing "cate_name" throws here; the error is logged and the
        // title keeps its layout value.
        try {
            header_title.setText(storyList.get(0).get("cate_name").toString());
        }catch (Exception e){
            L.e(e.getMessage());
        }

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        myDownStoryAdapter = new MyDownStoryAdapter(storyList);
        recyclerView.setAdapter(myDownStoryAdapter);

        // Reads the adapter's data rather than storyList, so this check and onMessage test the
        // same list.
        if (myDownStoryAdapter.data != null && myDownStoryAdapter.data.size() > 0) {
            layout_no_down.setVisibility(View.GONE);
        }else {
            layout_no_down.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onMessage(TestEvent event){
        super.onMessage(event);
        // Other messages are handled only by super.onMessage.
        if (event.getmMsg().equals("UI_DOWN_DELETE")){
            if (myDownStoryAdapter.data != null && myDownStoryAdapter.data.size() > 0) {
                layout_no_down.setVisibility(View.GONE);
            } else {
                layout_no_down.setVisibility(View.VISIBLE);
            }
        }
    }

}
