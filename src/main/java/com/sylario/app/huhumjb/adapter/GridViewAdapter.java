/*
 * Supplies grid cells from a list of maps, each cell showing a network image from "image" and text
 * from "name". A new cell is inflated on every getView call, and a null list yields zero cells.
 */
package com.sylario.app.huhumjb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Utils.L;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;

import java.util.HashMap;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private List<HashMap<String,Object>> gridViewDataList;

    public GridViewAdapter(List<HashMap<String, Object>> gridViewDataList) {
        this.gridViewDataList = gridViewDataList;
    }

    @Override
    public int getCount() {
        int size;
        if (gridViewDataList==null)
            size=0;
        else {
            size=gridViewDataList.size();
        }
        return size;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the map at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Uses the application-wide EtxgsApp.context and passes no parent, so the cell's root
        // layout params are not resolved against viewGroup.
        View v = LayoutInflater.from(EtxgsApp.context).inflate(R.layout.home_indext_tag, null);
        ImageView icon = v.findViewById(R.id.img_title);
        TextView title = v.findViewById(R.id.text_title);
        // A missing key or null entry throws inside this block; the cell is still returned, with
        // only the fields set before the failure.
        try {
            // 网络图片
            String imgUrl = gridViewDataList.get(i).get("image").toString();
            ImageLoader.getInstance().loadImage(imgUrl, icon);
            title.setText(gridViewDataList.get(i).get("name").toString());
        }catch (Exception e){
            L.e(e.getMessage());
        }
        return v;
    }
}
