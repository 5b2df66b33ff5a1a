/*
 * Presenter for the home activity, whose Context must implement ActHomeView; on creation it asks a
 * DialogModel built on that Context to fetch a dialog.
 */
package com.sylario.app.huhumjb.mvp.presenter;

import android.content.Context;

import com.sylario.app.base.BasePresenter;
import com.sylario.app.huhumjb.mvp.model.DialogModel;
import com.sylario.app.huhumjb.mvp.view.ActHomeView;

public class ActHomePresenter extends BasePresenter<ActHomeView> {
    private ActHomeView view;
    private Context context;

    public ActHomePresenter(Context context){
        this.context=context;
        this.view= (ActHomeView) context;
    }

    public void onCreate() {
        //获取弹窗
        DialogModel dialogModel = new DialogModel(context);
        dialogModel.getDialog();
    }
}
