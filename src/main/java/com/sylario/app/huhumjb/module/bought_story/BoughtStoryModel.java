/*
 * Fetches the bought albums through Requester and hands the returned handle to BaseModel's
 * addDisposable; the listener receives the result.
 */
package com.sylario.app.huhumjb.module.bought_story;

import com.sylario.app.common.base.model.BaseModel;
import com.sylario.app.common.framework.http.ResponseListener;
import com.sylario.app.huhumjb.beans.BoughtCateBean;
import com.sylario.app.huhumjb.request.Requester;

import java.util.List;

public class BoughtStoryModel extends BaseModel implements BoughtStoryContract.Model {

    @Override
    public void getBoughtStory(ResponseListener<List<BoughtCateBean>> listener) {
        addDisposable(Requester.getInstance().getBoughtStory(listener));
    }
}
