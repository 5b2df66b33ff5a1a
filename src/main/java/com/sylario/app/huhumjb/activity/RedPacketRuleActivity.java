/*
 * Shows the red packet rule text: on creation it sets a fixed header title, asks
 * EggModel.getRedRole for the rules, and puts the "role" entry of the callback's map into the
 * content view. initView relies on header_title and red_packet_rule_content already being bound by
 * RedPacketRuleActivity_ViewBinding, which also routes the header back button to onClick.
 */
package com.sylario.app.huhumjb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.EggModel;

import java.util.HashMap;

public class RedPacketRuleActivity extends BaseActivity{
    public TextView header_title;
    public TextView red_packet_rule_content;


    @Override
    public int getLayoutResId(){

        return R.layout.red_packet_rule_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        initView();
    }

    public void onClick(View view){
        switch(view.getId()){
            case R.id.header_back:
                finish();
                break;
        }
    }

    private void initView(){
        header_title.setText("活动规则");
        EggModel modle = new EggModel(this);
        modle.getRedRole(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // The response's first object is taken as a string-keyed map; a missing "role"
                // entry shows empty text instead of failing on toString.
                HashMap<String,Object> map=(HashMap<String, Object>) event.getmObj1();
                red_packet_rule_content.setText(map.get("role")==null?"":map.get("role").toString());
            }
            @Override
            public void onException(String errorMsg) {

            }
        });
    }
}
