/*
 * Binds gift-record maps into recycler rows, showing the "image" URL with a placeholder and
 * rounded corners, the "name" text, and "invite_count" followed by a claimed-count suffix.
 */
package com.sylario.app.huhumjb.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.L;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GiftRecordAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {




    public GiftRecordAdapter(ArrayList<HashMap<String,Object>> ls) {
        super(R.layout.gift_record_list_item, ls);

    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, int position) {
        ImageView image = (ImageView)helper.getView(R.id.gift_record_image);
        TextView title = helper.getView(R.id.gift_record_title);
        TextView receive = helper.getView(R.id.gift_record_receive);

        // A missing key throws and is caught, leaving later fields unset; for example, an
        // invite_count of 3 shows "3人领取".
        try {
            String imgUrl = item.get("image").toString();
            ImageLoader.getInstance().placeholder(R.drawable.load_default_icon).cornerRadius().loadImage(imgUrl, image);
            title.setText(item.get("name").toString());
            receive.setText(item.get("invite_count").toString() + "人领取");
        }catch (Exception e){
            L.e( e.getMessage());
        }

    }

}
