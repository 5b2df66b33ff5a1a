/*
 * Feeds a list or grid view from a list of string-keyed maps, reporting one row per map and
 * inflating each row from the new user receive vip item layout.
 */
package com.sylario.app.huhumjb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.huhumjb.R;

import java.util.HashMap;
import java.util.List;

public class NewUserReceiveVipAdapter extends BaseAdapter {
    private List<HashMap<String, Object>> gridViewDataList;

    //构造函数
    public NewUserReceiveVipAdapter(List<HashMap<String, Object>> gridViewDataList){
        this.gridViewDataList = gridViewDataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the hosting view shows no rows instead of failing.
        if(gridViewDataList == null){
            return 0;
        }else{
            return gridViewDataList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Gives back the position itself, not the map at that position, so getItem yields an
        // Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated with the application context on every call; convertView is never
        // reused.
        View view = LayoutInflater.from(EtxgsApp.context).inflate(R.layout.new_user_receive_vip_item,null);
        ImageView img_new_user_item_title = view.findViewById(R.id.img_new_user_item_title);
        TextView text_new_user_item_name = view.findViewById(R.id.text_new_user_item_name);
        HashMap<String,Object> map = gridViewDataList.get(position);
        if(map == null){
            return null;
        }
        return view;
    }
}
