/*
 * Lists downloads in three tabs (album, story, in progress) under a header whose right-hand "全部删除"
 * action deletes every download after confirmation. onCreate runs initHeader and then
 * initTabLayout; that order lets the tab setup override the right-hand text set in initHeader,
 * based on the "tag" extra. The right-hand text is blanked whenever the third tab is selected and
 * restored for the others.
 */
package com.sylario.app.huhumjb.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.BaseHeaderViewPagerFrgAdapter;
import com.sylario.app.huhumjb.dialog.SelectWhiteDialog;
import com.sylario.app.huhumjb.fragment.MyDownFragment1;
import com.sylario.app.huhumjb.fragment.MyDownFragment2;
import com.sylario.app.huhumjb.fragment.MyDownFragment3;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPagerFragment;
import com.sylario.app.widget.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MyDownActivity extends BaseActivity{

    /**
     * Kept in tab order; index 2 is the in-progress tab, where the delete action is hidden.
     */
    public List<HeaderViewPagerFragment> fragments;

    public ImageView header_back;
    public TextView header_title;
    public TextView header_text_right;

    public PagerSlidingTabStrip tabs;
    public ViewPager viewPager;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_down;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initHeader();
        initTabLayout();
    }

    public void initHeader(){
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDownActivity.this.finish();
            }
        });
        header_title.setText("我的下载");
        header_text_right.setText("全部删除");
        header_text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm dialog opens only when findDown("4") returns a result; otherwise a
                // short toast says there is nothing to delete.
                if (OrmliteUtils.findDown("4") != null){
                    selectWhiteDialog = new SelectWhiteDialog(MyDownActivity.this, new SelectWhiteDialog.SelectDialogWhiteDialogListener() {
                        @Override
                        public void onClick(int choice) {
                            // Only choice 1 deletes; any other choice does nothing here.
                            if (choice == 1){
                                OrmliteUtils.deleteDownAll();
                            }
                        }
                    });
                    selectWhiteDialog.showTsDialog("是否删除所有下载？", "确定");
                }else {
                    T.showShort(MyDownActivity.this, "没有可删除内容");
                }
            }
        });
    }

    public void initTabLayout(){
        fragments = new ArrayList<>();
        fragments.add(MyDownFragment1.newInstance());
        fragments.add(MyDownFragment2.newInstance());
        fragments.add(MyDownFragment3.newInstance());

        viewPager.setAdapter(new BaseHeaderViewPagerFrgAdapter(getSupportFragmentManager(), new String[]{"专辑", "故事", "下载中"}, fragments));
        tabs.setViewPager(viewPager);
        // With three pages, a limit of 3 keeps all of them retained when off screen.
        viewPager.setOffscreenPageLimit(3);

        // "批量下载" opens the third tab and blanks the action; "已下载" opens the first tab; any other
        // tag leaves the pager on its default page and keeps the text from initHeader.
        if (getIntent().getStringExtra("tag").equals("批量下载")) {
            header_text_right.setText("");
            viewPager.setCurrentItem(2);

        }else if (getIntent().getStringExtra("tag").equals("已下载")) {
            header_text_right.setText("全部删除");
            viewPager.setCurrentItem(0);
        }

        // Registered after setCurrentItem, so the initial page choice above never reaches this
        // listener; that is why the branches set the text themselves.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Position 2 is the "下载中" tab; clearing the text hides the delete action there.
                if (position == 2) {
                    header_text_right.setText("");
                }else {
                    header_text_right.setText("全部删除");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
