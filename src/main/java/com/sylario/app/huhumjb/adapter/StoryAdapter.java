/*
 * Lists the stories of one album, marking trial stories and coloring the title of the story the
 * music service is playing. The album comes from the Data store and is reread whenever notifyData
 * replaces the rows. Tapping a row opens PlayActivity at once for trial stories, or lets
 * CheckNeedPayUtil decide first; before PlayActivity opens, the album, the story and the full list
 * are placed in the Data store.
 */
package com.sylario.app.huhumjb.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.module.play.PlayActivity;
import com.sylario.app.huhumjb.service.PlayMusicService;
import com.sylario.app.huhumjb.utils.CheckNeedPayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoryAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder>{

    private Map<String, Object> cate;

    public StoryAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.item_story, data);
        initData();
    }

    /**
     * Reloads the album so the header text, trial count and is_buy flag follow the Data store.
     */
    private void initData(){
        cate = Data.getObjectMap("PlayMusicActivity-cate");
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, Object> item, final int position) {
        helper.setImageUrl(R.id.img_title, MapUtils.getValue(item, "image"), R.drawable.load_default_icon, 10);

        helper.setText(R.id.text_title, MapUtils.getValue(item, "title"));
        helper.setText(R.id.text_from_cate, "来自专辑：《"+MapUtils.getValue(cate, "name")+"》");
        helper.setText(R.id.text_view_num, MapUtils.getValue(item, "view_num"));
        helper.setText(R.id.text_duration, MapUtils.getValue(item, "duration"));

        helper.setVisible(R.id.img_istry, isTry(position));

        // Both id and name must match the service's current story, and only while its player is
        // playing.
        if(isSame(item, "id") && isSame(item, "name")){
            helper.setTextColor(R.id.text_title, ContextCompat.getColor(context, R.color.color_primary));
        }else{
            helper.setTextColor(R.id.text_title, ContextCompat.getColor(context, R.color.text_color_primary));
        }

        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(position, item);
            }
        });
    }

    private boolean isSame(HashMap<String, Object> map, String key){
        if(PlayMusicService.storyPlayer == null || !PlayMusicService.storyPlayer.isPlaying()){
            return false;
        }
        if(PlayMusicService.story == null){
            return false;
        }
        return MapUtils.getValue(PlayMusicService.story, key).equals(MapUtils.getValue(map, key));
    }

    private void play(int position, HashMap<String, Object> item){
        // Outside the trial range the row plays only when checkNeedPay returns false for this item
        // and purchase flag.
        boolean is_buy = "1".equals(MapUtils.getValue(cate, Contexts.IS_BUY));
        if(isTry(position)){
            gotoPlay(item);
        }else{
            if(!CheckNeedPayUtil.checkNeedPay(is_buy, item)){
                gotoPlay(item);
            }
        }
    }

    /**
     * 跳转播放页面
     *
     * @param item
     */
    private void gotoPlay(HashMap<String, Object> item){
        Data.putData("PlayMusicActivity-cate", cate);
        Data.putData("PlayMusicActivity-story", item);
        // The whole list is stored too, not just the tapped story.
        Data.putData("PlayMusicActivity-storyList", data);

        PlayActivity.go(context);
    }

    private boolean isTry(int position){
        // Example: try_num "2" marks positions 0 and 1 (index 1 and 2) as trial; position 2 gives
        // index 3 and is not. A non-numeric value leaves no trial rows.
        String num = MapUtils.getValue(cate, Contexts.TRY_NUM, "0");
        int i = 0;
        try {
            i = Integer.parseInt(num);
        }catch (NumberFormatException e){}

        int index = position + 1;
        if(index > 0 && index <= i){
            return true;
        }

        return false;
    }

    @Override
    public void notifyData(List<HashMap<String, Object>> list) {
        // Rereads the album first, then replaces the rows in place, creating the list if it is
        // null.
        initData();
        if(data == null){
            data = new ArrayList<>();
        }
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }
}
