/*
 * Presents an album page. The album map comes from Data under "StoryActivity-cate" and a click
 * statistic is posted for it. onCreate sets up the header and pager, then loads the album's
 * stories through StoryModel. refresh can be called again later with a callback that runs after a
 * successful load.
 */
package com.sylario.app.huhumjb.mvp.presenter;

import android.content.Context;

import com.sylario.app.base.BasePresenter;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.StatisticsModel;
import com.sylario.app.huhumjb.mvp.model.StoryModel;
import com.sylario.app.huhumjb.mvp.view.ActStoryView;

import java.util.HashMap;

public class ActStoryPresenter extends BasePresenter<ActStoryView> {
    private ActStoryView view;
    private Context context;
    public HashMap<String, Object> cate;

    public ActStoryPresenter(Context context) {
        this.context = context;
        this.view = (ActStoryView) context;
        cate = Data.getObjectMap("StoryActivity-cate");
        // A null cate, or a missing id or VIP type, is only logged: the presenter is still built
        // and no statistic is sent.
        try {
            StatisticsModel statisticsModel = new StatisticsModel(context);
            statisticsModel.postProgram("onClick", cate.get("id").toString(),
                    "", "", cate.get(Contexts.VIP_TYPE).toString());
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    public void onCreate() {
        view.initHeader();
        view.initViewPager();
        // initViewPager runs both here and again when the load completes.
        refresh(null);
    }

    public void refresh(final RefreshCallback refreshCallback) {
        String theid = MapUtils.getValue(cate, "id");
        String isvideo = MapUtils.getValue(cate, "isvideo");

        StoryModel storyModel = new StoryModel(context);
        storyModel.loadCate(theid, isvideo, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                view.initViewPager();
                // The callback is optional, and onCreate passes null. It runs only after a
                // successful load, once the pager has been rebuilt.
                if (refreshCallback != null) refreshCallback.afterRefresh();
            }

            @Override
            public void onException(String msg) {

            }
        });
    }

    /**
     * Lets callers run code once refresh has finished and the pager has been rebuilt.
     */
    public interface RefreshCallback {
        void afterRefresh();
    }
}
