/*
 * onCreate reads the item map stored in Data, fills the header, shows the tag grid when the map
 * carries tags, and then fetches one of two lists through ClassModel, chosen by the map's id. Both
 * fetches report back through an AppPostListener whose callbacks fill the shared recyclerView or
 * show layout_null. The tag grid is set up separately in recyclerView_tag and is never touched by
 * those callbacks.
 */
package com.sylario.app.huhumjb.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.CateAndStoryAdapter;
import com.sylario.app.huhumjb.adapter.ClassAdapter;
import com.sylario.app.huhumjb.adapter.ClassTagAdapter;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.ClassModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keyword categories, opened with opentype "cate" and the item stored in Data under
 * "ClassActivity-map". Without a category id ("id", copied from "openvar") it lists every keyword
 * category with its keyword tags (ClassAdapter); with one it shows that category's keyword tags,
 * if the item carries them in "spec" (ClassTagAdapter), and the albums filed under it. A tag opens
 * its own category screen, an album its album screen.
 */
public class ClassActivity extends BaseActivity {

    public ImageView header_back;
    public TextView header_title;
    public RecyclerView recyclerView_tag;
    public RecyclerView recyclerView;
    public TextView layout_null;

    /**
     * The opening item, read once in onCreate; initHeader, initTags and the id check all read it.
     */
    private HashMap<String, Object> map;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        map = Data.getObjectMap("ClassActivity-map");
        initHeader();
        initTags();
        String id = MapUtils.getValue(map, "id");
        // An id of "0" or an empty id means no category was picked, so every category is listed.
        if (id.equals("") || id.equals("0")) {
            loadClassList();
        } else {
            loadCateList(id);
        }
    }

    private void initHeader() {
        String name = MapUtils.getValue(map, "name");
        // An item without a name falls back to the generic category title.
        header_title.setText(name.equals("") ? "分类" : name);
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The keyword tags of the opened category, three to a row.
     */
    private void initTags() {
        // A missing map or a missing spec leaves the tag grid as the layout declares it.
        if (map == null || map.get("spec") == null) {
            return;
        }
        ArrayList<HashMap<String, Object>> tags = null;
        try {
            // spec is turned back into text and reparsed as a list of maps; a parse failure is
            // logged and treated like no tags.
            tags = JSON.parseObject(map.get("spec").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
            });
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        if (tags == null || tags.isEmpty()) {
            return;
        }
        recyclerView_tag.setVisibility(View.VISIBLE);
        recyclerView_tag.setNestedScrollingEnabled(false);
        // Tags sit three to a row in a vertical grid.
        recyclerView_tag.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerView_tag.setAdapter(new ClassTagAdapter(tags));
    }

    /**
     * Every keyword category, each with its tags.
     */
    private void loadClassList() {
        new ClassModel(this).loadClassList(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // The result list arrives untyped from getmObj1() and is cast without a check; a
                // null or empty list shows the empty view.
                ArrayList<HashMap<String, Object>> datas = (ArrayList<HashMap<String, Object>>) event.getmObj1();
                if (datas == null || datas.isEmpty()) {
                    layout_null.setVisibility(View.VISIBLE);
                    return;
                }
                layout_null.setVisibility(View.GONE);
                // A one-column grid, so each category takes a full row.
                recyclerView.setLayoutManager(new GridLayoutManager(ClassActivity.this, 1, GridLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(new ClassAdapter(datas));
            }

            @Override
            public void onException(String msg) {
                // A failed request only shows the empty view; the message is dropped and any list
                // already shown stays.
                layout_null.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The albums filed under one keyword category; a row opens its album.
     */
    private void loadCateList(String id) {
        new ClassModel(this).loadClassCateList(id, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                ArrayList<HashMap<String, Object>> datas = (ArrayList<HashMap<String, Object>>) event.getmObj1();
                if (datas == null || datas.isEmpty()) {
                    layout_null.setVisibility(View.VISIBLE);
                    return;
                }
                layout_null.setVisibility(View.GONE);
                for (HashMap<String, Object> item : datas) {
                    // Each row is tagged with item_class_theme under "View" before the list
                    // reaches CateAndStoryAdapter.
                    item.put("View", R.layout.item_class_theme);
                }
                // A plain vertical list, one album per row.
                recyclerView.setLayoutManager(new LinearLayoutManager(ClassActivity.this));
                recyclerView.setAdapter(new CateAndStoryAdapter(datas));
            }

            @Override
            public void onException(String msg) {
                // As in loadClassList, a failure only shows the empty view.
                layout_null.setVisibility(View.VISIBLE);
            }
        });
    }
}
