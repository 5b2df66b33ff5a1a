/*
 * Builds the settings screen, which links to the privacy and user agreements, a contact page, a
 * version check and logout. Every tappable view routes to one onClick, which either opens a web
 * page activity or hands the work to SettingPresenter. The presenter answers through the
 * SettingContract.View callbacks. The logout button's visibility follows the stored login state at
 * startup and LoginEvent broadcasts after that.
 */
package com.sylario.app.huhumjb.module.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylario.app.common.KotlinExtension;
import com.sylario.app.common.base.activity.BaseToolbarActivity;
import com.sylario.app.common.framework.eventbus.EventBus;
import com.sylario.app.common.framework.eventbus.IEventBus;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.WebViewActivity;
import com.sylario.app.huhumjb.beans.VersionUpdateBean;
import com.sylario.app.huhumjb.dialog.DialogUtils;
import com.sylario.app.huhumjb.dialog.VersionUpdateDialog;
import com.sylario.app.huhumjb.events.LoginEvent;

public class SettingActivity extends BaseToolbarActivity<SettingContract.Presenter>
        implements SettingContract.View, View.OnClickListener {

    private TextView mPrivacyPolicyText;
    private TextView mContactUsText;
    private TextView mCheckVersionText;
    private Button mLogoutButton;
    private TextView mUserPolicy;

    /**
     * Entry point that starts this screen from the given Context with no extras.
     */
    public static void go(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected SettingContract.Presenter getPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.setting);

        findViews();
        // The button is set to GONE rather than INVISIBLE when logged out, so it takes no layout
        // space.
        mLogoutButton.setVisibility(Profile.isLogin() ? View.VISIBLE : View.GONE);
    }

    private void findViews() {
        mPrivacyPolicyText = findViewById(R.id.tv_privacy_policy);
        mContactUsText = findViewById(R.id.tv_contact_us);
        mCheckVersionText = findViewById(R.id.tv_check_version);
        mLogoutButton = findViewById(R.id.btn_logout);
        mUserPolicy = findViewById(R.id.tv_user_policy);
        // Each view registers this activity as its listener, which is why onClick has to tell them
        // apart.
        KotlinExtension.onClick(mPrivacyPolicyText, this);
        KotlinExtension.onClick(mContactUsText, this);
        KotlinExtension.onClick(mCheckVersionText, this);
        KotlinExtension.onClick(mLogoutButton, this);
        KotlinExtension.onClick(mUserPolicy, this);
    }

    @Override
    protected void registerEvents() {
        super.registerEvents();
        // Updates the logout button whenever a LoginEvent arrives, so a login elsewhere shows it
        // and a logout hides it.
        EventBus.register(this, new IEventBus.EventCallback<LoginEvent>() {
            @Override
            public void callback(LoginEvent event) {
                mLogoutButton.setVisibility(event.isLogin() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity. Anything not matched earlier, which in practice is the
        // user-policy text, falls to the last branch and opens the user service agreement.
        if (v == mPrivacyPolicyText) {
            // CallActivity reads exactly "link_url" and "title", so these keys must match its
            // lookups.
            Intent intent = new Intent(SettingActivity.this, CallActivity.class);
            intent.putExtra("link_url", "https://m1.host.example/simple/privacy?type=etxgs");
            intent.putExtra("title", "用户隐私协议");
            startActivity(intent);
        } else if (v == mContactUsText) {
            gotoContactUs();
        } else if (v == mCheckVersionText) {
            checkVersionUpdate();
        } else if (v == mLogoutButton) {
            logout();
        } else {
            Intent intent = new Intent(SettingActivity.this, CallActivity.class);
            intent.putExtra("link_url", "https://m1.host.example/simple/user?type=etxgs");
            intent.putExtra("title", "用户服务协议");
            startActivity(intent);
        }
    }

    private void gotoContactUs() {
        // WebViewActivity takes different extra keys, "url" and "name", from those CallActivity
        // uses.
        Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
        intent.putExtra("url", "https://m.host.example/contact");
        intent.putExtra("name", "儿童学古诗");
        startActivity(intent);
    }

    @Override
    public void showUpdateDialog(VersionUpdateBean.UpgradeBean version, boolean isMustUpdate) {
        // Passes the upgrade's image, display ratio, download URL and version name, plus the
        // forced flag the presenter derived from is_force.
        VersionUpdateDialog.show(this,
                version.getImage(),
                version.getShow_ratio(),
                version.getUrl(),
                version.getNew_version(), isMustUpdate);
    }

    @Override
    public void showToast(String text) {
        toast(text);
    }

    @Override
    public void logoutSuccess() {
        // Called by the presenter right after LoginUtil.logout; only the button is hidden here,
        // and the other views are left unchanged.
        mLogoutButton.setVisibility(View.GONE);
    }

    private void checkVersionUpdate() {
        mPresenter.checkVersionUpdate();
    }

    private void logout() {
        // mPresenter.logout runs only from the lambda tied to the confirm label; showing the
        // dialog does not log out by itself.
        DialogUtils.showCommonDialog(this,
                "确定要退出登录吗",
                "确定",
                "取消",
                () -> {
                    mPresenter.logout();
                },
                null, true, true);
    }
}
