/*
 * Shows the seven weekday rows of a repeat-day picker and keeps their on/off state in the session
 * rather than in the adapter's data. Binding reads the session map, keyed by the row position as a
 * string from "0" to "6", to show or hide each row's tick. A click flips that key, saves the map
 * as JSON together with a summary text, and rebinds every row so the ticks follow the saved map.
 */
package com.sylario.app.huhumjb.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhumjb.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MorningCallWeekListAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {
    /**
     * Display names are indexed like the session keys, so index 0 matches key "0", and the summary
     * lists days in this order.
     */
    private String[] weeks = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    //一周都没有开启
    private String off = "永不";
    //一周都已开启
    private String everyday = "每天";

    public MorningCallWeekListAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.morning_call_week_list_item, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, Object> item, int position) {
        TextView itemTitle = (TextView) helper.getView(R.id.item_title);
        ImageView itemBtn = (ImageView) helper.getView(R.id.item_btn);
        LinearLayout listItemLayout = (LinearLayout) helper.getView(R.id.list_item_layout);

        try {
            // Any exception here, such as a row with no "name", is only logged, and the rest of
            // the binding is skipped.
            itemTitle.setText(item.get("name").toString());
            HashMap<String, Boolean> week = (HashMap) SessionUtil.getMorningCallWeekList();
            if (week == null) {
                return;
            }
//            判断当前条目是否已开启
            Boolean opened = false;
            // A missing key counts as off. Checking for null first avoids unboxing a null Boolean.
            if (week.get("" + position) != null) {
                opened = week.get("" + position);
            }

            if (opened) {
                itemBtn.setVisibility(View.VISIBLE);
                itemBtn.setImageResource(R.mipmap.morning_call_week_selected);
            } else {
                itemBtn.setVisibility(View.GONE);
            }

            listItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initWeekStatus(position);
                    // Rebinds every row, because the tick state is reread from the session in
                    // convert rather than kept in the data list.
                    MorningCallWeekListAdapter.this.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * 点击条目后变更映射关系
     */
    private void initWeekStatus(int id) {

        HashMap<String, Boolean> week = (HashMap) SessionUtil.getMorningCallWeekList();
        if (week == null) {
            return;
        }
        /**
         * 判断是否已被选中，再改变状态，
         * 已选中的变成未选中
         * 未选中的变成已选中
         */
        if (Boolean.TRUE.equals(week.get("" + id))) {
            week.put("" + id, false);
        } else {
            week.put("" + id, true);
        }

        //将星期的映射关系转成可看到的文字
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < weeks.length; i++) {
            //判断当前星期是否开启，开启了则在最后拼接该文字
            if (Boolean.TRUE.equals(week.get("" + i))) {
                buffer.append(weeks[i]);
                buffer.append(" ");
            }

        }
        // Each selected day adds two characters and a space. For example, days 0 and 2 give "周一 周三
        // " (6 characters), which is trimmed below to "周一 周三".
        String weekText = buffer.toString();

        //保存星期的映射关系
        SessionUtil.setMorningCallWeekList(new JSONObject((HashMap) week).toString());

        //将周对应的文字赋值给状态
        if (weekText.equals("")) {
            //一天都没有开启
            SessionUtil.setMorningCallWeekStatus(off);
        } else if (weekText.length() > 18) {
            //当拼接后的字符串过长的时候用每天代替
            SessionUtil.setMorningCallWeekStatus(everyday);
        } else {
            //其他情况，就代表部分开启
            SessionUtil.setMorningCallWeekStatus(weekText.substring(0, weekText.length() - 1));
        }
    }

}
