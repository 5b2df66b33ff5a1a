/*
 * Hosts the two main tabs in a ViewPager driven by a bottom navigation bar, gated by first-run
 * privacy consent. On a first start the stored flag is 0, so the privacy dialog is shown, and only
 * its confirm click saves the flag and calls initConfig. Later starts call initConfig directly.
 * initConfig initialises the SDKs and log collection, then wires the pager and the navigation bar.
 * Every resume starts the music service if it is not already running.
 */
package com.sylario.app.huhumjb.module.main;

import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.Utils.CollectLog;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.PlayerUtils;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.common.base.activity.BaseActivity;
import com.sylario.app.common.base.interfaces.IDoubleClickExit;
import com.sylario.app.common.framework.umeng.UmengUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.beans.VersionUpdateBean;
import com.sylario.app.huhumjb.dialog.PrivateInfoDialog;
import com.sylario.app.huhumjb.service.PlayMusicService;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;

import org.xutils.x;

public class MainActivity extends BaseActivity<MainContract.Presenter>
        implements MainContract.View, IDoubleClickExit {

    private static final String TAG = "MainActivity";

    /**
     * These page indexes are shared with MainFragmentAdapter.getItem, and the navigation listener
     * maps menu ids onto them.
     */
    static final int POSITION_HOME = 0;
    static final int POSITION_PERSON = 1;



    private ViewPager mViewPager;
    private BottomNavigationView mBottomNavigationView;

    @Override
    protected MainContract.Presenter getPresenter() {
        return new MainPresenter(MainActivity.this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        super.initView();
        // The default is 0 when the key is absent, so a fresh install takes the dialog branch.
        Integer is_first_type = (Integer) SPUtils.getParam(EtxgsApp.context, "is_first_type", 0);
        if (is_first_type != null && is_first_type != 0) {
            initConfig();
        } else {
            PrivateInfoDialog.showPrivacy(MainActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SPUtils.setParam(EtxgsApp.context, "is_first_type", 1);
                    // Until the user confirms, initConfig has not run, so the pager and the
                    // navigation bar are not set up.
                    initConfig();
                }
            });
        }
    }

    private void initConfig() {
        //初始化友盟
        UmengUtil.init(EtxgsApp.context);
        QbSdk.initX5Environment(EtxgsApp.context,  new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {


            }
            @Override
            public void onViewInitFinished(boolean isX5) {
                L.e("@@","加载内核是否成功:"+isX5);
            }
        });

        x.Ext.init(EtxgsApp.getInstance());
        OrmliteUtils.StopDown();
        // The log directory sits under the external storage root, for example <root>/AhuhuLog.
        CollectLog.getInstance().init(MainActivity.this, Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + "AhuhuLog");

        NotificationManagerCompat notification = NotificationManagerCompat.from(EtxgsApp.context);
        boolean isEnabled = notification.areNotificationsEnabled();

        // This must come before the two init calls, because they use mViewPager and
        // mBottomNavigationView.
        findViews();
        initViewPager();
        initBottomNavigationView();
    }

    private void findViews() {
        mViewPager = findViewById(R.id.vp_main);
        mBottomNavigationView = findViewById(R.id.bnv_main);
    }

    private void initViewPager() {
        // The page count of 2 matches the two POSITION constants.
        MainFragmentAdapter mainFragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), 2);
        mViewPager.setAdapter(mainFragmentAdapter);
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(2);
    }

    private void initBottomNavigationView() {
        // A null tint list keeps the icons' own colours instead of tinting them.
        mBottomNavigationView.setItemIconTintList(null);
        mBottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            int index;
            switch (item.getItemId()) {
                case R.id.menu_home:
                    index = POSITION_HOME;

                    break;
                case R.id.menu_person:
                    index = POSITION_PERSON;
                    break;
                default:
                    // Returning false leaves any unknown menu id unselected and keeps the pager
                    // where it is.
                    return false;
            }
            // Passing false turns off the scroll animation, so the tab switch is immediate.
            mViewPager.setCurrentItem(index, false);
            return true;
        });
    }

    @Override
    public void showUpdateDialog(VersionUpdateBean.UpgradeBean data, boolean noCancel) {

    }

    @Override
    public void showPrivateInfoDialog(ReadCallback callback) {

    }



    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, including before privacy consent. startMusicService checks
        // the running state first, so no duplicate start is requested.
        startMusicService();

    }

    private void startMusicService() {
        boolean serviceRunning = PlayerUtils.isServiceRunning(PlayMusicService.class.getName(), this);
        if (!serviceRunning) {
            Intent intent = new Intent(this, PlayMusicService.class);
            try {
                startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
