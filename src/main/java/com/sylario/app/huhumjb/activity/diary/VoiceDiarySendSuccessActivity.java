/*
 * Shows the screen that follows posting a voice diary: it titles the header, sends a play-action
 * broadcast with empty url and id extras, and routes taps on four bound views. The two share
 * buttons request share picture data through ShareModel, and only when that asynchronous call
 * completes do they build a link and open a ShareCommonDialog. The link combines the returned map,
 * the current user's sso_id, the diary id saved in SessionUtil under "success_diary_id" and the
 * stored nickname. Clicks reach onClick through the generated view binding, which also fills
 * header_title.
 */
package com.sylario.app.huhumjb.activity.diary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.dialog.ShareCommonDialog;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.ShareModel;

import java.util.HashMap;

/**
* @className : VoiceDiarySendSuccessActivity
* @description : 发表音日记成功
*/
public class VoiceDiarySendSuccessActivity extends BaseActivity {
    @BindView(R.id.header_title)
    public TextView header_title;

    @Override
    public int getLayoutResId() {
        return R.layout.voice_diary_send_success_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads header_title, so it must run after super.onCreate, once the view can be
        // bound.
        initView();
    }

    private void initView() {
        header_title.setText("我的日记");
        // Receivers of this action get empty strings for both extras rather than missing extras.
        sendBroadcast("","");
    }

    @OnClick({R.id.header_back, R.id.img_share_to_wx, R.id.img_share_to_circle, R.id.img_goto_pass})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_back:
                finish();
                break;
            case R.id.img_share_to_wx:
                // Both share buttons pass the same share type and stored diary id. They differ
                // only in the "wx" or "wxcircle" value that is handed to the dialog.
                toShowShareDialog(SessionUtil.getVoiceDiaryShareType(), "wx", SessionUtil.getValueString("success_diary_id"));
                break;
            case R.id.img_share_to_circle:
                toShowShareDialog(SessionUtil.getVoiceDiaryShareType(), "wxcircle", SessionUtil.getValueString("success_diary_id"));
                break;
            case R.id.img_goto_pass:
                // This activity is not finished, so pressing back returns to it.
                gotoVoiceDiaryActivity();
                break;
        }
    }

    private void gotoVoiceDiaryActivity() {
        startActivity(new Intent(this, VoiceDiaryActivity.class));
    }

    /**
     * This overload only packs url and id as extras on the action intent, then hands it to
     * Activity.sendBroadcast(Intent).
     */
    private void sendBroadcast(String url, String id) {
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.voice.diary.play");
        intent.putExtra("url", url);//音日记播放URL
        intent.putExtra("id", id);//音日记ID
        sendBroadcast(intent);
    }

    private void toShowShareDialog(String shareType, String shareWxType, String diaryId) {
        // The dialog is created only inside the callback, so a slow request delays it and a failed
        // one never shows it.
        new ShareModel(VoiceDiarySendSuccessActivity.this).getMpSharePicture(shareType, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {
                HashMap<String, Object> hashMap = (HashMap<String, Object>) testEvent.getmObj1();
                HashMap<String, Object> user = EtxgsApp.getUser_2();
                ShareCommonDialog shareCommonDialog = new ShareCommonDialog(VoiceDiarySendSuccessActivity.this, shareWxType);
                // Any expected key missing from either map makes toString() throw
                // NullPointerException, which the catch logs, and then no dialog appears.
                try {
                    String url = hashMap.get("url").toString();
                    String fuHao;
                    if (url.contains("?")) {
                        fuHao = "&";
                    } else {
                        fuHao = "?";
                    }
                    String ssoId = user.get("sso_id").toString();
                    shareCommonDialog.setStoryInfo(shareType, Contexts.SHARE_TYPES[0], hashMap.get("gh_username").toString(), hashMap.get("image").toString(), hashMap.get("name").toString(), hashMap.get("detail").toString(), url + fuHao + "from_sso_id=" + ssoId + "&diary_id=" + diaryId + "&picture_id=" + hashMap.get("picture_id").toString() + "&channel_id=" + hashMap.get("channel_id").toString() + "&type=" + hashMap.get("type").toString() + "&invite_type=" + hashMap.get("invite_type").toString() + "&nickname=" + SessionUtil.getNickname());
                    shareCommonDialog.showTsDialog();
                } catch (Exception ex) {
                    L.e(ex.getMessage());
                }
            }

            // A failed request is ignored here: no message and no dialog.
            @Override
            public void onException(String s) {

            }
        });
    }
}
