/*
 * Presents an episode list stored in Data under "DownActivity-storyList" and forwards
 * selection-range, list and checkbox requests to the host view. The constructor loads the list and
 * builds the summary label. onCreate then sets up the header, a title covering episodes 1 to at
 * most 50, and the list.
 */
package com.sylario.app.huhumjb.mvp.presenter;

import android.content.Context;

import com.sylario.app.base.BasePresenter;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.mvp.view.ActDownView;

import java.util.ArrayList;
import java.util.HashMap;

public class ActDownPresenter extends BasePresenter<ActDownView> {
    private ActDownView view;
    private Context context;

    public ArrayList<HashMap<String, Object>> storyList = null;
    public String finish;

    public ActDownPresenter(Context context) {
        this.context = context;
        this.view = (ActDownView) context;
        storyList = (ArrayList<HashMap<String, Object>>) Data.getList("DownActivity-storyList");
        try {
            // The label is the first entry's story_num plus "集", marked finished when story_num
            // equals the list size; e.g. story_num 30 with 30 entries reads "30集（已完结）". Any
            // failure, such as an empty or null list, is logged and leaves finish null.
            finish = storyList.get(0).get("story_num").toString() +
                    "集" + (Integer.valueOf(storyList.get(0).get("story_num").toString()) == storyList.size() ? "（已完结）" : "(更新中)");
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    public String start;
    public String end;

    public void onCreate() {
        view.initHeader();
        // The end of the first range is story_num capped at 50: 120 gives "50", 12 gives "12".
        // Unlike the constructor, a missing list or story_num throws here.
        view.initSelectTitle(finish, "1",
                Integer.valueOf(storyList.get(0).get("story_num").toString()) >= 50 ?
                        "50" : storyList.get(0).get("story_num").toString());
        view.initStoryList(null);
    }

    public void initSelectTitle(String finish, String start, String end) {
        view.initSelectTitle(finish, start, end);
    }

    public void initStoryList(Integer cur_story_num) {
        view.initStoryList(cur_story_num);
    }

    public void initCheckBox() {
        view.initCheckBox();
    }
}
