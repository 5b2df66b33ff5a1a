/*
 * Runs keyword searches for the search screen and turns the result into one list for a mixed-row
 * display. loadSearchData shows a progress dialog held in the static BaseActivity.dialogProgress
 * and asks SearchModel for results. It then builds cate_and_story_ls, with a title row before each
 * non-empty section, calls initSearchRequestView, and saves the keyword to a search history in
 * EtxgsApp.cache. The dialog is dismissed on a null or empty keyword, on a handled reply, and on
 * error.
 */
package com.sylario.app.huhumjb.mvp.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.BasePresenter;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.dialog.DialogProgress;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.SearchModel;
import com.sylario.app.huhumjb.mvp.view.ActSearchView;

import java.util.ArrayList;
import java.util.HashMap;

public class ActSearchPresenter extends BasePresenter<ActSearchView> {
    private ActSearchView view;
    private Context context;

    public ArrayList<HashMap<String, Object>> cate_list;
    public ArrayList<HashMap<String, Object>> story_list;
    public ArrayList<HashMap<String, Object>> history_ls;
    public ArrayList<HashMap<String, Object>> hot_ls;
    /**
     * Combined rows for the result list: each entry carries a "View" key with the layout id its
     * row uses.
     */
    public ArrayList<HashMap<String, Object>> cate_and_story_ls;
    public ArrayList<HashMap<String, Object>> history_and_hot_ls;

    public ActSearchPresenter(Context context) {
        this.context = context;
        this.view = (ActSearchView) context;
    }

    public void onCreate() {
        view.initHeader();
        view.initSearchHistoryAndHotView();
    }

    public void loadSearchData(final String keyword) {
        // A new dialog replaces whatever the static field held, so only the latest one can be
        // dismissed through it.
        BaseActivity.dialogProgress = new DialogProgress(context);
        BaseActivity.dialogProgress.showTsDialog("加载中...");
        // 加载对应数据
        view.closeInputMethod();
        // Null and empty keywords close the dialog and return before any request is made; a
        // keyword made of spaces is still sent.
        if (keyword == null) {
            BaseActivity.dialogProgress.dismiss();
            return;
        }
        if (keyword.equals("")) {
            BaseActivity.dialogProgress.dismiss();
            return;
        }

        SearchModel searchModel = new SearchModel(context);
        searchModel.loadSearchList(keyword, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                String msg = event.getmMsg();

                // Only a reply tagged "loadSearchData" is handled. For any other reply the dialog
                // is left showing.
                if (msg.equals("loadSearchData")) {
                    HashMap<String, Object> map = (HashMap<String, Object>) event.getmObj1();
                    // 获取搜索内容
                    cate_list = JSON.parseObject(String.valueOf(map.get("cate_story")),
                            new TypeReference<ArrayList<HashMap<String, Object>>>() {
                            });
                    story_list = JSON.parseObject(String.valueOf(map.get("story_list")),
                            new TypeReference<ArrayList<HashMap<String, Object>>>() {
                            });

                    // Rows are ordered album title, album rows, story title, story rows. For
                    // example, 2 albums and 3 stories give 7 rows, and 0 albums with 3 stories
                    // give 4.
                    cate_and_story_ls = new ArrayList<>();
                    if (cate_list != null && cate_list.size() > 0) {
                        HashMap<String, Object> title1 = new HashMap<>();
                        title1.put("title", "专辑");
                        title1.put("View", R.layout.item_class_title);
                        cate_and_story_ls.add(title1);
                        for (int j = 0; j < cate_list.size(); j++) {
                            // The layout id is written into the parsed map itself, so cate_list
                            // and the combined list share the same entries.
                            cate_list.get(j).put("View", R.layout.item_class_theme);
                            cate_and_story_ls.add(cate_list.get(j));
                        }
                    }

                    if (story_list != null && story_list.size() > 0) {
                        HashMap<String, Object> title2 = new HashMap<>();
                        title2.put("title", "故事");
                        title2.put("View", R.layout.item_class_title);
                        cate_and_story_ls.add(title2);
                        for (int j = 0; j < story_list.size(); j++) {
                            story_list.get(j).put("View", R.layout.item_story);
                            cate_and_story_ls.add(story_list.get(j));
                        }
                    }

                    view.initSearchRequestView();
                    // 存储搜索历史
                    HashMap<String, Object> wordMap = new HashMap<>();
                    wordMap.put("name", keyword);

                    // A word is saved only if the search found something. A null section counts
                    // as empty.
                    if (EtxgsApp.cache.getAsObject("search_history") == null) {
                        if (!cate_and_story_ls.isEmpty()) {
                            ArrayList<HashMap<String, Object>> objects = new ArrayList<>();
                            objects.add(wordMap);
                            EtxgsApp.cache.put("search_history", objects);
                        }
                    } else {
                        if (!cate_and_story_ls.isEmpty()) {
                            ArrayList<HashMap<String, Object>> objects = (ArrayList<HashMap<String, Object>>) EtxgsApp.cache.getAsObject("search_history");
                            // The history holds at most six words. At six, a new word drops the
                            // oldest entry at index 0 and is appended at the end; e.g. [a..f] plus
                            // g gives [b..g]. A word already present leaves the list unchanged, at
                            // any size.
                            if (objects.size() == 6) {
                                // i counts entries whose name equals the keyword exactly,
                                // case-sensitive; the list changes only when i is 0.
                                int i = 0;
                                for (int j = 0; j < objects.size(); j++) {
                                    if (objects.get(j).get("name").toString().equals(wordMap.get("name").toString())) {
                                        i++;
                                    }
                                }
                                if (i == 0) {
                                    objects.remove(0);
                                    objects.add(wordMap);
                                }
                            } else {
                                int i = 0;
                                for (int j = 0; j < objects.size(); j++) {
                                    if (objects.get(j).get("name").toString().equals(wordMap.get("name").toString())) {
                                        i++;
                                    }
                                }
                                if (i == 0) {
                                    objects.add(wordMap);
                                }
                            }
                            // The list is written back even when it is unchanged.
                            EtxgsApp.cache.put("search_history", objects);
                        }
                    }
                    BaseActivity.dialogProgress.dismiss();
                }
            }

            @Override
            public void onException(String msg) {
                // On error the dialog is closed, cate_and_story_ls keeps its previous contents,
                // and the view is not told.
                BaseActivity.dialogProgress.dismiss();
            }
        });
    }
}
