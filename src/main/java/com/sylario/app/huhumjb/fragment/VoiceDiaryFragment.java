/*
 * MVP fragment for the voice diary view whose rootLayout returns 0 and whose createPresenter
 * returns null; initView performs no setup.
 */
package com.sylario.app.huhumjb.fragment;

import com.sylario.app.base.BaseMvpFragment;
import com.sylario.app.huhumjb.mvp.presenter.FrgVoiceDiaryPresenter;
import com.sylario.app.huhumjb.mvp.view.FrgVoiceDiaryView;

public class VoiceDiaryFragment extends BaseMvpFragment<FrgVoiceDiaryView, FrgVoiceDiaryPresenter> implements FrgVoiceDiaryView {


    @Override
    public int rootLayout() {
        return 0;
    }

    @Override
    public void initView() {

    }
    @Override
    protected FrgVoiceDiaryPresenter createPresenter() {
        return null;
    }
}
