/*
 * Search screen built on BaseMvpActivity: onCreate hands control to the ActSearchPresenter made in
 * createPresenter, and the ActSearchView methods here set up the header, show cached history and
 * hot tags, show results, or hide the keyboard. State is shared through the presenter's lists:
 * history_and_hot_ls feeds HistoryAndHotAdapter and cate_and_story_ls feeds CateAndStoryAdapter,
 * and both adapters read the presenter directly. Default values come from EtxgsApp.cache under
 * searchword, search_history and search_tag.
 */
package com.sylario.app.huhumjb.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseMvpActivity;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.CateAndStoryAdapter;
import com.sylario.app.huhumjb.adapter.HistoryAndHotAdapter;
import com.sylario.app.huhumjb.mvp.presenter.ActSearchPresenter;
import com.sylario.app.huhumjb.mvp.view.ActSearchView;
import com.sylario.app.widget.view.CustomeEditText;
import com.sylario.app.widget.view.EditChangedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchActivity extends BaseMvpActivity<ActSearchView, ActSearchPresenter> implements ActSearchView {

    public CustomeEditText header_etext_search;
    public RelativeLayout header_layout_search_reset;
    public TextView header_back;
    public RecyclerView rv_history_hot;
    public RecyclerView rv_search_ok;
    public LinearLayout layout_default;
    /**
     * Replaced by a new adapter each time non-empty results are shown.
     */
    public CateAndStoryAdapter cateAndStoryAdapter;
    private HistoryAndHotAdapter historyAndHotAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter.onCreate();
    }

    @Override
    protected ActSearchPresenter createPresenter() {
        return new ActSearchPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    public void initHeader() {
        // Read once when the header is set up, and the search action falls back to it, so later
        // cache changes are not seen until initHeader runs again.
        String searchword = EtxgsApp.cache.getAsString("searchword");
        header_layout_search_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                header_etext_search.setText("");
                header_layout_search_reset.setVisibility(View.GONE);
            }
        });
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        header_etext_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query; returning false also leaves
                // the event to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    L.i("搜索==="+header_etext_search.getText().toString().trim());
                    // an empty query falls back to the cached default search word
                    if (header_etext_search.getText().toString().trim()==null||
                            header_etext_search.getText().toString().trim().equals("")){
                        mPresenter.loadSearchData(searchword);
                    }else{
                        mPresenter.loadSearchData(header_etext_search.getText().toString().trim());
                    }

                }
                return false;
            }
        });

        // EditChangedListener reports the text length after each change; only a positive length
        // acts here.
        header_etext_search.addTextChangedListener(new EditChangedListener(this, header_etext_search, new EditChangedListener.EditListener() {

            @Override
            public void onChange(int length) {
                if (length > 0) header_etext_search.setVisibility(View.VISIBLE);
            }
        }));
    }

    @Override
    public void initSearchHistoryAndHotView() {
        // Cached history and hot tags each become a one-entry map keyed history or hot and are
        // appended to the presenter's list, which is created when first needed; with both cached
        // the list gains history then hot, for example [{history=...}, {hot=...}].
        if (EtxgsApp.cache.getAsObject("search_history")!=null){
            if (mPresenter.history_and_hot_ls==null){
                mPresenter.history_and_hot_ls=new ArrayList<HashMap<String, Object>>() ;
            }
            Object obj=EtxgsApp.cache.getAsObject("search_history");
            HashMap<String,Object> map=new HashMap<String, Object>() ;
            map.put("history",obj);
            mPresenter.history_and_hot_ls.add(map);
        }
        if (EtxgsApp.cache.getAsObject("search_tag")!=null){
            if (mPresenter.history_and_hot_ls==null){
                mPresenter.history_and_hot_ls=new ArrayList<HashMap<String, Object>>() ;
            }
            Object obj=EtxgsApp.cache.getAsObject("search_tag");
            HashMap<String,Object> map=new HashMap<String, Object>() ;
            map.put("hot",obj);
            mPresenter.history_and_hot_ls.add(map);
        }
        rv_history_hot.setVisibility(View.VISIBLE);
        rv_history_hot.setNestedScrollingEnabled(false);
        rv_history_hot.setLayoutManager(new LinearLayoutManager(this));
        rv_history_hot.setHasFixedSize(true);
        // The adapter takes the presenter rather than a list, so it reads history_and_hot_ls from
        // there.
        historyAndHotAdapter = new HistoryAndHotAdapter(mPresenter);
        // The first hot tag's name becomes the input hint; if search_tag is absent or empty, or
        // its first entry lacks a name, the exception is logged and the hint stays as it was.
        ArrayList<Map<String, Object>> ls1 = (ArrayList<Map<String, Object>>)EtxgsApp.cache.getAsObject("search_tag");
        try{
            header_etext_search.setHint(ls1.get(0).get("name").toString());
        }catch(Exception e){
            L.e(e.getMessage());
        }

        rv_history_hot.setAdapter(historyAndHotAdapter);
    }

    @Override
    public void initSearchRequestView() {
        // Results replace the history view: history is hidden and the results list is shown before
        // deciding what fills it.
        rv_history_hot.setVisibility(View.GONE);
        rv_search_ok.setVisibility(View.VISIBLE);
        rv_search_ok.setNestedScrollingEnabled(false);
        rv_search_ok.setLayoutManager(new LinearLayoutManager(this));
        rv_search_ok.setHasFixedSize(true);
        // A new results adapter is set only when the list is non-null, non-empty and doesn't print
        // as []; otherwise layout_default is shown and no new adapter is set.
        if (mPresenter.cate_and_story_ls!=null&&mPresenter.cate_and_story_ls.size()>0
        &&!mPresenter.cate_and_story_ls.toString().equals("[]")){
            layout_default.setVisibility(View.GONE);
            cateAndStoryAdapter = new CateAndStoryAdapter(mPresenter,true);
            rv_search_ok.setAdapter(cateAndStoryAdapter);
        }else{
            layout_default.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void closeInputMethod() {
        // The soft keyboard is hidden through the decor view's window token, so this works
        // whichever view has focus; flags 0 sets no hide conditions.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(SearchActivity.this.getWindow().getDecorView().getWindowToken(), 0);
    }

}
