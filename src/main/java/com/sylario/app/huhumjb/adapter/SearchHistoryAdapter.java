/*
 * Lists past search terms from the presenter's history_ls and, on a tap, records the term in the
 * search_history cache entry before asking the presenter to search for it.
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

public class SearchHistoryAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    private ActSearchPresenter mPresenter;

    public SearchHistoryAdapter(ActSearchPresenter presenter) {
        // Passes the presenter's history_ls as the row data.
        super(R.layout.item_search_main, presenter.history_ls);
        this.mPresenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, int position) {
        helper.setText(R.id.text_title, item.get("name").toString());

        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no cached history, a new list holding only this item is stored.
                if(EtxgsApp.cache.getAsObject("search_history") == null){
                    ArrayList<HashMap<String, Object>> cache = new ArrayList<>();
                    cache.add(item);
                    EtxgsApp.cache.put("search_history", cache);
                }else{
                    ArrayList<HashMap<String, Object>> cache = (ArrayList<HashMap<String, Object>>)EtxgsApp.cache.getAsObject("search_history");

                    // At six entries, entries with the same name are removed and the item is
                    // appended, moving it to the end.
                    if(cache.size() == 6){
                        for(int j = 0; j<cache.size(); j++){
                            if(cache.get(j).get("name").toString().equals(item.get("name").toString())){
                                cache.remove(j);
                            }
                        }
                        cache.add(item);
                    }else{
                        // Below six, the item is appended only when no entry shares its name; a
                        // repeat keeps its old place.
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
                    // Stores the updated list back under search_history.
                    EtxgsApp.cache.put("search_history", cache);
                }

                // Runs after the cache update, so the search starts whether or not the history
                // changed.
                mPresenter.loadSearchData(item.get("name").toString());
            }
        });
    }
}
