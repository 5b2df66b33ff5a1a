/*
 * Shows a static agreement page inside the shared toolbar activity: the base class inflates the
 * layout from getLayoutId, then initView, after the base setup runs, sets a fixed title. It
 * returns a SettingPresenter bound to this screen because the base class requires one.
 */
package com.sylario.app.huhumjb.module.setting;

import com.sylario.app.common.base.activity.BaseToolbarActivity;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.beans.VersionUpdateBean;

public class AgreementActivity extends BaseToolbarActivity<SettingContract.Presenter>
        implements SettingContract.View{
    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("儿童学古诗用户协议");
    }

    @Override
    protected SettingContract.Presenter getPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    public void showUpdateDialog(VersionUpdateBean.UpgradeBean version, boolean isMustUpdate) {

    }

    @Override
    public void showToast(String text) {

    }

    @Override
    public void logoutSuccess() {

    }

}
