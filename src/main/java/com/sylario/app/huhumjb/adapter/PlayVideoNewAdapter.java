/*
 * Binds video thumbnails in a playlist and decides for each row whether it can be played.
 * Playability comes from one category map read from the Data store when the adapter is built: the
 * first try_num rows are free, and every row is free once is_buy is "1". Tapping a playable row
 * records it as current and broadcasts its position; tapping a locked row asks for login or
 * payment. myPlayVideoNewAdapterNotify moves the highlight and rebinds all rows.
 */
package com.sylario.app.huhumjb.adapter;

import android.content.Intent;
import android.view.View;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.DensityUtils;
import com.sylario.app.common.AppManager;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.dialog.NeedLoginDialog;
import com.sylario.app.huhumjb.dialog.NeedPayDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayVideoNewAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    /**
     * Row that shows the highlight frame; every other row gets the dark gradient instead.
     */
    private int currentPosition = 0;
    private boolean isUnlock = false;

    /**
     * Category shared by all rows, read once at construction and used by both convert and canPlay.
     */
    private HashMap<String, Object> map = Data.getObjectMap("PayStoryActivity-cate");

    public PlayVideoNewAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.play_video_new_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, Object> item, final int position) {

        if (item == null) {
            return;
        }

        String image = item.get("image") == null ? "" : item.get("image").toString();
        String title = item.get("title") == null ? "" : item.get("title").toString();
        helper.setImageUrl(R.id.img_item_play_video, image, R.mipmap.default_user_icon, DensityUtils.dip2px(context, 7.0F));
        helper.setText(R.id.text_item_title, title);

        String vip_type = "";
        if (map.get("vip_type") != null) {
            vip_type = map.get("vip_type").toString();
        }

        // Defaults to "1", which keeps the put-on marker hidden when the key is absent.
        String is_put_on = "1";
        if (map.get("is_put_on") != null) {
            is_put_on = map.get("is_put_on").toString();
        }

        if (currentPosition == position) {
            helper.setVisible(R.id.img_play_video_highlight, true);
            helper.setVisible(R.id.img_black_gradual_bg, false);
        } else {
            helper.setVisible(R.id.img_play_video_highlight, false);
            helper.setVisible(R.id.img_black_gradual_bg, true);
        }

        if (canPlay(position)) {
            helper.setVisible(R.id.img_play_video_screenlock_locked, false);
            helper.setVisible(R.id.text_play_video_screenlock_locked, false);
            if (is_put_on.equals("1")) {
                helper.setVisible(R.id.text_play_video_is_put_on, false);
            } else {
                helper.setVisible(R.id.text_play_video_is_put_on, true);
            }

        } else {
            // Locked rows show the lock icon when vip_type is "0" and the lock text for any other
            // value, including an empty one.
            if (vip_type.equals("0")) {
                helper.setVisible(R.id.img_play_video_screenlock_locked, true);
                helper.setVisible(R.id.text_play_video_screenlock_locked, false);
            } else {
                helper.setVisible(R.id.img_play_video_screenlock_locked, false);
                helper.setVisible(R.id.text_play_video_screenlock_locked, true);
            }
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVideoDialog(position);
            }
        });
    }

    /**
     * Example: try_num "3" makes positions 0, 1 and 2 playable; position 3 plays only when is_buy
     * is "1".
     */
    private boolean canPlay(int position) {
        String try_num = "0";
        if (map.get("try_num") != null) {
            try_num = map.get("try_num").toString();
        }
        String is_buy = "0";
        if (map.get("is_buy") != null) {
            is_buy = map.get("is_buy").toString();
        }

        int tryNum = 0;
        // An empty try_num leaves no free rows; a non-numeric one makes parseInt throw.
        if (!try_num.isEmpty()) {
            tryNum = Integer.parseInt(try_num);
        }

        if (tryNum > position) {
            return true;
        }
        if (is_buy.equals("1")) {
            return true;
        }

        return false;
    }

    private void showVideoDialog(int position) {
        if (canPlay(position)) {
            // Only the field and the broadcast change here; the highlight moves on the next
            // rebind.
            this.currentPosition = position;
            sendMyBroadcast();
        } else {
            String sign = EtxgsApp.getSign();
            // An empty sign leads to the login dialog and returns before the payment dialog.
            if (sign.equals("")) {
                NeedLoginDialog.show(context, true,null);
                return;
            }

            String category_id = "";
            // Re-reads the category at click time to get the id for the payment dialog; a missing
            // id sends an empty string.
            HashMap<String, Object> map = Data.getObjectMap("PayStoryActivity-cate");
            if (map.get("id") != null) {
                category_id = map.get("id").toString();
            }

            NeedPayDialog.show(AppManager.getCurrentActivity(), true, category_id);
        }
    }

    public void myPlayVideoNewAdapterNotify(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

    public void isUnlock(boolean isUnlock) {
        this.isUnlock = isUnlock;
        notifyDataSetChanged();
    }

    /**
     * Sends the current position as the currentPosition extra, so receivers registered for this
     * action learn which row was picked.
     */
    private void sendMyBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.play.video.new.playing");
        intent.putExtra("currentPosition", currentPosition);
        context.sendBroadcast(intent);
    }
}
