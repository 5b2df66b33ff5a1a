/*
 * Shows the VIP tab: a header with the signed-in user's avatar, name and VIP expiry or a login
 * prompt, an optional invite banner, and a two-column list built from the cached "vip_list".
 * initView starts a VIP index request, and its completion, success or failure, builds the header,
 * banner, list and pull-to-refresh. A successful refresh reloads the home index and runs initView
 * again. The header and banner read state kept elsewhere: the app's sign string, SessionUtil
 * fields and the "vip_list" and "vipInvite" cache entries. onResume and onHiddenChanged redraw the
 * header; onResume first fetches fresh VIP dates when signed in.
 */
package com.sylario.app.huhumjb.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.BaseMvpFragment;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.common.framework.imageloader.ImageLoader;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.activity.VIPActivity;
import com.sylario.app.huhumjb.activity.WXLoginActivity;
import com.sylario.app.huhumjb.adapter.HomeAdapter;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.HomeModel;
import com.sylario.app.huhumjb.mvp.model.StatisticsModel;
import com.sylario.app.huhumjb.mvp.model.VipModel;
import com.sylario.app.huhumjb.mvp.presenter.FrgClassPresenter;
import com.sylario.app.huhumjb.mvp.view.FrgClassView;
import com.sylario.app.widget.L;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The public view fields are filled by ClassFragment_ViewBinding against the root view, and
 * createPresenter builds the presenter with this fragment as its view.
 */
public class ClassFragment extends BaseMvpFragment<FrgClassView, FrgClassPresenter> implements FrgClassView{

    public ImageView iv_play;
    public ImageView vip_icon;
    public TwinklingRefreshLayout refreshLayout;
    public RecyclerView rv_home;
    public TextView vip_login_text_btn;
    public TextView end_date;
    public TextView text_name;
    public HomeAdapter adapter;
    public CardView img_gif_cardview;
    public RoundedImageView img_pic,img_gif;
    /**
     * Static, so one value is shared by every instance; it is only ever set back to 0 when a
     * pull-to-refresh succeeds.
     */
    private static int page;

    /**
     * Overlay that onResume shows when NetUtils reports -1 for the network state; it is found in
     * initView rather than bound.
     */
    private RelativeLayout layout_null;

    @Override
    protected FrgClassPresenter createPresenter() {
        return new FrgClassPresenter(this, getContext());
    }

    @Override
    public int rootLayout() {
        return R.layout.fragment_class;
    }

    @Override
    public void initView() {
        layout_null = (RelativeLayout) rootView.findViewById(R.id.layout_null);
        initPlayer();
        // The VIP index request starts the list setup, whether it succeeds or fails, so pull to
        // refresh is always available.
        initData();

    }

    private void initData() {
        new VipModel(getContext()).loadVipIndex(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent object) {
                ClassFragment.this.initLayoutView();

            }

            @Override
            public void onException(String object) {
                ClassFragment.this.initLayoutView();
            }
        });
    }



    /**
     * Runs after the VIP index request finishes, so it can read the "vip_list" and "vipInvite"
     * cache entries.
     */
    private void initLayoutView() {
        initVipUserInfo();
        initShare();
        // The raw cached list goes to HomeAdapter unchecked.
        ArrayList vipInfos = (ArrayList) EtxgsApp.cache.getAsObject("vip_list");
        rv_home.setNestedScrollingEnabled(false);
        // Two columns in a vertical grid: titles and one-per-row cards span both, two-per-row
        // cards one; nested scrolling is off so the refresh layout handles the scroll.
        rv_home.setLayoutManager(new GridLayoutManager(getContext(),2,GridLayoutManager.VERTICAL,false));
        rv_home.setHasFixedSize(true);

        // A new adapter replaces the old one each time this method runs, and that happens again
        // after every successful refresh.
        adapter = new HomeAdapter(vipInfos);
        rv_home.setAdapter(adapter);

        // Looked up by id again although the binding has already set this field to the same view.
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        refreshLayout.setBottomView(new LoadingView(getContext()));
        refreshLayout.setAutoLoadMore(false);
        // The listener is set anew on every run, replacing the one set before.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                new HomeModel(getContext()).loadHomeIndex(new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent object) {
                        // Success resets page and reruns initView, which sends a new VIP index
                        // request and so rebuilds the header, banner and list from the refreshed
                        // cache. The spinner is closed as soon as initView returns.
                        page = 0;
                        initView();
                        refreshLayout.finishRefreshing();
                    }

                    @Override
                    public void onException(String object) {
                        // On failure the current list stays and only the spinner is closed.
                        refreshLayout.finishRefreshing();
                    }
                });
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Auto load-more is off and this ends any load-more gesture at once, so the list
                // never pages.
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * VIP invite banner
     */
    private void initShare() {

        final HashMap<String, Object> vipInvite = (HashMap<String, Object>) EtxgsApp.cache.getAsObject("vipInvite");
        // A missing entry returns early and leaves the card's visibility as the layout or an
        // earlier call set it.
        if (vipInvite == null)
            return;

        //图片地址
        String picUrl = vipInvite.get("image") == null ? "" : vipInvite.get("image").toString();
        // Only a status whose text is exactly "1" shows the banner; any other or absent status
        // hides it.
        if (vipInvite.get("status") != null && vipInvite.get("status").toString().equals("1")) {
            img_gif_cardview.setVisibility(View.VISIBLE);
            //设置显示比例
            int screenWidth = ScreenUtils.getScreenWidth(getContext());
            // The banner is as wide as the screen minus the x50 dimension in pixels.
            int width = screenWidth - getContext().getResources().getDimensionPixelSize(R.dimen.x50);
            // With no show_ratio, the ratio string is the width itself, so the height equals the
            // width. For example, a width of 1000 with show_ratio "2.5" gives a height of 400. A
            // non-numeric show_ratio makes Float.valueOf throw NumberFormatException out of
            // initShare after the card is already visible.
            String showRatio = vipInvite.get("show_ratio") == null?(width + ""):vipInvite.get("show_ratio").toString();
            int height = (int) (width / Float.valueOf(showRatio));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,height);
            img_gif.setLayoutParams(layoutParams);
            // FIT_XY stretches the image to exactly these bounds, so the shape comes from
            // show_ratio, not from the image.
            img_gif.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().placeholder(R.drawable.load_default_icon).loadImage(picUrl,img_gif);

            img_gif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //判断是否登录
                    if (EtxgsApp.getSign().equals("") && vipInvite.get("is_login")!=null && vipInvite.get("is_login").toString().equals("1")){
                        L.i("----未登录");
                        Intent intent = new Intent(getContext(), WXLoginActivity.class);
                        startActivity(intent);

                    }else {
                        // The tag is written into the same map the listener holds, so it stays
                        // there for later clicks.
                        vipInvite.put("group_label","VIP_Invite_Click");
                        GoActivity.startActivity(getContext(),vipInvite);

                    }


                }
            });
        } else {
            img_gif_cardview.setVisibility(View.GONE);
        }
    }



    /**
     * Vip情况
     */
    private void initVipUserInfo() {
        // The binding normally sets this field; the lookup only covers the case where it is null.
        if (vip_login_text_btn == null){
            vip_login_text_btn = (TextView) rootView.findViewById(R.id.vip_login_text_btn);//获取view 进行设置事件
        }
        String sign = EtxgsApp.getSign();
        // An empty sign means signed out: the name reads 未登录 (not logged in), the expiry is
        // hidden, and the button reads 登录 (log in) and opens WXLoginActivity.
        if (sign.equals("")) {
            text_name.setText("未登录");
            end_date.setVisibility(View.GONE);
            vip_login_text_btn.setText("登录");
            vip_login_text_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), WXLoginActivity.class);
                    ClassFragment.this.startActivity(intent);
                }
            });
        } else {
            // Signed in: the button reads 查看 (view). A click posts a VIP_Head_Click statistic
            // whose result is ignored, then opens VIPActivity without waiting for it.
            vip_login_text_btn.setText("查看");
            vip_login_text_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new StatisticsModel(EtxgsApp.context).postAdvertisement("VIP_Head_Click", "", new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent object) {
                        }

                        @Override
                        public void onException(String object) {
                        }
                    });

                    Intent intent = new Intent(getContext(), VIPActivity.class);
                    ClassFragment.this.startActivity(intent);
                }
            });
            String icon = SessionUtil.getIcon();
            String nickname = SessionUtil.getNickname();
            String login_mobile = SessionUtil.getLogin_mobile();
            String end_date_str = SessionUtil.getVIPEndDate();
            // Any exception below, such as a too-short mobile or a null nickname, is logged and
            // stops the rest of the update, so end_date and vip_icon keep whatever state they had
            // before.
            try {
                ImageLoader.getInstance().placeholder(R.mipmap.default_user_icon).cornerRadius().loadImage(icon, img_pic);
                // With no nickname, the mobile is shown as its first 3 and last 4 of 11 digits; 8 to
                // 10 characters show whatever follows position 7, and a shorter string throws and
                // lands in the catch below.
                text_name.setText(nickname.equals("") ? (login_mobile.substring(0, 3) + "****" + login_mobile.toString().substring(7, Math.min(11, login_mobile.length()))) : nickname);
                end_date.setVisibility(View.VISIBLE);
                // VIP users see the icon and "<date>到期" (expires on date). Other users see 未开通
                // (not opened) when the date is "0000-00-00" or empty, and 已过期 (expired) for any
                // other date.
                if (SessionUtil.isVIP()) {
                    vip_icon.setVisibility(View.VISIBLE);
                    end_date.setText(end_date_str + "到期");
                } else {
                    vip_icon.setVisibility(View.GONE);
                    if (end_date_str.equals("0000-00-00") || end_date_str.equals("")) {
                        end_date.setText("未开通");
                    } else {

                        end_date.setText("已过期");

                    }
                }
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again redraws the header from SessionUtil, picking up any sign or
        // session change made while it was hidden.
        if (hidden) {
            L.i("ClassFragment不可见");
        } else {
            L.i("ClassFragment可见");
            initVipUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        int net = NetUtils.getNetWorkState(getContext());
        // A network state of -1 shows the no-network overlay; any other value hides it.
        if (net==-1){
            layout_null.setVisibility(View.VISIBLE);
        }else {
            layout_null.setVisibility(View.GONE);
        }


        // Only a signed-in user fetches fresh VIP dates. The header is redrawn one second after
        // success; failure leaves it unchanged.
        if (!EtxgsApp.getSign().equals("")){
            new VipModel(getContext()).getVipDate(new AppPostListener() {
                @Override
                public void onCompletion(TestEvent object) {
                    //延时加载
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            initVipUserInfo();
                        }

                    }, 1000);
                }
                @Override
                public void onException(String object) {

                }
            });
        }
    }
}
