/*
 * Shows the user's medal wall. The header uses the icon and nickname that MyVoiceDiaryActivity
 * cached in SessionUtil. initData runs once from onCreate; on success initTotalMedal fills the
 * counters and the grid gets a new MedalGridViewAdapter over the same list, while a failure leaves
 * only the profile header.
 */
package com.sylario.app.huhumjb.activity.diary;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.MedalGridViewAdapter;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.VoiceDiaryModel;

import java.util.HashMap;
import java.util.List;

public class VoiceDiaryMedalActivity extends BaseActivity {
    public TextView header_title;
    private MedalGridViewAdapter adapter;
    public GridView rv_gridView;
    public TextView text_medal_number;
    public TextView text_medal_get;
    public ImageView img_head;
    public TextView text_name;

    /**
     * These count for the totals text: list size, sum of the num values, and the number of entries
     * with a num other than "0". initTotalMedal adds to the last two without resetting them.
     */
    private int totalNum = 0;
    private int getTotalNum = 0;
    private int unlockNum = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.my_voice_diary_medal_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        header_title.setText("我的勋章");
        // The icon and nickname come from SessionUtil, which MyVoiceDiaryActivity updates from the
        // first diary entry.
        ImageLoader.getInstance().cornerRadius().loadImage(SessionUtil.getIcon(), img_head);
        text_name.setText(SessionUtil.getNickname());
        initData();
    }

    private void initData() {
        VoiceDiaryModel model = new VoiceDiaryModel(this);
        model.getMedalData(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                List<HashMap<String, Object>> diaryList = (List<HashMap<String, Object>>) event.getmObj1();
                initTotalMedal(diaryList);

                adapter = new MedalGridViewAdapter(diaryList);
                rv_gridView.setAdapter(adapter);
            }

            @Override
            public void onException(String msg) {

            }
        });
    }

    private void initTotalMedal(List<HashMap<String, Object>> diaryList) {
        totalNum = diaryList.size();
        for (int i = 0; i < totalNum; i++) {
            HashMap<String, Object> diary = diaryList.get(i);
            // A missing num counts as "0", and that entry stays locked.
            String num = diary.get("num") == null ? "0" : diary.get("num").toString();

            // Example: num values "2", "0", "x" and missing give getTotalNum 2 and unlockNum 2 out
            // of totalNum 4, since "x" fails to parse, adds 0 and still counts as unlocked; "00"
            // would also count as unlocked.
            if (!num.equals("0")) {
                int number = 0;
                try {
                    number = Integer.parseInt(num);
                } catch (NumberFormatException e) {
                    L.e(e.getMessage());
                }
                getTotalNum += number;
                unlockNum += 1;
            }
        }
        text_medal_number.setText("勋章：" + getTotalNum + "个");
        text_medal_get.setText("已解锁勋章：" + unlockNum + "/" + totalNum);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            default:
                break;
        }
    }
}
