/*
 * Shows the user's profile tab: avatar, display name, a login entry and an info line. All of these
 * are read from the Profile preferences, not from fetched data. The screen is drawn from Profile
 * when it is created and on every LoginEvent. It is drawn again whenever PersonPresenter's
 * user-info request succeeds, and that request is made on each resume and each time the tab
 * becomes visible after the first time. Taps on the avatar, listen history, bought stories and
 * settings rows go through one onClick switch by view id. Only the avatar tap depends on login
 * state.
 */
package com.sylario.app.huhumjb.module.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.common.KotlinExtension;
import com.sylario.app.common.framework.eventbus.EventBus;
import com.sylario.app.common.framework.eventbus.IEventBus;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.common.utils.DeviceUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.MyListenActivity;
import com.sylario.app.huhumjb.dialog.NeedLoginDialog;
import com.sylario.app.huhumjb.events.LoginEvent;
import com.sylario.app.huhumjb.module.base.BasePlayFragment;
import com.sylario.app.huhumjb.module.bought_story.BoughtStoryActivity;
import com.sylario.app.huhumjb.module.setting.SettingActivity;

public class PersonFragment extends BasePlayFragment<PersonContract.Presenter> implements PersonContract.View, View.OnClickListener {

    private TextView mPersonInfoText;
    private ImageView mAvatarImage;
    private TextView mNameText;
    private View mWechatLoginView;

    public static PersonFragment newInstance() {
        return new PersonFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person;
    }

    /**
     * Supplies the presenter, which keeps this fragment as its view and creates its own
     * PersonModel.
     */
    @Override
    protected PersonContract.Presenter getPresenter() {
        return new PersonPresenter(this);
    }

    @Override
    protected void initView(android.view.View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The views must be looked up before refreshUI runs, because both refresh methods write to
        // all four fields.
        findViews(view);
        refreshUI();
    }

    @Override
    protected String getPageTitle() {
        return "我的";
    }

    private void findViews(android.view.View view) {
        mAvatarImage = view.findViewById(R.id.iv_avatar);
        mNameText = view.findViewById(R.id.tv_name);
        mWechatLoginView = view.findViewById(R.id.tv_wechat_login);
        mPersonInfoText = view.findViewById(R.id.tv_person_info);
    }

    @Override
    protected void registerEvents() {
        super.registerEvents();
        // Any LoginEvent, login or logout, redraws from Profile; the event's contents are not
        // read.
        EventBus.register(this, new IEventBus.EventCallback<LoginEvent>() {
            @Override
            public void callback(LoginEvent event) {
                refreshUI();
            }
        });
    }

    @Override
    protected void bindClickListener(android.view.View view) {
        super.bindClickListener(view);
        KotlinExtension.onClick(view.findViewById(R.id.layout_avatar), this);
        KotlinExtension.onClick(view.findViewById(R.id.tv_listen_history), this);
        KotlinExtension.onClick(view.findViewById(R.id.tv_bought_story), this);
        KotlinExtension.onClick(view.findViewById(R.id.tv_setting), this);
    }

    /**
     * Chooses the layout from Profile.isLogin() alone, the same test PersonPresenter applies after
     * a fetch.
     */
    private void refreshUI() {
        if (Profile.isLogin()) {
            refreshLoginUI();
        } else {
            refreshLogoutUI();
        }
    }

    @Override
    public void refreshLoginUI() {
        String userAvatar = Profile.getUserAvatar();
        // An empty avatar URL loads the bundled default image directly; any other URL is loaded
        // with that default as the placeholder.
        if ("".equals(userAvatar)) {
            ImageLoader.getInstance().isCircle().loadImage(R.mipmap.ic_default_avatar, mAvatarImage);
        } else {
            ImageLoader.getInstance().placeholder(R.mipmap.ic_default_avatar).isCircle().loadImage(userAvatar, mAvatarImage);
        }
        String userName = Profile.getUserName();
        String uniqueId = DeviceUtil.getUniqueId();
        // With no stored user name, the first ten characters of the device id are shown instead;
        // for example, a 16-character id shows its first 10. An id of 10 or fewer characters
        // leaves the name empty.
        if (userName.isEmpty() && uniqueId.length() > 10) {
            userName = uniqueId.substring(0, 10);
        }
        mNameText.setText(userName);
        // Logged-in users get no login entry; refreshLogoutUI makes it visible again.
        mWechatLoginView.setVisibility(android.view.View.GONE);
        // Fills the person_version_id format with the fixed version string and the user's SSO id;
        // the logged-out layout uses person_version with only the version.
        mPersonInfoText.setText(getString(R.string.person_version_id, "1.1.3", Profile.getUserSsoId()));
    }

    @Override
    public void refreshLogoutUI() {
        ImageLoader.getInstance().isCircle().loadImage(R.mipmap.ic_default_avatar, mAvatarImage);
        mNameText.setText("未登录");
        mWechatLoginView.setVisibility(android.view.View.VISIBLE);
        mPersonInfoText.setText(getString(R.string.person_version, "1.1.3"));

    }

    @Override
    public void onClick(android.view.View view) {
        // getActivity() can return null while the fragment is detached, so the bought-story and
        // settings branches test it before navigating.
        FragmentActivity activity = getActivity();
        switch (view.getId()) {
            case R.id.layout_avatar:
                // A tap on the avatar opens the login dialog only when logged out; when logged in
                // it does nothing.
                if (!Profile.isLogin()) {
                    NeedLoginDialog.show(activity, null);
                }
                break;
            case R.id.tv_listen_history:
                // Records the click under the "mjb_history" key before opening the listen history
                // screen.
                ClickActionUtils.clickAction("mjb_history");
                startActivity(new Intent(activity, MyListenActivity.class));
                break;
            case R.id.tv_bought_story:
                if (activity != null) {
                    BoughtStoryActivity.go(activity);
                }
                break;
            case R.id.tv_setting:
                if (activity != null) {
                    SettingActivity.go(activity);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume fetches user info again. The UI changes only when the request succeeds; a
        // failure leaves it as drawn.
        mPresenter.requestUserInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The fetch is skipped while isFirst() is true. Later returns to the tab fetch again, in
        // addition to the fetch in onResume.
        if (!isFirst() && isVisibleToUser) {
            mPresenter.requestUserInfo();
        }
    }
}
