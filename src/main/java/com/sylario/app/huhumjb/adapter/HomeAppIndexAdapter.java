/*
 * Binds each home section row: it sets the section title and fills a nested RecyclerView with that
 * section's detail items, parsed from the JSON in "app_index_detail". The integer in "shownum"
 * sets both the grid's column count and the display mode passed to HomeAppIndexDetailAdapter: two
 * when it is above 1, otherwise one. Each bind builds a new detail adapter from freshly parsed
 * data.
 */
package com.sylario.app.huhumjb.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.base.Glide.SpaceItemDecoration;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeAppIndexAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    public HomeAppIndexAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.item_app_index, data);
    }

    public RecyclerView.RecycledViewPool viewPool;

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, Object> item, int position) {
        helper.setText(R.id.text_title, item.get("name") == null ? "" : item.get("name").toString());
        RecyclerView detailList = (RecyclerView) helper.getView(R.id.rv_item);
        // The decoration is added once per row view, so recycled rows keep a single spacing.
        if (detailList.getItemDecorationCount() == 0) {
            detailList.addItemDecoration(new SpaceItemDecoration.Builder().
                    setLeftEdge(((int) context.getResources().getDimension(R.dimen.x30))).
                    setRightEdge(((int) context.getResources().getDimension(R.dimen.x30))).
                    setHSpace(((int) context.getResources().getDimension(R.dimen.x30))).build());
        }

        // With nested scrolling off, the inner list does not take part in the outer list's
        // scrolling.
        detailList.setNestedScrollingEnabled(false);
        //条目内容
        L.i("-----------" + Integer.valueOf(item.get("shownum").toString()));
        // For example, shownum "3" gives a 2-column grid and "1" gives 1 column; a missing or
        // non-numeric shownum throws here.
        detailList.setLayoutManager(new GridLayoutManager(context, Integer.valueOf(item.get("shownum").toString()) > 1 ? 2 : 1));
        detailList.setHasFixedSize(true);
        // fastjson parses the detail JSON into a list of maps; the field must be present, since
        // toString is called on it.
        ArrayList<HashMap<String, Object>> details = JSON.parseObject(item.get("app_index_detail").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
        });
        HomeAppIndexDetailAdapter detailAdapter = new HomeAppIndexDetailAdapter(details, Integer.valueOf(item.get("shownum").toString()) > 1 ? 2 : 1);
        detailList.setAdapter(detailAdapter);
    }
}
