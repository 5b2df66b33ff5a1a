/*
 * Shows the download queue and keeps a display progress string in each story map. The constructor
 * and initDowning set every entry to the waiting text, drawn grey. down and loading copy a new
 * progress string onto the first row with the same title and redraw only that row, drawn green,
 * and removed drops the first matching row. The three update methods are synchronized on the
 * adapter, and rows are matched by title alone.
 */
package com.sylario.app.huhumjb.adapter;

import android.graphics.Color;
import android.view.View;

import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.huhumjb.R;

import java.util.HashMap;
import java.util.List;

public class MyDowningAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {
    public MyDowningAdapter(List<HashMap<String, Object>> data) {
        super(R.layout.item_story_download, data);

        // The caller's maps are changed in place; every initial entry needs progress here because
        // convert reads it without a null check.
        for (int i = 0; i < data.size(); i++) {//初始化所有故事得进度为等待下载
            data.get(i).put("progress", "等待下载");
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, int position) {

        helper.setImageUrl(R.id.img_title, item.get("image") == null ? "" : item.get("image").toString(), 0, 4);
        helper.setText(R.id.text_title, item.get("title") == null ? "" : item.get("title").toString());
        helper.setText(R.id.text_view_num, item.get("view_num") == null ? "" : item.get("view_num").toString());
        helper.setText(R.id.text_from_cate, item.get("cate_name") == null ? "" : "来自专辑：《" + item.get("cate_name").toString() + "》");
        helper.setText(R.id.text_duration, item.get("duration") != null ? item.get("duration").toString() : "");

        // Any progress other than the exact waiting text is drawn green; the text itself is shown
        // either way.
        if (item.get("progress").toString().equals("等待下载")) {
            helper.setTextColor(R.id.text_progress, Color.parseColor("#888888"));
            helper.setText(R.id.text_progress, item.get("progress").toString());
        } else {
            helper.setTextColor(R.id.text_progress, Color.parseColor("#19d566"));
            helper.setText(R.id.text_progress, item.get("progress").toString());
        }
        //取消故事下载
        helper.getView(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row, deletes its stored download record, then redraws the whole
                // list.
                data.remove(item);
                OrmliteUtils.deleteDown(OrmliteUtils.findDown(item));
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Resets every row to waiting without notifying, so the change only shows on the next redraw.
     */
    public void initDowning() {
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).put("progress", "等待下载");
            }
        }
    }

    //下载进度
    public synchronized void down(HashMap<String, Object> downing) {
        // Only the first row with a matching title is updated, so of two queued stories with one
        // title only the earlier changes; notifyItemChanged(i) redraws just that row.
        if (data != null && data.size() > 0)
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).get("title").toString().equals(downing.get("title").toString())) {
                    data.get(i).put("progress", downing.get("progress").toString());
                    notifyItemChanged(i);
                    break;
                }
            }
    }

    /**
     * Same body as down: copies the progress string onto the first title match and redraws that
     * row.
     */
    public synchronized void loading(HashMap<String, Object> downing) {
        if (data != null && data.size() > 0)
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).get("title").toString().equals(downing.get("title").toString())) {
                    data.get(i).put("progress", downing.get("progress").toString());
                    notifyItemChanged(i);
                    break;
                }
            }
    }

    //下载完成从下载列表移除
    public synchronized void removed(HashMap<String, Object> downing) {
        // The loop stops right after the first match, so removing by index inside it never meets
        // shifted indexes.
        if (data != null && data.size() > 0)
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).get("title").toString().equals(downing.get("title").toString())) {
                    data.remove(i);
                    notifyDataSetChanged();
                    break;
                }
            }
    }
}
