/*
 * Shows downloaded stories with a delete icon and decides on tap whether a story may be played. A
 * row plays when it is a trial, when the session marks its album as bought, or when it is not
 * VIP-only for a non-VIP user; otherwise the VIP payment dialog opens. Playing stores the tapped
 * story, plus every row of the same album as the playlist, in the shared Data store before
 * PlayActivity starts.
 */
package com.sylario.app.huhumjb.adapter;

import android.content.Intent;
import android.view.View;

import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;
import com.sylario.app.huhumjb.dialog.PayVipDialog;
import com.sylario.app.huhumjb.module.play.PlayActivity;

import java.util.HashMap;
import java.util.List;

public class MyDownStoryAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    public MyDownStoryAdapter(List<HashMap<String, Object>> data) {
        super(R.layout.item_story_delete, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, final int position) {

        // Each text field falls back to an empty string when its key is missing, so partial
        // records still bind.
        String image = item.get("image") == null ? "" : item.get("image").toString();
        helper.setImageUrl(R.id.img_title, image, 0, 4);
        helper.setText(R.id.text_title, item.get("title") == null ? "" : item.get("title").toString());
        helper.setText(R.id.text_view_num, item.get("view_num") == null ? "" : item.get("view_num").toString());
        helper.setText(R.id.text_from_cate, item.get("cate_name") == null ? "" : "来自专辑：《" + item.get("cate_name").toString() + "》");
        helper.setText(R.id.text_duration, item.get("duration") != null ? item.get("duration").toString() : "");

        // A missing istry makes toString throw; the error is only logged and the badge keeps its
        // current visibility.
        try {
            helper.setVisible(R.id.img_istry, item.get("istry").toString().equals("1"));

        } catch (Exception e) {
            L.e(e.getMessage());
        }

        //删除故事
        helper.getView(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row leaves the list first; the stored record is then looked up by findDown
                // with the same map and deleted.
                data.remove(item);
                notifyDataSetChanged();
                //从数据库删除
                OrmliteUtils.deleteDown(OrmliteUtils.findDown(item));

            }
        });

        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: trial, bought album, then VIP-only. Since && binds tighter
                // than ||, the VIP test reads (type 2 and not VIP) or (type 3 and not VIP), so a
                // non-VIP tapping type 3 gets the dialog while a VIP user plays. These reads are
                // not null-guarded, so a missing istry, cate_id or VIP_TYPE throws on tap.
                if (item.get("istry").toString().equals("1")) {
                    //试看得故事
                    initPlay(item);

                } else if(SessionUtil.getValueString(Contexts.IS_BUY + item.get("cate_id").toString()).equals("1")){

                    //已经购买得故事
                    item.put(Contexts.IS_BUY, "1");
                    // The bought flag was just written into the story map itself, so the stored
                    // story carries it.
                    initPlay(item);

                }else if(item.get(Contexts.VIP_TYPE).toString().equals("2") && !SessionUtil.isVIP() || item.get(Contexts.VIP_TYPE).toString().equals("3") && !SessionUtil.isVIP()){
                    //VIP专属
                    new PayVipDialog(ActivityManager.getAppManager().getLastActivity()).showTsDialog();
                }else {
                    //免费得故事
                    initPlay(item);
                }
            }
        });
    }


    /**
     * Builds the playlist: tempData is cleared, then every row whose cate_id matches the story's
     * is added in list order; rows without cate_id are logged and skipped.
     */
    private void initPlay(HashMap<String, Object> story) {
        Intent intent = new Intent(context, PlayActivity.class);
        Data.putData("PlayMusicActivity-story", story);
        tempData.clear();
        for (int i = 0; i < data.size(); i++) {
            try {
                // If the tapped story itself has no cate_id, every comparison throws and the
                // playlist stays empty.
                if (story.get("cate_id").toString().equals(data.get(i).get("cate_id").toString()))
                    tempData.add(data.get(i));
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }
        // Both the story and its playlist are in place before the activity is started.
        Data.putData("PlayMusicActivity-storyList", tempData);
        context.startActivity(intent);
    }
}
