/*
 * Main screen with two bottom tabs. A ViewPager holding two empty placeholder fragments drives the
 * CustomeTabLayout. Each page change swaps the real HomeFragment or PersonFragment into
 * R.id.layout_body through hide/show transactions. The presenter is started in onCreate, and every
 * onResume starts PlayMusicService if it is not already running. A second back press within two
 * seconds closes all activities.
 */
package com.sylario.app.huhumjb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.sylario.app.base.BaseMvpActivity;
import com.sylario.app.base.Utils.PlayerUtils;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.BaseFrgAdapter;
import com.sylario.app.huhumjb.fragment.TabNullFrgment;
import com.sylario.app.huhumjb.module.home.HomeFragment;
import com.sylario.app.huhumjb.module.person.PersonFragment;
import com.sylario.app.huhumjb.mvp.presenter.ActHomePresenter;
import com.sylario.app.huhumjb.mvp.view.ActHomeView;
import com.sylario.app.huhumjb.service.PlayMusicService;
import com.sylario.app.huhumjb.toast.ClickToast;
import com.sylario.app.widget.L;
import com.sylario.app.widget.view.CustomeTabLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseMvpActivity<ActHomeView,
        ActHomePresenter> implements ActHomeView {
    private static final String TAG = "HomeActivity";
    /**
     * Created once per activity instance and reused, so switching tabs keeps each fragment's state
     * instead of recreating it.
     */
    private HomeFragment homeFragment = HomeFragment.newInstance();
    private PersonFragment personFragment = PersonFragment.newInstance();
    /**
     * Fragment currently shown in layout_body; null until the first switchFragment call.
     */
    private Fragment fragment;
    private FragmentTransaction fragmentTransaction;
    public ViewPager home_viewPager;
    public CustomeTabLayout tab;
    private ClickToast clickToast = null;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_home;
    }

    @Override
    protected ActHomePresenter createPresenter() {
        return new ActHomePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mPresenter.onCreate();
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(TabNullFrgment.newInstance());
        fragments.add(TabNullFrgment.newInstance());

        // Keeps both placeholder pages alive; the visible content comes from the fragments
        // switched into layout_body, not from the pager.
        home_viewPager.setOffscreenPageLimit(2);
        // Titles are empty, so the tabs show only icons: the first array holds the unselected
        // icons and the second the selected ones.
        home_viewPager.setAdapter(new BaseFrgAdapter(getSupportFragmentManager(), new String[]{"", ""},
                new Integer[]{R.mipmap.tab_home_off, R.mipmap.tab_person_off},
                new Integer[]{R.mipmap.tab_home_on, R.mipmap.tab_person_on,R.mipmap.home_back_top}, fragments));

        tab.setViewPager(home_viewPager);
        home_viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                L.i("===============" + position);
                // Position 0 maps to home and 1 to person; any other position does nothing.
                if (position == 0) {
                    switchFragment(homeFragment).commit();
                }
                if (position == 1) {
                    switchFragment(personFragment).commit();
                }
            }
        });

        L.i("\u521d\u59cb\u5316\u9996\u9875\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");

        // Shows the home tab at start to match the pager's initial page 0, because onPageSelected
        // is not called for the initial page.
        switchFragment(homeFragment).commit();

    }

    private void initService() {
        if (!PlayerUtils.isServiceRunning("PlayMusicService", this)) {
            final Intent intent = new Intent(this, PlayMusicService.class);
            try {
                startService(intent);
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }
    }

    /**
     * Returns an uncommitted transaction that callers must commit. A fragment not yet added is
     * added with its class name as tag after the current one is hidden; an added one is shown
     * after the current one is hidden. fragment is updated before the commit, so it already points
     * at the target.
     */
    private FragmentTransaction switchFragment(Fragment targetFragment) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) {
            // 第一次使用switchFragment()时fragment为null，所以要判断一下
            if (fragment != null) {
                fragmentTransaction.hide(fragment);
            }
            fragmentTransaction.add(R.id.layout_body, targetFragment, targetFragment.getClass().getName());
        } else {
            fragmentTransaction
                    .hide(fragment)
                    .show(targetFragment);
        }
        fragment = targetFragment;
        return fragmentTransaction;
    }

    /**
     * Time of the last back press that showed the hint; 0 means there has been none yet.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at time T shows the hint and stores T; a press at T+1500 ms closes
            // every activity, while one at T+2500 ms shows the hint again.
            if (System.currentTimeMillis() - firstTime > 2000) {
                Toast.makeText(HomeActivity.this, "再次点击退出程序", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                ActivityManager.getAppManager().finishAllActivity();
            }
        }
        // Returns false for every key, so the event is never reported as consumed here.
        return false;
    }

    @Override
    protected void onStop() {
        ClickToast.cancelMyToast();
        super.onStop();
    }

    @Override
    public void onResume() {
        // Checked on every resume, so the service is started again if it has stopped; a failure to
        // start is only logged.
        initService();
        super.onResume();
    }

}
