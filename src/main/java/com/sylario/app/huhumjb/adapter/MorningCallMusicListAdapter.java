/*
 * Lists the morning-call tunes, highlights the one whose position SessionUtil stores as selected,
 * and plays a preview on each tap. Tapping a row saves its position, rebinds every row so the
 * highlight moves, and then calls initPlayMusic. The fields mediaPlayer and currentPosition hold
 * the preview state between taps: currentPosition is -1 while no preview is marked as playing, and
 * is otherwise the list position whose tune was started. Playback stops on a second tap of the
 * same row or when the tune ends.
 */
package com.sylario.app.huhumjb.adapter;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhumjb.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MorningCallMusicListAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    private MediaPlayer mediaPlayer;
    /**
     * -1 means no preview is marked as playing.
     */
    private int currentPosition = -1;

    public MorningCallMusicListAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.morning_call_music_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, HashMap<String, Object> map, final int position) {
        TextView title = (TextView) holder.getView(R.id.item_title);
        ImageView btn = (ImageView) holder.getView(R.id.item_btn);
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.morning_call_list_item_layout);
        try {
            title.setText(map.get("name").toString());
            // A row counts as selected only when its position equals the one SessionUtil stores.
            if (position == SessionUtil.getMorningCallMusicPosition()) {
                btn.setImageResource(R.mipmap.morning_call_use_music_btn);
                title.setTextColor(EtxgsApp.context.getResources().getColor(R.color.morning_call_music_title_color));
            } else {
                btn.setImageResource(R.mipmap.morning_call_set_music_btn);
                title.setTextColor(EtxgsApp.context.getResources().getColor(R.color.text_color_black));
            }
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is saved before the rebind so the new row is highlighted at once.
                    SessionUtil.setMorningCallMusicPosition(position);
                    notifyDataSetChanged();
                    initPlayMusic(position);
                }
            });
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * Toggles the preview for list position p. For example, tapping 2 plays tune 2; tapping 2
     * again releases it and resets to -1; tapping 3 while 2 plays releases 2 and starts 3. After a
     * tune ends, currentPosition is -1 again, so tapping the same row starts it afresh.
     */
    public void initPlayMusic(int p) {
        try {
            if (mediaPlayer != null && currentPosition == p) {
                currentPosition = -1;
                mediaPlayer.release();
                return;
            }

            if (mediaPlayer != null) {
                mediaPlayer.release();
            }

            currentPosition = p;

            // p indexes Contexts.music_res, so the list order must match that array. An
            // out-of-range index throws, and MediaPlayer.create returns null on failure, which
            // makes start throw; both cases reach the catch.
            mediaPlayer = MediaPlayer.create(EtxgsApp.context, Contexts.music_res[p]);

            mediaPlayer.start();

            // When the tune ends, the listener resets the position and releases the player.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    currentPosition = -1;
                    mp.release();
                }
            });
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }
}
