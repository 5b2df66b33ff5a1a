/*
 * Presenter for the voice diary fragment, which it uses directly as its FrgVoiceDiaryView while
 * keeping the Context beside it. onCreate performs no work.
 */
package com.sylario.app.huhumjb.mvp.presenter;

import android.content.Context;

import com.sylario.app.base.BasePresenter;
import com.sylario.app.huhumjb.fragment.VoiceDiaryFragment;
import com.sylario.app.huhumjb.mvp.view.FrgVoiceDiaryView;

public class FrgVoiceDiaryPresenter extends BasePresenter<FrgVoiceDiaryView> {
    private FrgVoiceDiaryView view;
    private Context context;

    public FrgVoiceDiaryPresenter(VoiceDiaryFragment voiceDiaryFragment, Context context) {
        this.context = context;
        this.view = voiceDiaryFragment;
    }

    public void onCreate() {

    }

}
