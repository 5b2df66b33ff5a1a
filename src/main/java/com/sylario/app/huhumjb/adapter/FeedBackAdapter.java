/*
 * Binds feedback entries, each a string-keyed map, into recycler rows through the base adapter's
 * convert callback. The first and last positions get extra margin. Tapping a row caches its map,
 * sends a read request for its id and opens FeedBackListDetailActivity. The text fields show
 * content, read state, a cut of create_time and whether a report exists.
 */
package com.sylario.app.huhumjb.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.FeedBackListDetailActivity;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedBackAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    /**
     * Holds the list size at construction time and is not updated later; the bottom-margin check
     * compares against this value.
     */
    private int dataSize = 0;

    public FeedBackAdapter(ArrayList<HashMap<String, Object>> ls) {
        super(R.layout.feed_back_list_list_item, ls);
        dataSize = ls.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, int position) {
        // For a one-item list both branches run, and the second LayoutParams replaces the first,
        // so that row ends up with only the bottom margin.
        if (position == 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置 margin
            params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x13); // 设置上边距
            helper.getView(R.id.layout_item).setLayoutParams(params);
        }
        if (position == dataSize - 1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置 margin
            params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x13); // 设置下边距
            helper.getView(R.id.layout_item).setLayoutParams(params);
        }
        TextView title = helper.getView(R.id.feed_back_title);
        TextView statue = helper.getView(R.id.feed_back_statue);
        TextView time = helper.getView(R.id.feed_back_time);
        LinearLayout layout_item = (LinearLayout)helper.getView(R.id.layout_item);
        layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,FeedBackListDetailActivity.class);
                // The map goes into the shared cache under feed_back_list_item before the detail
                // activity is started.
                EtxgsApp.cache.put("feed_back_list_item",item);
                UserModel userModel = new UserModel(context);
                // The read request is not awaited and both callbacks are empty, so the activity
                // starts whatever the result, and this row's label does not change here.
                userModel.feedBackRead(item.get("id").toString(), new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent data) {

                    }

                    @Override
                    public void onException(String info) {

                    }
                });
                context.startActivity(intent);
            }
        });
        // A missing key throws inside this block; fields after the failing one stay as they were,
        // and the message is passed to L.e.
        try{
           title.setText(item.get("content").toString());
           // Only a value whose string form is "1" counts as read.
           boolean isRead =  item.get("is_read") == null ? false: item.get("is_read").toString().equals("1");
           if(isRead){
               statue.setText("已读");
               statue.setBackgroundResource(R.drawable.feed_back_read_false);
           }else{
               statue.setText("未读");
               statue.setBackgroundResource(R.drawable.feed_back_read_true);
           }
           // Keeps the first ten characters; a shorter create_time throws
           // StringIndexOutOfBoundsException, which the catch below handles.
           String create_time = item.get("create_time").toString().substring(0,10);
           String report = item.get("report").toString();
           // An empty report string selects the not-replied label; a missing report key has
           // already thrown on the line above.
           if(report == null || report.isEmpty()){
               time.setText(create_time + " " + "未回复");
           }else{
               time.setText(create_time + " " + "已回复");
           }
        }catch (Exception e){
            L.e(e.getMessage());
        }

    }
}
