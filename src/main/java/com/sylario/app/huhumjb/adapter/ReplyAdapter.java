/*
 * Binds user replies, each a string-keyed map, into rows showing avatar, name, date, praise count,
 * content and source title. The delete and praise buttons call ReplyModel with the reply id and
 * change the local data only after the server reports success: delete drops the map from the list,
 * praise bumps the count and flips is_praise. Nothing changes when a request fails, since both
 * onException handlers are empty.
 */
package com.sylario.app.huhumjb.adapter;

import android.view.View;

import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.ReplyModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ReplyAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    public ReplyAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.item_reply, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HashMap<String, Object> item, final int position) {
        String pic = item.get("icon") == null ? "" : item.get("icon").toString();
        helper.setImageUrl(R.id.img_pic, pic, R.mipmap.default_user_icon, -1);

        // Falls back to 匿名 when username is missing or empty.
        String name = "匿名";
        if(item.get("username") != null && !item.get("username").toString().equals("")){
            name = item.get("username").toString();
        }
        helper.setText(R.id.text_name, name);

        // Keeps the first ten characters of create_time; a value shorter than ten characters makes
        // substring throw.
        String time = item.get("create_time") == null ? "" : item.get("create_time").toString().substring(0, 10);
        helper.setText(R.id.text_time, time);

        String praise = item.get("praise") == null ? "" : item.get("praise").toString();
        helper.setText(R.id.text_praise, praise);

        String content = item.get("content") == null ? "" : item.get("content").toString();
        helper.setText(R.id.text_content, content);

        // The 来自： prefix is added only when a title exists; otherwise the field is blank.
        String title = item.get("title") == null ? "" : "来自："+item.get("title").toString();
        helper.setText(R.id.text_from, title);

        // is_delete and is_praise must be present, since toString is called on them directly;
        // is_delete "0" hides the delete button.
        if(item.get("is_delete").toString().equals("0")){
            helper.setVisible(R.id.text_delete, false);
        }else{
            helper.setVisible(R.id.text_delete, true);
        }

        if(item.get("is_praise").toString().equals("0")){
            helper.setImageResource(R.id.img_praise, R.mipmap.ic_praise_no);
        }else{
            helper.setImageResource(R.id.img_praise, R.mipmap.ic_praise_sel);
        }

        helper.getView(R.id.text_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ReplyModel(context).deleteReply(item.get("id").toString(), new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent e) {
                        // Removes this row's item itself, so earlier removals without a rebind
                        // in between do not shift which row is removed.
                        data.remove(item);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onException(String e) {

                    }
                });
            }
        });

        helper.getView(R.id.img_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ReplyModel(context).addPraise(item.get("id").toString(), new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent e) {
                        // Example: praise "12" becomes the Integer 13; reading it through toString
                        // keeps the next increment working whichever type is stored.
                        int praise = Integer.valueOf(item.get("praise").toString())+1;
                        item.put("praise", praise);
                        item.put("is_praise", "1");
                        // Uses the position captured at bind time, so only that row is rebound
                        // with the new count and the selected icon.
                        notifyItemChanged(position);
                    }

                    @Override
                    public void onException(String e) {

                    }
                });
            }
        });
    }
}
