/*
 * Lists hot search terms from the presenter's hot_ls; tapping one adds it to the search_history
 * cache entry, the same history SearchHistoryAdapter updates, and then asks the presenter to
 * search for it.
 */
package com.sylario.app.huhumjb.adapter;

import android.view.View;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.presenter.ActSearchPresenter;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchHotAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    private ActSearchPresenter mPresenter;

    public SearchHotAdapter(ActSearchPresenter presenter) {
        super(R.layout.item_search_main, presenter.hot_ls);
        this.mPresenter = presenter;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HashMap<String, Object> item, int position) {
        helper.setText(R.id.text_title, item.get("name").toString());

        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No cached history yet, so a new list with just this item is stored.
                if(EtxgsApp.cache.getAsObject("search_history") == null){
                    ArrayList<HashMap<String, Object>> cache = new ArrayList<>();
                    cache.add(item);
                    EtxgsApp.cache.put("search_history", cache);
                }else{
                    ArrayList<HashMap<String, Object>> cache = (ArrayList<HashMap<String, Object>>)EtxgsApp.cache.getAsObject("search_history");

                    // When the history already holds six entries, same-named entries are dropped
                    // and the tapped term goes to the end.
                    if(cache.size() == 6){
                        for(int j = 0; j<cache.size(); j++){
                            if(cache.get(j).get("name").toString().equals(item.get("name").toString())){
                                cache.remove(j);
                            }
                        }
                        cache.add(item);
                    }else{
                        // With fewer than six, a term whose name is already present is not added
                        // again.
                        boolean b = true;
                        for(int i = 0; i<cache.size(); i++){
                            if(cache.get(i).get("name").toString().equals(item.get("name").toString())){
                                b = false;
                            }
                        }

                        if(b){
                            cache.add(item);
                        }
                    }
                    // The modified list is put back under search_history.
                    EtxgsApp.cache.put("search_history", cache);
                }

                // The search runs after the history step in every case.
                mPresenter.loadSearchData(item.get("name").toString());
            }
        });
    }
}
