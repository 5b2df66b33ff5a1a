/*
 * Lists the free categories for new users in a grid read from SessionUtil, attached to the
 * activity ActivityManager reports as last. Unlike the diary dialogs, showTsDialog does not show
 * the dialog itself. initView records a click event, wires the close icon and calls initData,
 * which shows the dialog only when the stored list has entries. Both new-user VIP dialogs open it
 * from their close buttons.
 */
package com.sylario.app.huhumjb.dialog.newuser;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.ActivityManager;
import com.sylario.app.huhumjb.adapter.NewUserFreeCateListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class NewUserFreeCateListDialog {

    /**
     * Static and separate from the VIP dialogs' fields, so opening this one never replaces theirs.
     */
    public static Dialog dialog;

    private GridView rv_gridView;
    private ImageView img_close;
    private TextView text_btn;

    private NewUserFreeCateListAdapter adapter;

    public void showTsDialog(){
        // The context comes from the last activity tracked by ActivityManager, so callers pass
        // none.
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_new_user_free_cate_list_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        try {
            initView();
        }catch (Exception e){
            L.e(e.getMessage());
        }
    }

    private void initView(){
        // Recorded every time the dialog is built, even when the empty-list case leaves it hidden.
        ClickActionUtils.clickAction("zjhystjm");

        rv_gridView = (GridView) dialog.findViewById(R.id.rv_gridView);

        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickActionUtils.clickAction("zjhystjm_dx");
                dismiss();
            }
        });
        initData();
    }

    private void initData(){
        ArrayList<HashMap<String,Object>> cateList = SessionUtil.getNewUserCateList();
        // A null or empty list leaves the dialog created but never shown.
        if(cateList != null && cateList.size() > 0){
            adapter = new NewUserFreeCateListAdapter(cateList);
            rv_gridView.setAdapter(adapter);

            if(dialog != null && !dialog.isShowing()){
                dialog.show();
            }
        }
    }

    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
