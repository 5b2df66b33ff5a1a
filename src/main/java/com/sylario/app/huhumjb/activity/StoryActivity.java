/*
 * Shows one story album: a header with title, cover image and story count, a single StoryFragment2
 * page in a header-scrolling pager, a floating player icon and a buy button. The album data is the
 * presenter's cate map, which initViewPager loads from Data under a fixed key. The title, cover,
 * price, id and buy check all read from that map. Buying opens the pay screen for the album id. If
 * EtxgsApp.getSign() returns an empty string, it opens a login dialog instead; on success that
 * dialog refreshes the presenter and then retries the buy only if the button should still show.
 */
package com.sylario.app.huhumjb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.base.BaseMvpActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.common.KotlinExtension;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.common.framework.trace.TraceInfo;
import com.sylario.app.common.framework.trace.TraceUtil;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.adapter.BaseHeaderViewPagerFrgAdapter;
import com.sylario.app.huhumjb.dialog.NeedLoginDialog;
import com.sylario.app.huhumjb.fragment.StoryFragment2;
import com.sylario.app.huhumjb.module.pay.PayActivity;
import com.sylario.app.huhumjb.module.play.PlayActivity;
import com.sylario.app.huhumjb.mvp.presenter.ActStoryPresenter;
import com.sylario.app.huhumjb.mvp.view.ActStoryView;
import com.sylario.app.huhumjb.service.PlayMusicService;
import com.sylario.app.huhumjb.utils.TraceUtils;
import com.sylario.app.huhumjb.viewpager.MyViewPager;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPager;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 故事详情
 */
@TraceInfo(eventCode = "100000", pathCode = "100000")
public class StoryActivity extends BaseMvpActivity<ActStoryView, ActStoryPresenter> implements ActStoryView {

	public ImageView header_back;
	public TextView header_title;
	public ImageView iv_play;
	public ImageView img_title;
	public HeaderViewPager headerViewPager;
	public MyViewPager viewPager;
	public TextView text_story_num;
	public List<HeaderViewPagerFragment> fragments;
	public Button btn_buy;

	/**
	 * getStoryFragment creates this once and then reuses it, so the pager, reBuy and onRestart all
	 * act on the same fragment instance.
	 */
	private StoryFragment2 mStoryFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPresenter.onCreate();
	}

	@Override
	protected ActStoryPresenter createPresenter() {
		return new ActStoryPresenter(this);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_story;
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_back:
				finish();
				break;
			case R.id.btn_buy:
				buyAlbum();
				break;
		}
	}

	private void buyAlbum() {
		reportClickBuyButton();
		// The login callback does not buy directly. It goes through loginSuccess, and if the
		// refreshed data marks the album as bought for a logged-in user, checkShowBuyButton hides
		// the button and no purchase starts.
		if (EtxgsApp.getSign().equals("")) {
			NeedLoginDialog.show(this, context -> loginSuccess());
		} else {
			PayActivity.go(this, getCateId());
		}
	}

	private void reportClickBuyButton() {
		// Reports the click with a fixed event code and the current total path code.
		TraceUtils.reportTraceInfo("100001", TraceUtil.getTotalPathCode(""));
	}

	private void loginSuccess() {
		// checkShowBuyButtonAndBuy is passed to refresh as its callback.
		mPresenter.refresh(this::checkShowBuyButtonAndBuy);
	}

	@Override
	public void initHeader() {
		getHeaderTitle();
		initPlayer();
		initAlbum();
	}

	private void checkShowBuyButtonAndBuy() {
		if (checkShowBuyButton()) {
			buyAlbum();
		}
	}

	private void getHeaderTitle() {
		// If header_title is still unset when this runs, it falls back to a direct findViewById
		// lookup.
		if (header_title == null) {
			header_title = (TextView) findViewById(R.id.header_title);
		}
		// Exceptions while reading the map or setting the text are logged and swallowed. The title
		// is then left as it was, and the activity does not crash.
		try {
			String cateName = MapUtils.getValue(mPresenter.cate, "name");
			header_title.setText(cateName);
		} catch (Exception e) {
			L.e(e.getMessage());
		}
	}

	private void initAlbum() {
		try {
			String imgUrl = MapUtils.getValue(mPresenter.cate, "image");
			ImageLoader.getInstance()
					.placeholder(R.drawable.load_default_icon)
					.cornerRadius().loadImage(imgUrl, img_title);
			viewPager.setCurrentItem(0);
			// "0" is passed as the fallback for story_num.
			String storyNum = MapUtils.getValue(mPresenter.cate, "story_num", "0");
			text_story_num.setText(getString(R.string.story_num, storyNum));
		} catch (Exception e) {
			L.e(e.getMessage());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The icon follows the shared static player: an animated image while it is playing, a
		// still image when it is stopped or not yet created. Checking in onResume refreshes it
		// each time the screen comes back.
		if (PlayMusicService.storyPlayer != null && PlayMusicService.storyPlayer.isPlaying()) {
			ImageLoader.getInstance().loadImage(R.drawable.play_float_gif, iv_play);
		} else {
			ImageLoader.getInstance().loadImage(R.drawable.play_float_bitmap, iv_play);
		}
	}

	public void initPlayer() {
		iv_play.setVisibility(View.VISIBLE);
		KotlinExtension.onClick(iv_play, view -> clickEvent());
	}

	private void clickEvent() {
		PlayActivity.goLastListen(this);
	}

	@Override
	public void initViewPager() {
		mPresenter.cate = Data.getObjectMap("StoryActivity-cate");

		fragments = new ArrayList<>();
		fragments.add(getStoryFragment());

		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(new BaseHeaderViewPagerFrgAdapter(getSupportFragmentManager(), new String[]{"", ""}, fragments));

		// HeaderViewPager is given the scrollable container of the page that is showing. It is set
		// to page 0 now and updated on every page change.
		headerViewPager.setCurrentScrollableContainer(fragments.get(0));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				headerViewPager.setCurrentScrollableContainer(fragments.get(position));
			}
		});

		// Called here for its effect on btn_buy's text and visibility. The returned flag is
		// ignored.
		checkShowBuyButton();
	}

	/**
	 * Returns true only when the button is left visible. For example, being logged in with is_buy
	 * "1" hides it. Otherwise a needcoins of "12.5" shows the formatted price and returns true,
	 * while "0" or a non-numeric value hides it with a "0" label.
	 */
	private boolean checkShowBuyButton() {
		boolean isLogin = Profile.isLogin();
		boolean isBuy = "1".equals(MapUtils.getValue(mPresenter.cate, Contexts.IS_BUY));
		if (isLogin && isBuy) {
			btn_buy.setVisibility(View.GONE);
			return false;
		} else {
			double needCoin = getPrice();
			if (needCoin > 0) {
				btn_buy.setText(getString(R.string.buy_to_listen_all, KotlinExtension.formatNumber(needCoin)));
				btn_buy.setVisibility(View.VISIBLE);
				return true;
			} else {
				btn_buy.setText(getString(R.string.buy_to_listen_all, "0"));
				btn_buy.setVisibility(View.GONE);
				return false;
			}
		}
	}

	private String getVipType() {
		return MapUtils.getValue(mPresenter.cate, Contexts.VIP_TYPE);
	}

	private String getCateId() {
		return MapUtils.getValue(mPresenter.cate, "id");
	}

	/**
	 * A value that parseDouble rejects as malformed leaves price at 0. For example, "abc" gives 0
	 * and "30" gives 30.0.
	 */
	private double getPrice() {
		String needCoins = MapUtils.getValue(mPresenter.cate, "needcoins");
		double price = 0;
		try {
			price = Double.parseDouble(needCoins);
		} catch (NumberFormatException e) {
			// not a number: treat as free
		}
		return price;
	}

	private StoryFragment2 getStoryFragment() {
		if (mStoryFragment == null) {
			mStoryFragment = StoryFragment2.getInstance(getCateId(), MapUtils.getValue(mPresenter.cate, "isvideo"), getVipType(), MapUtils.getValue(mPresenter.cate, Contexts.VIP_PRICE));
		}
		return mStoryFragment;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1024 with result code 1025 acts here. The refresh gets no callback,
		// and reBuy then reinitializes the fragment and hides the buy button straight away.
		if (requestCode == 1024) {
			if (resultCode == 1025) {
				mPresenter.refresh(null);
				reBuy();
			}
		}
	}

	private void reBuy() {
		getStoryFragment().initView();
		btn_buy.setVisibility(View.GONE);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// getStoryFragment creates the fragment on first use, so this call can build it if
		// initViewPager has not already done so. restart is forwarded on each return to the
		// activity.
		if (getStoryFragment() != null) {
			getStoryFragment().restart();
		}
	}
}
