package com.sylario.app.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylario.app.common.KotlinExtension;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.module.play.PlayActivity;

/**
 * Legacy MVP fragment: the presenter from createPresenter() is made once (with this fragment as
 * its view) before the layout is first inflated, so initView() can use mPresenter; it is detached
 * when the fragment is destroyed.
 */
public abstract class BaseMvpFragment<V, P extends BasePresenter<V>> extends BaseFragment {

    protected P mPresenter;

    protected abstract P createPresenter();

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first view creation makes the presenter; when the view is created again, e.g.
        // back from the back stack, the same presenter and its state are kept.
        if (mPresenter == null) {
            mPresenter = createPresenter();
            if (mPresenter != null) {
                // Unchecked cast: a subclass must implement V itself, or the mismatch shows only
                // when the presenter uses its view.
                mPresenter.attachView((V) this);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The floating play button of the page, where its layout has one: hidden at first, a tap opens
     * the player on the last listened story.
     */
    protected void initPlayer() {
        View play = rootView.findViewById(R.id.iv_play);
        if (play != null) {
            play.setVisibility(View.GONE);
            KotlinExtension.onClick(play, view -> PlayActivity.goLastListen(getActivity()));
        }
    }

    @Override
    public void onDestroy() {
        // Detached with the fragment, not with its view.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
