/*
 * Shows the current play queue as a full-width sheet at the bottom of the screen, with a button
 * that switches the playback loop mode. The constructor builds the whole dialog and binds the list
 * to a StoryAdapter. showTsDialog then only scrolls to the playing story, wires the cancel area
 * and shows the sheet. The loop mode lives in the static PlayMusicService.LOOP, so a change made
 * here is seen by anything reading that field. The static dialog field holds the latest dialog
 * across instances.
 */
package com.sylario.app.huhumjb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.StoryAdapter;
import com.sylario.app.huhumjb.service.PlayMusicService;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayListDialog {
    private Context context;
    public static Dialog dialog;
    public RelativeLayout layout_cancel;
    private RecyclerView rv_story;
    private ImageView img_loop;
    private TextView text_title;
    private LinearLayoutManager linearLayoutManager;
    private StoryAdapter storyAdapter;
    private ArrayList<HashMap<String, Object>> ls;

    /**
     * All building happens here, so one PlayListDialog can be created once and shown several times
     * through showTsDialog.
     */
    public PlayListDialog(Context context, ArrayList<HashMap<String, Object>> ls) {
        this.context = context;
        this.ls = ls;
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_play_list);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams p1 = dialog.getWindow().getAttributes();
        p1.gravity = Gravity.BOTTOM;
        p1.width = WindowManager.LayoutParams.MATCH_PARENT;
        p1.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(p1);

        img_loop = (ImageView) dialog.findViewById(R.id.img_loop);
        text_title = (TextView) dialog.findViewById(R.id.text_title);
        // Only "0" means list loop; any other LOOP value is shown as single-track loop.
        if (PlayMusicService.LOOP.equals("0"))//顺序循环
        {
            img_loop.setImageResource(R.mipmap.ic_loop_all);
            text_title.setText("列表循环");
        } else//单曲循环
        {
            img_loop.setImageResource(R.mipmap.ic_loop_one);
            text_title.setText("单曲循环");
        }

        img_loop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the mode, turning "0" into "1" and anything else into "0", and
                // the icon and title are updated to match.
                if (PlayMusicService.LOOP.equals("0"))//顺序循环
                {
                    PlayMusicService.LOOP = "1";

                    img_loop.setImageResource(R.mipmap.ic_loop_one);
                    text_title.setText("单曲循环");

                } else//单曲循环
                {
                    PlayMusicService.LOOP = "0";

                    img_loop.setImageResource(R.mipmap.ic_loop_all);
                    text_title.setText("列表循环");

                }
            }
        });

        rv_story = (RecyclerView) dialog.findViewById(R.id.rv_story);
        rv_story.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(context);
        rv_story.setLayoutManager(linearLayoutManager);
        rv_story.setHasFixedSize(true);
        storyAdapter = new StoryAdapter(this.ls);
        rv_story.setAdapter(storyAdapter);



    }


    public void showTsDialog() {
        // With a null list nothing is shown, even though the constructor has already built the
        // dialog.
        if (null == ls) return;

        if (PlayMusicService.story != null)//如果正在播放,则滚动到当前位置
        {
            // PlayMusicService.position is used as an index into the list, so it must lie within
            // ls. For example, 5 makes the sixth story the first visible row.
            linearLayoutManager.scrollToPositionWithOffset(PlayMusicService.position,0);//这个才会到顶部
        }

        // The cancel listener is set again on each show, which replaces the earlier one.
        layout_cancel = (RelativeLayout) dialog.findViewById(R.id.layout_cancel);
        layout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        try {
            if (null != dialog && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    public void dismiss() {
        if (null != dialog) dialog.dismiss();
    }

    /**
     * Callback that receives the position of a chosen list item.
     */
    public interface SelectListener {
        public abstract void onClick(int position);
    }
}
