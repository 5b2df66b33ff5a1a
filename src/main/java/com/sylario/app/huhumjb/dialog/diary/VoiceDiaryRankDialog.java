/*
 * Shows a ranking list passed in by the caller in a cancelable dialog. initView binds the close
 * view. Only when the list holds at least one entry does it create a VoiceDiaryRankAdapter on that
 * list and attach it to a vertical RecyclerView. The list is used as given and is not reloaded by
 * this class.
 */
package com.sylario.app.huhumjb.dialog.diary;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.VoiceDiaryRankAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 排行榜-录声日记
 */

public class VoiceDiaryRankDialog {

    private Context context;
    private ArrayList<HashMap<String, Object>> list;

    public static Dialog dialog = null;
    public VoiceDiaryRankAdapter myAdapter;
    private RecyclerView recyclerView;
    private ImageView img_close;
    private TextView text_time;

    public VoiceDiaryRankDialog(Context context, ArrayList<HashMap<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public void showTsDialog() {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);//设置点击空白，弹窗消失
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.voice_diary_rank_dialog_layout);
        try {
            initView();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }

    }

    public void initView() {

        text_time = (TextView) dialog.findViewById(R.id.text_time);

        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        // With a null or empty list, the RecyclerView is not looked up, so both recyclerView and
        // the public myAdapter stay null.
        if (list != null && list.size() > 0) {
            myAdapter = new VoiceDiaryRankAdapter(list);
            recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Tells RecyclerView that changes to the adapter's contents do not change the view's
            // own size, so item changes need no full relayout.
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(myAdapter);
        }
    }


    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


}
