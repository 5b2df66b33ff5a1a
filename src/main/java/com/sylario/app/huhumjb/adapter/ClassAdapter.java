/*
 * Renders category cards. Each item carries a "name" and a "spec" field; spec is a JSON array
 * string that fastjson parses into sub-entries. Those sub-entries fill a fixed set of sixteen
 * TextViews, and tapping one opens it with opentype "cate". The card title's background cycles
 * through seven drawables by row position. The first and last rows get an extra x15 top or bottom
 * margin.
 */
package com.sylario.app.huhumjb.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.GoActivity;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    /**
     * This is indexed by position % 7, so row 9 uses 9 % 7 = 2, the third drawable.
     */
    private int[] titleBg = {R.drawable.class_item_bg_one,
            R.drawable.class_item_bg_two,
            R.drawable.class_item_bg_three,
            R.drawable.class_item_bg_four,
            R.drawable.class_item_bg_five,
            R.drawable.class_item_bg_six,
            R.drawable.class_item_bg_seven};

    /**
     * Sub-entry i is shown in tags[i], so the binding loop relies on spec having no more than
     * sixteen entries.
     */
    private int[] tags = {R.id.item_class_tv1,
            R.id.item_class_tv2,
            R.id.item_class_tv3,
            R.id.item_class_tv4,
            R.id.item_class_tv5,
            R.id.item_class_tv6,
            R.id.item_class_tv7,
            R.id.item_class_tv8,
            R.id.item_class_tv9,
            R.id.item_class_tv10,
            R.id.item_class_tv11,
            R.id.item_class_tv12,
            R.id.item_class_tv13,
            R.id.item_class_tv14,
            R.id.item_class_tv15,
            R.id.item_class_tv16};
    /**
     * This is captured once in the constructor, so the last-row margin does not follow later
     * changes to the list size.
     */
    private int dataSize=0;

    public ClassAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.item_class, data);
        dataSize=data.size();
    }

    @Override
    protected void convert(BaseViewHolder holder, HashMap<String, Object> datas, int position) {
        if (position==0){
            RelativeLayout.LayoutParams p =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            p.topMargin=context.getResources().getDimensionPixelSize(R.dimen.x15);
            holder.getView(R.id.layout_item).setLayoutParams(p);
        }
        if (position==(dataSize-1)){
            RelativeLayout.LayoutParams p =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            p.bottomMargin=context.getResources().getDimensionPixelSize(R.dimen.x15);
            holder.getView(R.id.layout_item).setLayoutParams(p);
        }
        // Every slot is cleared first because row views are reused. A row with fewer spec entries
        // would otherwise keep text and listeners from an earlier binding.
        try {
            for (int tag : tags) {
                TextView tagView = holder.getView(tag);
                tagView.setText("");
                tagView.setOnClickListener(null);
            }
            //设置分类名
            TextView tv = holder.getView(R.id.item_class_title);
            tv.setText(datas.get("name").toString());
            tv.setBackgroundResource(titleBg[position % titleBg.length]);
            //针对每个子TEXTVIEW进行设置
            ArrayList<HashMap<String, Object>> tvTheme = JSON.parseObject(datas.get("spec").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
            });
            for (int i = 0; i < tvTheme.size(); i++) {
                final HashMap<String, Object> hashMap = tvTheme.get(i);
                TextView tv1 = holder.getView(tags[i]);
                tv1.setText(hashMap.get("name").toString());
                tv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each map is freshly parsed from spec on every bind, so adding opentype
                        // does not touch the adapter's own data.
                        hashMap.put("opentype", "cate");
                        GoActivity.startActivity(context, hashMap);
                    }
                });
            }
        } catch (Exception ex) {
            // A missing key or malformed spec JSON is only logged, and the row stays partly bound.
            L.e(ex.getMessage());
        }
    }
}
