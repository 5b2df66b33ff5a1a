/*
 * Shows a row of red packet cover images with a single selection mark. Tapping a cover posts a
 * statistics tag built from its id, makes it the selected row, broadcasts the new position and
 * rebinds all rows so only that row keeps its mark. The context passed to the constructor sends
 * the broadcast, while the statistics post uses the application context.
 */
package com.sylario.app.huhumjb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.StatisticsModel;

import java.util.ArrayList;
import java.util.HashMap;

public class RedPacketAdapter extends RecyclerView.Adapter<RedPacketAdapter.ViewHolder> {

    private ArrayList<HashMap<String,Object>> list;
    /**
     * Starts at 0, so the first cover is marked before any tap.
     */
    private int SELECTED_POSITION = 0;
    private Context mContext;

    public RedPacketAdapter(Context context,ArrayList<HashMap<String,Object>> list){
        this.mContext = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.red_packet_item,parent,false);
        RedPacketAdapter.ViewHolder viewHolder = new RedPacketAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        HashMap<String, Object> map = list.get(position);
        // Position captured for the click handler to look up the tapped item's id.
        final int id = position;
        holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
        if(position == SELECTED_POSITION){
            holder.img_select.setVisibility(View.VISIBLE);
        }else{
            holder.img_select.setVisibility(View.GONE);
        }
        // A null map skips the image load; a map without an image entry throws here.
        if(map != null){
            ImageLoader.getInstance().placeholder(R.drawable.load_default_icon).loadImage(map.get("image").toString(),holder.img);
        }
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing id is only logged, so the selection and broadcast below still happen.
                try{
                    String v = "click_cover_"+list.get(id).get("id").toString();
                    submitTag(v);
                }catch(Exception e){
                    L.e(e.getMessage());
                }
                SELECTED_POSITION = position;
                sendBroadCast(SELECTED_POSITION);
                // Rebinds every row because the previously marked row must hide its mark too.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void sendBroadCast(int position){
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.selected.img.broadcast");
        intent.putExtra("position",position);
        mContext.sendBroadcast(intent);
    }


    static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView img;
        ImageView img_select;
        public ViewHolder(View view){
            super(view);
            img = (ImageView) view.findViewById(R.id.red_packet_img);
            img_select = (ImageView) view.findViewById(R.id.red_packet_img_select);
        }
    }

    /**
     * 标注点接口
     * @param cover
     */
    private void submitTag(String cover){

        // Posts the tag with an empty second argument; both callbacks are empty, so success and
        // failure alike are ignored.
        new StatisticsModel(EtxgsApp.context).postAdvertisement(cover, "", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent e) {
            }

            @Override
            public void onException(String e) {
            }
        });
    }
}
