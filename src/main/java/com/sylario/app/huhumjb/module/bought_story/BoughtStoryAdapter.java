/*
 * Binds each bought album's image, name and story count into item_bought_story. It starts with no
 * data, and the rows arrive later through the list base class.
 */
package com.sylario.app.huhumjb.module.bought_story;

import com.sylario.app.common.widget.BaseRecyclerViewAdapter;
import com.sylario.app.common.widget.BaseRecyclerViewHolder;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.beans.BoughtCateBean;

class BoughtStoryAdapter extends BaseRecyclerViewAdapter<BoughtCateBean> {

    BoughtStoryAdapter() {
        super(R.layout.item_bought_story, null);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder helper, BoughtCateBean item) {
        helper.setImage(R.id.iv_image, item.getCate_image(), false, true);

        helper.setText(R.id.tv_name, item.getCate_name());
        helper.setText(R.id.tv_story_num, mContext.getString(R.string.pay_story_num, item.getStory_num()));
    }
}
