/*
 * Renders the search screen's sections from the presenter's history_and_hot_ls: a row map with a
 * "history" key becomes a recent-search block, and one with "hot" becomes a popular-search block.
 * Each block holds a nested two-column grid. convert assigns the section list to
 * presenter.history_ls or hot_ls before building SearchHistoryAdapter or SearchHotAdapter from
 * that same presenter, so the presenter is state shared between this adapter and the nested ones.
 */
package com.sylario.app.huhumjb.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Glide.GridSpacingItemDecoration;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.presenter.ActSearchPresenter;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryAndHotAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {
    public ActSearchPresenter mPresenter;

    public HistoryAndHotAdapter(ActSearchPresenter presenter) {
        // The data set is the presenter's own history_and_hot_ls list, not a copy.
        super(R.layout.item_history_and_hot, presenter.history_and_hot_ls);
        mPresenter = presenter;
    }

    @Override
    protected void convert(final BaseViewHolder helper, HashMap<String, Object> item, int position) {
        // A row with both keys is treated as history only; a row with neither key binds nothing.
        if (item.containsKey("history")) {
            helper.setText(R.id.text_title, "最近搜索");
            helper.setVisible(R.id.img_delete, true);
            // Raw cast: the value under "history" must be an ArrayList, or this throws
            // ClassCastException.
            mPresenter.history_ls = (ArrayList) item.get("history");
            RecyclerView itemRecyclerView = helper.getView(R.id.rv_item);
            // A decoration is added only to a row view that has none yet, so a rebound row keeps
            // its spacing.
            if (itemRecyclerView.getItemDecorationCount() == 0) {
                itemRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, context.getResources().getDimensionPixelSize(R.dimen.x15), true));
            }
            itemRecyclerView.setHasFixedSize(true);
            // Each bind sets a new GridLayoutManager and a new nested adapter, replacing those
            // from an earlier bind of this view.
            itemRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            itemRecyclerView.setAdapter(new SearchHistoryAdapter(mPresenter));
            helper.getView(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes search_history from the shared cache and hides this row's title,
                    // delete icon and grid; the row stays in the outer list, and
                    // presenter.history_ls is not cleared here.
                    EtxgsApp.cache.remove("search_history");
                    helper.setVisible(R.id.text_title, false);
                    helper.setVisible(R.id.img_delete, false);
                    helper.setVisible(R.id.rv_item, false);
                }
            });
        } else if (item.containsKey("hot")) {
            helper.setText(R.id.text_title, "热门搜索");
            // Hidden explicitly because the same row view may have been bound earlier as a history
            // row with the icon shown.
            helper.setVisible(R.id.img_delete, false);
            mPresenter.hot_ls = (ArrayList) item.get("hot");
            RecyclerView itemRecyclerView = helper.getView(R.id.rv_item);
            if (itemRecyclerView.getItemDecorationCount() == 0) {
                itemRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, context.getResources().getDimensionPixelSize(R.dimen.x15), true));
            }
            itemRecyclerView.setHasFixedSize(true);
            itemRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            itemRecyclerView.setAdapter(new SearchHotAdapter(mPresenter));
        }
    }
}
