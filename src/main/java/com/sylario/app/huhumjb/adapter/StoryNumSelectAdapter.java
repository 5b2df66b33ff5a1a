/*
 * Shows a grid of episode ranges and marks one range as selected. The selection lives in the
 * static mPosition, so every instance and every rebind shares it. Tapping a range drives the
 * presenter in a fixed order: the title is updated with start and end, the story list is loaded
 * from start, and the checkboxes are reset. About 700 ms later the shared popup, if one is
 * present, is dismissed.
 */
package com.sylario.app.huhumjb.adapter;

import android.os.Handler;
import android.view.View;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.presenter.ActDownPresenter;

import java.util.HashMap;
import java.util.List;

public class StoryNumSelectAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {
    /**
     * Shared by all instances and kept after the adapter is gone; -1 means nothing was tapped yet,
     * in which case the first row is drawn as selected.
     */
    public static int mPosition = -1; //选中位置
    public ActDownPresenter presenter;

    public StoryNumSelectAdapter(List<HashMap<String, Object>> data, ActDownPresenter presenter) {
        super(R.layout.item_story_num, data);
        this.presenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, final int position) {
        selectItem(helper, item, position);
        helper.setText(R.id.text_story_num, item.get("story_num").toString());
        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is recorded before the redraw so that selectItem paints the new
                // choice. For a row with start "21" and end "40", initStoryList receives 21.
                mPosition = position;
                notifyDataSetChanged();
                presenter.initSelectTitle(presenter.finish, item.get("start").toString(), item.get("end").toString());
                presenter.initStoryList(Integer.valueOf(item.get("start").toString()));
                presenter.initCheckBox();
                // The delay lets the new highlight show before the popup closes; the popup is
                // taken from the static field at run time, not at tap time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (BaseActivity.popupWindowHelper != null) {
                            BaseActivity.popupWindowHelper.dismiss();
                        }
                    }
                }, 700);
            }
        });
    }

    /**
     * Each row gets one of two backgrounds: the highlighted one for the selected row (row 0 while
     * mPosition is -1), the grey one for all others.
     */
    public void selectItem(BaseViewHolder helper, HashMap<String, Object> item, int position) {
        if (mPosition == -1) {
            if (position == 0) {
                helper.setBackgroundRes(R.id.layout_item, R.drawable.bg_radius4_7dd8ff);
            } else {
                helper.setBackgroundRes(R.id.layout_item, R.drawable.bg_radius4_ebebeb);
            }
        } else {
            if (mPosition == position) {
                helper.setBackgroundRes(R.id.layout_item, R.drawable.bg_radius4_7dd8ff);
            } else {
                helper.setBackgroundRes(R.id.layout_item, R.drawable.bg_radius4_ebebeb);
            }
        }
    }
}
