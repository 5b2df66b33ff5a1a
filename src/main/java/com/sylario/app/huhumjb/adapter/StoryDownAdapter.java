/*
 * Lists the stories the user has downloaded or listened to. Each row shows the cover, title, play
 * count, album and duration, and the title is highlighted if it is the story PlayMusicService is
 * playing. Tapping a row puts that story's map into the shared Data store and opens the player
 * through GoActivity. deleteAll empties both the database table and the on-screen list.
 */
package com.sylario.app.huhumjb.adapter;

import android.graphics.Color;
import android.view.View;

import com.sylario.app.GoActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.service.PlayMusicService;

import java.util.ArrayList;
import java.util.HashMap;

public class StoryDownAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    public StoryDownAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.item_story_delete, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HashMap<String, Object> item, int position) {
        helper.setImageUrl(R.id.img_title, item.get("image") == null ? "" : item.get("image").toString(), R.drawable.load_default_icon, 4);
        helper.setText(R.id.text_title, item.get("title") == null ? "" : item.get("title").toString());
        helper.setText(R.id.text_view_num, item.get("view_num") == null ? "" : item.get("view_num").toString());
        // The album line is left blank when cate_name is absent; otherwise the name is wrapped in
        // the album label.
        helper.setText(R.id.text_from_cate, item.get("cate_name") == null ? "" : "来自专辑：《" + item.get("cate_name").toString() + "》");
        helper.setText(R.id.text_duration, item.get("duration") == null ? "" : item.get("duration").toString());

        // When no story is playing the colour is not set at all, so a recycled row keeps whatever
        // title colour it had last. Both maps must hold a non-null filename or toString throws.
        if (PlayMusicService.story != null) {
            if (PlayMusicService.story.get("filename").toString().equals(item.get("filename").toString())) {
                helper.setTextColor(R.id.text_title, Color.parseColor("#f6a623"));
            } else {
                helper.setTextColor(R.id.text_title, Color.parseColor("#515151"));
            }
        }

        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPlay(item);
            }
        });

    }

    /**
     * Mutates the row's own map in place, adding the open tag, type and id, so the item must have
     * an id. The story list entry is set to null so the player receives only this single story.
     */
    private void initPlay(HashMap<String, Object> item1) {
        item1.put("opentag", "listen_cate_click");
        item1.put("opentype", "story");
        item1.put("openvar", item1.get("id").toString());

        Data.putData("PlayMusicActivity-story", item1);
        Data.putData("PlayMusicActivity-storyList", null);
        GoActivity.startActivity(context, item1);
    }

    /**
     * The database rows are removed first, then the in-memory list is cleared and redrawn, so the
     * screen never shows rows that are already gone from storage.
     */
    public void deleteAll() {
        OrmliteUtils.deleteListenAll();
        data.clear();
        notifyDataSetChanged();
    }
}
