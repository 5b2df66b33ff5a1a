/*
 * Binds the new-user free album grid, each cell showing an item's image, name and episode count.
 * Tapping a cell logs a click event numbered by the cell's one-based position and writes opening
 * fields into the item's map. It then starts GoActivity with the app context and closes the dialog
 * through its static field.
 */
package com.sylario.app.huhumjb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.dialog.newuser.NewUserFreeCateListDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 新用户免费领阅读
 */
public class NewUserFreeCateListAdapter extends BaseAdapter {
    private List<HashMap<String, Object>> gridViewDataList;

    public NewUserFreeCateListAdapter(List<HashMap<String, Object>> gridViewDataList) {
        this.gridViewDataList = gridViewDataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        if (gridViewDataList == null)
            return 0;
        else
            return gridViewDataList.size();
    }

    /**
     * Returns the position itself, not the item map.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call with the app context and no parent; convertView is
        // never reused.
        View itemView = LayoutInflater.from(EtxgsApp.context).inflate(R.layout.new_user_free_cate_list_item, null);
        ImageView imgTitle = (ImageView) itemView.findViewById(R.id.img_new_user_item_title);
        TextView textName = (TextView) itemView.findViewById(R.id.text_new_user_item_name);
        TextView textIntrodue = (TextView) itemView.findViewById(R.id.text_new_user_item_introduce);

        final HashMap<String, Object> item = gridViewDataList.get(position);
        // A null entry makes this method return no view for that cell.
        if (item == null) {
            return null;
        }

        String imgUrl = item.get("image") == null ? "" : item.get("image").toString();
        ImageLoader.getInstance()
                .placeholder(R.drawable.load_default_icon)
                .cornerRadius()
                .loadImage(imgUrl, imgTitle);

        textName.setText(item.get("name") == null ? "" : item.get("name").toString());
        // A count of 5 shows as 5集; a missing count leaves the text empty.
        textIntrodue.setText(item.get("story_num") != null ? item.get("story_num").toString() + "集" : "");

        // One-based, so the first cell logs zjhystjm_zj1.
        final int displayPosition = position+1;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickActionUtils.clickAction("zjhystjm_zj"+displayPosition);
                item.put("opentype", "story");
                // A missing story_id is sent as "0".
                item.put("openvar", item.get("story_id") == null ? "0":item.get("story_id").toString());
                GoActivity.startActivity(EtxgsApp.context, item);
                // Dismissed after starting the activity, through the dialog's static field.
                NewUserFreeCateListDialog.dialog.dismiss();
            }
        });

        return itemView;
    }

}
