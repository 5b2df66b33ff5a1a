/*
 * Base for fragments that sit inside a shared frame with a page title and a floating play button.
 * onCreateView inflates the frame and puts the subclass layout inside it. onViewCreated sets the
 * title from getPageTitle and makes the button open PlayActivity. The button switches between two
 * drawables depending on whether the service's static player is playing, and it is refreshed on
 * resume and whenever the fragment becomes visible.
 */
package com.sylario.app.huhumjb.module.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.common.KotlinExtension;
import com.sylario.app.common.base.contract.BaseContract;
import com.sylario.app.common.base.fragment.BaseFragment;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.module.play.PlayActivity;
import com.sylario.app.huhumjb.service.PlayMusicService;

public abstract class BasePlayFragment<P extends BaseContract.Presenter> extends BaseFragment<P> {

    private TextView mPageTitleText;
    private ImageView mPlayImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.base_play_layout, container, false);
        // Because attachToRoot is true, inflate returns parent, so onViewCreated can find the
        // frame's tv_page_title and iv_play from rootView.
        return inflater.inflate(getLayoutId(), parent, true); //这里必须返回parent,即base_play_layout布局
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        mPageTitleText = rootView.findViewById(R.id.tv_page_title);
        mPlayImage = rootView.findViewById(R.id.iv_play);

        setTitle(getPageTitle());

        KotlinExtension.onClick(mPlayImage, v -> PlayActivity.goLastListen(getActivity()));
    }

    //fragment hide时不会走onPause、onResume，需要在这里设置刷新
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) { //对用户可见
            refreshPlayImage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPlayImage();
    }

    protected abstract String getPageTitle();

    /**
     * Does nothing until onViewCreated has bound the view, since setUserVisibleHint can be called
     * before the views exist.
     */
    private void refreshPlayImage() {
        if (mPlayImage != null) {
            // Reads the service's static player directly; a null player counts as not playing.
            int playRes = (PlayMusicService.storyPlayer != null && PlayMusicService.storyPlayer.isPlaying()) ? R.drawable.play_float_gif : R.drawable.play_float_bitmap;
            ImageLoader.getInstance().loadImage(playRes, mPlayImage);
        }
    }

    private void setTitle(String title) {
        mPageTitleText.setText(title);
    }

}
