package com.sylario.app.huhumjb.activity.diary;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.dialog.diary.VoiceDiaryClassifyDialog;
import com.sylario.app.huhumjb.dialog.diary.VoiceDiarySendFailDialog;

/**
 * Shown by VoiceDiaryClassifyDialog when uploading or posting the recorded diary failed. The
 * recording is still there: "重新发送" opens the category dialog again to send it once more,
 * "放弃" asks through VoiceDiarySendFailDialog, which closes this screen and resets the recorder.
 */
public class VoiceDiarySendFailActivity extends BaseActivity {

    public TextView header_title;
    public ImageView header_back;
    public TextView text_resend;
    public TextView text_give_up;

    @Override
    public int getLayoutResId() {
        return R.layout.voice_diary_send_fail_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header and action views are used right after super.onCreate, so they must already be
        // bound by the time it returns.
        header_title.setText("发送失败");
        // One listener serves all three views and forwards to onClick, so the switch below is the
        // only place that routes these taps.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceDiarySendFailActivity.this.onClick(v);
            }
        };
        header_back.setOnClickListener(listener);
        text_resend.setOnClickListener(listener);
        text_give_up.setOnClickListener(listener);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                // Back only closes this screen. Unlike "放弃", it does not go through
                // VoiceDiarySendFailDialog.
                finish();
                break;
            case R.id.text_resend:
                new VoiceDiaryClassifyDialog(this).showTsDialog();
                break;
            case R.id.text_give_up:
                new VoiceDiarySendFailDialog(this).showTsDialog();
                break;
        }
    }
}
