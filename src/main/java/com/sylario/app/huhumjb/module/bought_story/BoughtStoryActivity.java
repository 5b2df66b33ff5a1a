/*
 * Screen listing the user's bought albums on top of the shared list activity. BoughtStoryPresenter
 * loads the data, BoughtStoryAdapter draws each row, and a tap opens the album through GoActivity.
 * It also implements the login interceptor, so a relogin starts this screen again.
 */
package com.sylario.app.huhumjb.module.bought_story;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.GoActivity;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.common.base.activity.BaseListActivity;
import com.sylario.app.common.base.interfaces.ILoginInterceptor;
import com.sylario.app.common.widget.BaseRecyclerViewAdapter;
import com.sylario.app.huhumjb.beans.BoughtCateBean;
import com.sylario.app.huhumjb.utils.LoginUtil;

import java.util.HashMap;

public class BoughtStoryActivity extends BaseListActivity<BoughtCateBean, BoughtStoryContract.Presenter> implements BoughtStoryContract.View<BoughtCateBean>, ILoginInterceptor {

    public static void go(Context context) {
        context.startActivity(new Intent(context, BoughtStoryActivity.class));
    }

    @Override
    protected BoughtStoryContract.Presenter getPresenter() {
        return new BoughtStoryPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("已购专辑");
    }

    @Override
    protected BaseRecyclerViewAdapter<BoughtCateBean> createAdapter() {
        return new BoughtStoryAdapter();
    }

    @Override
    protected void onItemClick(BaseRecyclerViewAdapter<BoughtCateBean> adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        BoughtCateBean data = adapter.getItem(position);
        if (data != null) {
            // The bean is round-tripped through JSON into a map so that GoActivity receives all
            // its fields as keys. opentype, openvar and IS_BUY are then added or overwritten.
            HashMap<String, Object> map = JSON.parseObject(JSON.toJSONString(data), new TypeReference<HashMap<String, Object>>(){});
            map.put("opentype", "theme");
            map.put("openvar", data.getCate_id());
            map.put(Contexts.IS_BUY, "1");
            GoActivity.startActivity(this, map);
        }
    }

    /**
     * Passes go as a method reference; it takes a Context and starts this screen with a new
     * Intent.
     */
    @Override
    public void gotoLogin() {
        //重新login
        LoginUtil.relogin(BoughtStoryActivity::go);
    }
}
