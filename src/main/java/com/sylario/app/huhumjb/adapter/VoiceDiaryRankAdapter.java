/*
 * Fills one leaderboard row per map entry in the list. The first three positions show a medal
 * image and hide the number text, and every later position hides the image and shows its 1-based
 * rank instead. The avatar, nickname and praise count come from the map's "icon", "nickname" and
 * "praise" keys, each with a fallback when the key is absent or null.
 */
package com.sylario.app.huhumjb.adapter;

import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.huhumjb.R;

import java.util.ArrayList;
import java.util.HashMap;

public class VoiceDiaryRankAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    public VoiceDiaryRankAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.voice_diary_rank_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, int position) {
        // A null entry sets nothing, so the row keeps whatever it showed when it was last bound.
        if (item == null) return;
        // Every branch sets both visibility flags because a recycled row may still carry the other
        // state from its previous position.
        if (position == 0) {
            helper.setVisible(R.id.text_rank, false);
            helper.setVisible(R.id.img_rank, true);
            helper.setImageResource(R.id.img_rank, R.mipmap.voice_diary_rank_noe);
        } else if (position == 1) {
            helper.setVisible(R.id.text_rank, false);
            helper.setVisible(R.id.img_rank, true);
            helper.setImageResource(R.id.img_rank, R.mipmap.voice_diary_rank_two);
        } else if (position == 2) {
            helper.setVisible(R.id.text_rank, false);
            helper.setVisible(R.id.img_rank, true);
            helper.setImageResource(R.id.img_rank, R.mipmap.voice_diary_rank_three);
        } else {
            helper.setVisible(R.id.text_rank, true);
            helper.setVisible(R.id.img_rank, false);
            // Rank text is position plus one, so position 3 shows "4" after the three image slots.
            helper.setText(R.id.text_rank, (position + 1) + "");
        }

        String imgUrl = item.get("icon") == null ? "" : item.get("icon").toString();
        helper.setImageUrl(R.id.img_head, imgUrl, R.mipmap.default_user_icon, -1);

        String nickname = item.get("nickname") == null ? "匿名" : item.get("nickname").toString();
        helper.setText(R.id.text_name, nickname);

        String count = item.get("praise") == null ? "" : item.get("praise").toString();
        helper.setText(R.id.text_number, count);
    }
}
