/*
 * Lets the user choose a timer value from seven time buttons or ten collection buttons and keeps
 * the choice in the shared static EtxgsApp.SET_TIME. On create, initView shows an optional title
 * from the launching intent and highlights the button that matches the current SET_TIME. A click
 * reaches OnClick, which maps the button id to a value, highlights that button, sets the result
 * and closes the screen. initTime and OnClick hold mirror-image mappings between buttons and
 * values, so a new button must be added to both switches. The view fields are filled from outside
 * by the companion binding class and must be set before initView runs inside onCreate.
 */
package com.sylario.app.huhumjb.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.huhumjb.R;

public class PlayMusicSetTimeActivity extends BaseActivity {

    public PlayMusicSetTimeActivity() {

    }

    public TextView header_title;

    /**
     * The time buttons: time_0 stores -1, and time_10 to time_60 store their own number (see
     * OnClick).
     */
    public TextView time_0;
    public TextView time_10;
    public TextView time_20;
    public TextView time_30;
    public TextView time_40;
    public TextView time_50;
    public TextView time_60;

    /**
     * collection_N stores N-1 in SET_TIME, so the values 0 to 9 never clash with the time values
     * -1 and 10 to 60.
     */
    public TextView collection_1;
    public TextView collection_2;
    public TextView collection_3;
    public TextView collection_4;
    public TextView collection_5;
    public TextView collection_6;
    public TextView collection_7;
    public TextView collection_8;
    public TextView collection_9;
    public TextView collection_10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The title extra is optional; without it header_title keeps whatever text it already has.
        String head_title = this.getIntent().getStringExtra("title");
        if (head_title != null)
            header_title.setText(head_title);
        // A negative SET_TIME skips highlighting; -1, the value time_0 writes, falls here, so no
        // button is highlighted when the screen opens after time_0 was chosen.
        if (EtxgsApp.SET_TIME >= 0)
            initTime(EtxgsApp.SET_TIME);
    }

    private void initTime(int time) {
        // Only time_0 is put back to the unselected colour and background before a button is
        // highlighted; the other buttons are not reset here.
        time_0.setTextColor(getResources().getColor(R.color.set_time_text_color));
        time_0.setBackground(getResources().getDrawable(R.mipmap.set_time_white_btn));
        // Example: SET_TIME 3 highlights collection_4, and 30 highlights time_30; a value with no
        // case, such as 15, changes nothing beyond the reset of time_0.
        switch (time) {
            case -1:
                initBtn(time_0);
                break;
            case 10:
                initBtn(time_10);
                break;
            case 20:
                initBtn(time_20);
                break;
            case 30:
                initBtn(time_30);
                break;
            case 40:
                initBtn(time_40);
                break;
            case 50:
                initBtn(time_50);
                break;
            case 60:
                initBtn(time_60);
                break;
            case 0:
                initBtn(collection_1);
                break;
            case 1:
                initBtn(collection_2);
                break;
            case 2:
                initBtn(collection_3);
                break;
            case 3:
                initBtn(collection_4);
                break;
            case 4:
                initBtn(collection_5);
                break;
            case 5:
                initBtn(collection_6);
                break;
            case 6:
                initBtn(collection_7);
                break;
            case 7:
                initBtn(collection_8);
                break;
            case 8:
                initBtn(collection_9);
                break;
            case 9:
                initBtn(collection_10);
                break;
        }
    }

    /**
     * Marks v as selected with white text on the blue button background.
     */
    private void initBtn(TextView v) {
        int color = getResources().getColor(R.color.white);
        Drawable drawable = getResources().getDrawable(R.mipmap.set_time_blue_btn);
        v.setTextColor(color);
        v.setBackground(drawable);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.play_music_set_time_layout;
    }

    /**
     * Single click handler for every view the binding class wires, including header_back, which is
     * told apart from the others only by view.getId().
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.time_0:
                EtxgsApp.SET_TIME = -1;
                break;
            case R.id.time_10:
                EtxgsApp.SET_TIME = 10;
                break;
            case R.id.time_20:
                EtxgsApp.SET_TIME = 20;
                break;
            case R.id.time_30:
                EtxgsApp.SET_TIME = 30;
                break;
            case R.id.time_40:
                EtxgsApp.SET_TIME = 40;
                break;
            case R.id.time_50:
                EtxgsApp.SET_TIME = 50;
                break;
            case R.id.time_60:
                EtxgsApp.SET_TIME = 60;
                break;
            case R.id.collection_1:
                EtxgsApp.SET_TIME = 0;
                break;
            case R.id.collection_2:
                EtxgsApp.SET_TIME = 1;
                break;
            case R.id.collection_3:
                EtxgsApp.SET_TIME = 2;
                break;
            case R.id.collection_4:
                EtxgsApp.SET_TIME = 3;
                break;
            case R.id.collection_5:
                EtxgsApp.SET_TIME = 4;
                break;
            case R.id.collection_6:
                EtxgsApp.SET_TIME = 5;
                break;
            case R.id.collection_7:
                EtxgsApp.SET_TIME = 6;
                break;
            case R.id.collection_8:
                EtxgsApp.SET_TIME = 7;
                break;
            case R.id.collection_9:
                EtxgsApp.SET_TIME = 8;
                break;
            case R.id.collection_10:
                EtxgsApp.SET_TIME = 9;
                break;
        }
        // header_back matches no case above, so SET_TIME keeps its earlier value and the same
        // highlight, result and finish still follow.
        initTime(EtxgsApp.SET_TIME);
        // The request constant is passed as the result code and no data Intent is attached, so the
        // chosen value is carried only by EtxgsApp.SET_TIME.
        setResult(PlayMusicActivity.SET_TIME_REQUEST);
        PlayMusicSetTimeActivity.this.finish();
    }

}
