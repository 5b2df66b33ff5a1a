/*
 * Lists downloaded albums; each row is built from a list of that album's stored story maps. The
 * first story supplies the album's cover, name and introduction, and the list size gives the
 * episode count. Tapping a row passes the whole story list to MyDownCateItemActivity through the
 * shared Data store. The delete icon asks for confirmation in a dialog and then removes the
 * album's stored records through OrmliteUtils.
 */
package com.sylario.app.huhumjb.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.MyDownCateItemActivity;
import com.sylario.app.huhumjb.dialog.SelectWhiteDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Items are typed Object but each must be a non-empty ArrayList of story maps; anything else fails
 * the cast in convert, and an empty list fails at get(0).
 */
public class MyDownCateAdapter extends BaseAdapter<Object, BaseViewHolder> {
    public MyDownCateAdapter(List<Object> data) {
        super(R.layout.item_class_theme, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Object item, final int position) {
        // Only the last row gets its own params and shadow background: x220 high, x25 side margins
        // and x20 top and bottom margins.
        if (position == data.size() - 1) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, context.getResources().getDimensionPixelSize(R.dimen.x220));
            layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x25);
            layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x25);
            layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
            helper.getView(R.id.layout_item).setLayoutParams(layoutParams);
            helper.getView(R.id.layout_item).setBackgroundResource(R.drawable.shadow_2_1_2_3_radious10);
        }

        final ArrayList<HashMap<String, Object>> storyList = (ArrayList<HashMap<String, Object>>) item;
        helper.setImageUrl(R.id.img_title, storyList.get(0).get("cate_image").toString(), 0, 2);
        helper.setText(R.id.text_title, storyList.get(0).get("cate_name").toString());
        helper.setText(R.id.text_introduction, storyList.get(0).get("cate_introduction").toString());
        // The count is the number of stored stories, so three downloaded episodes show as 集数：3.
        helper.setText(R.id.text_story_num, "集数：" + storyList.size());

        //专辑详情
        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyDownCateItemActivity.class);
                // The list is stored before the activity starts, so it is in place under this key
                // when the new screen opens.
                Data.putData("MyDownCateItemActivity-storyList", storyList);
                context.startActivity(intent);
            }
        });
        //删除专辑
        helper.getView(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectWhiteDialog(context,
                        new SelectWhiteDialog.SelectDialogWhiteDialogListener() {
                            @Override
                            public void onClick(int which) {
                                // Only which == 1, the confirm choice, deletes; the first story
                                // map is passed on, and this adapter's list is not changed here.
                                if (which == 1) {//确定删除
                                    OrmliteUtils.deleteDownCate(storyList.get(0));
                                }
                            }
                        })
                        .showTsDialog("是否删除专辑？", "确定");
            }
        });
    }

}
