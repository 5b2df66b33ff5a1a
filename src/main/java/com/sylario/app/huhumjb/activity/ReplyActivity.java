/*
 * Lists replies passed through the shared Data store under the key "ReplyActivity-list": the list
 * is read on creation, its size goes into the header title, and it is handed to a ReplyAdapter in
 * a vertical RecyclerView. The back view closes the screen. The view fields are expected to be
 * bound by ReplyActivity_ViewBinding by the time super.onCreate returns.
 */
package com.sylario.app.huhumjb.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.ReplyAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReplyActivity extends BaseActivity{
    public ImageView header_back;
    public TextView header_title;
    public RecyclerView rv_reply;
    @Override
    public int getLayoutResId(){
        return R.layout.activity_reply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        ArrayList<HashMap<String,Object>> ls=(ArrayList<HashMap<String,Object>>)Data.getList("ReplyActivity-list");
        // The title puts the entry count inside the parentheses; for example, three replies show
        // 3.
        header_title.setText("评论（"+ls.size()+"）");
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (Data.hasTag("ReplyActivity-list")) {
            // Nested scrolling is off and the size is fixed, so the list scrolls with its parent
            // and item changes don't re-measure the RecyclerView.
            rv_reply.setNestedScrollingEnabled(false);
            rv_reply.setLayoutManager(new LinearLayoutManager(ReplyActivity.this));
            rv_reply.setHasFixedSize(true);
            rv_reply.setAdapter(new ReplyAdapter(ls)) ;
        }

    }
}
