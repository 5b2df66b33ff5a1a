/*
 * Shows the presenter's video list, with a header tag on the first row only, and sends each tap
 * back to presenter.playVideo.
 */
package com.sylario.app.huhumjb.adapter;

import android.view.View;

import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.presenter.ActVideoPresenter;

import java.util.HashMap;

public class VideoAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {
    public ActVideoPresenter presenter;

    public VideoAdapter(ActVideoPresenter presenter) {
        // The adapter draws presenter.storyList itself, so changes the presenter makes to that
        // list show up after a notify call.
        super(R.layout.item_video, presenter.storyList);
        this.presenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, int position) {
        // The tag is shown only above row 0. It uses the category name when the presenter has a
        // category, and otherwise the first video's title.
        if (position == 0) {
            helper.setVisible(R.id.text_tag, true);
            helper.setText(R.id.text_tag, (presenter.cate != null ? presenter.cate.get("name") : item.get("title")).toString());
        } else {
            helper.setVisible(R.id.text_tag, false);
        }

        // Unlike the other adapters there are no null checks here: title, image, view_num and
        // duration must all be present, or toString throws.
        helper.setText(R.id.text_title, item.get("title").toString());
        helper.setImageUrl(R.id.img_title, item.get("image").toString(), 0, 5);
        helper.setText(R.id.text_view_num, "播放量：" + item.get("view_num").toString());
        helper.setText(R.id.text_duration, "时长：" + item.get("duration").toString());
        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.playVideo(item);
            }
        });
    }
}
