/*
 * Fills a vertical 12-span grid RecyclerView with 100 row descriptors, each a map holding a layout
 * resource under "View" and a span count under "SpanSize", and hands them to ClassAdapter. In the
 * shown code the recyclerView field is assigned only by DemoActivity_ViewBinding, and it must be
 * set before initRV runs or the first use throws a NullPointerException.
 */
package com.sylario.app.huhumjb.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.ClassAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class DemoActivity extends BaseActivity{

    public RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRV();
    }

    public void initRV() {
        ArrayList<HashMap<String,Object>> array = new ArrayList();

        // Items 0-5 take span 6 (36 spans, three full rows of 12), items 6-11 take span 4 (24
        // spans, two rows) and items 12-99 take span 3 (88 items, 22 rows of four).
        for (int i = 0;i < 100;i ++){
            if (i < 6){
                HashMap<String,Object> map = new HashMap<>();
                map.put("View",R.layout.item_down);
                map.put("SpanSize",6);
                array.add(map);
            }else if (i >= 6 && i < 12){
                HashMap<String,Object> map = new HashMap<>();
                map.put("View",R.layout.item_story);
                map.put("SpanSize",4);
                array.add(map);
            }else {
                HashMap<String,Object> map = new HashMap<>();
                map.put("View",R.layout.item_story_num);
                map.put("SpanSize",3);
                array.add(map);
            }
        }

        ClassAdapter adapter = new ClassAdapter(array);

        recyclerView.setNestedScrollingEnabled(false);//限制recyclerview滑动
        // Grid of 12 spans (the rows take 6, 4 and 3), laid out vertically and not reversed.
        GridLayoutManager layoutManger = new GridLayoutManager(this, 12,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManger);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_demo;
    }

}
