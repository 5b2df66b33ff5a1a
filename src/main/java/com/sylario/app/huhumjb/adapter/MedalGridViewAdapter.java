/*
 * Feeds a grid of medals from a list of maps, inflating voice_diary_medal_grideview_item for each
 * cell. Each cell shows the medal image and title, and then switches on "num": zero or missing
 * shows the denominator view with a half-black title, while any other value shows a red dot
 * holding that number, hides the denominator and makes the title black. A null list counts as zero
 * items.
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

public class MedalGridViewAdapter extends BaseAdapter {
    private List<HashMap<String, Object>> gridViewDataList;

    public MedalGridViewAdapter(List<HashMap<String, Object>> list) {
        //通过适配器的构造函数传入数据源
        this.gridViewDataList = list;
    }

    @Override
    public int getCount() {
        // A null data source reports zero items, so the grid shows nothing.
        if (gridViewDataList == null) {
            return 0;
        }
        return gridViewDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position itself rather than the medal map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 为每个奖牌条目加载布局并填充图片、名称和数字
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call with the application context; convertView is not
        // used.
        View view = LayoutInflater.from(EtxgsApp.context).inflate(R.layout.voice_diary_medal_grideview_item, null);
        ImageView img_title = (ImageView) view.findViewById(R.id.img_title);
        TextView text_title = (TextView) view.findViewById(R.id.text_title);
        TextView textview_50 = (TextView) view.findViewById(R.id.text_medal_50);
        TextView text_red_dot = (TextView) view.findViewById(R.id.text_red_dot);

        HashMap<String, Object> teacherGridviewBean = gridViewDataList.get(position);
        if (teacherGridviewBean != null) {
            try {
                // A missing "image" throws on toString; the catch passes the message to L.e, and
                // that cell keeps whatever the inflated layout shows by default.
                String image = teacherGridviewBean.get("image").toString();
                //显示奖牌图片
                ImageLoader.getInstance().loadImage(image, img_title);
                //设置奖牌名称
                text_title.setText(teacherGridviewBean.get("title") == null ? "" : teacherGridviewBean.get("title").toString());
                //设置奖牌下方数字红点
                String num = teacherGridviewBean.get("num") == null ? "0" : teacherGridviewBean.get("num").toString();
                // A missing "num" counts as "0", so a medal without a count looks the same as one
                // with count zero.
                if (num.equals("0")) {
                    //将红点隐藏
                    text_red_dot.setVisibility(View.GONE);
                    //将分母显示
                    textview_50.setVisibility(View.VISIBLE);
                    text_title.setTextColor(EtxgsApp.context.getResources().getColor(R.color.text_color_half_black));
                } else {
                    //将红点显示
                    text_red_dot.setVisibility(View.VISIBLE);
                    //将分母隐藏
                    textview_50.setVisibility(View.INVISIBLE);
                    text_title.setTextColor(EtxgsApp.context.getResources().getColor(R.color.text_color_black));
                    //将数字添加到奖牌下方
                    text_red_dot.setText(num);
                }
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }
        return view;
    }
}
