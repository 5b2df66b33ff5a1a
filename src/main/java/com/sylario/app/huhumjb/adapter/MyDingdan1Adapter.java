/*
 * Binds order rows that show a category's image, name and a price breakdown, with each deduction
 * drawn as a minus-prefixed amount and the final amount shown as given. Only the row at adapter
 * position 0 gets its own fixed height, margins and shadow background here. A click opens the
 * category through GoActivity after writing the target type and id into the item map.
 */
package com.sylario.app.huhumjb.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.sylario.app.GoActivity;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhumjb.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyDingdan1Adapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {


    public MyDingdan1Adapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.item_mydingdan1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, int position) {
        //判断只有第一行，或者说，判断位置为0的位置，才去设置起边距

        if(position==0){
            // Height is fixed to x230, with x25 margins on the sides and x20 at the top and
            // bottom; rows at other positions are not given params here.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.x230));
            params.leftMargin=context.getResources().getDimensionPixelSize(R.dimen.x25);
            params.rightMargin=context.getResources().getDimensionPixelSize(R.dimen.x25);
            params.topMargin=context.getResources().getDimensionPixelSize(R.dimen.x20);
            params.bottomMargin=context.getResources().getDimensionPixelSize(R.dimen.x20);
            helper.getView(R.id.layout_item).setLayoutParams(params);
            helper.getView(R.id.layout_item).setBackgroundResource(R.drawable.shadow_0_0_0_0_radious10);
        }

        // The name from the session replaces the layout's text only when it is not empty.
        if(!SessionUtil.getHhxbName().isEmpty())
            helper.setText(R.id.hhxb_name,SessionUtil.getHhxbName());

        helper.asBitmap(R.id.img_title, 0, item.get("cate_image").toString());
        helper.setText(R.id.text_title, item.get("cate_name").toString());

        helper.setText(R.id.text_needcoins, "¥" + item.get("sale_price").toString());
        helper.setText(R.id.text_pay_vip, "-" + item.get("vip_discount").toString());
        helper.setText(R.id.text_pay_coupon, "-" + item.get("coupon_price").toString());
        // A missing "hhxb" counts as "0", and the value is divided by 1000 as a float. For
        // example, "2500" shows as "-2.5", and a missing one as "-0.0".
        helper.setText(R.id.text_pay_dikou_2, "-" + (Float.valueOf(item.get("hhxb")==null?"0":item.get("hhxb").toString())/1000));
        helper.setText(R.id.text_pay_dikou, "-" + item.get("coin").toString());
        helper.setText(R.id.text_pay_money, item.get("total_free").toString());

        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.put("opentype", "theme");
                item.put("openvar", item.get("cate_id").toString());
                GoActivity.startActivity(context, item);
            }
        });
    }
}
