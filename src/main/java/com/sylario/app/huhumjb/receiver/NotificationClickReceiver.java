/*
 * Ignores the intent's content and instead reads the push payload cached under the key JPush,
 * flattens its fields into a string map and opens the screen named by its opentype field.
 * startActivity drops taps within 500 ms of the last accepted one and shows a toast when there is
 * no network. Otherwise it cancels pending HTTP requests, reports label statistics and, for story
 * and theme payloads, loads the full record through StoryModel before handing it to Go. Go builds
 * the target intent in getResultIntent, which also stores the map in Data under per-screen keys,
 * and launches it in a new task. mContext holds the context of the latest broadcast for intents,
 * preferences and toasts.
 */
package com.sylario.app.huhumjb.receiver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.sylario.app.EtxgsApp;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.common.framework.umeng.UmengUtil;
import com.sylario.app.common.utils.DeviceUtil;
import com.sylario.app.huhumjb.activity.ClassActivity;
import com.sylario.app.huhumjb.activity.CreditActivity;
import com.sylario.app.huhumjb.activity.HuhuShopActivity;
import com.sylario.app.huhumjb.activity.NewestActivity;
import com.sylario.app.huhumjb.activity.PlayVideoActivity;
import com.sylario.app.huhumjb.activity.StoryActivity;
import com.sylario.app.huhumjb.activity.WXLoginActivity;
import com.sylario.app.huhumjb.activity.WebViewActivity;
import com.sylario.app.huhumjb.module.play.PlayActivity;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.AppStartModel;
import com.sylario.app.huhumjb.mvp.model.StatisticsModel;
import com.sylario.app.huhumjb.mvp.model.StoryModel;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationClickReceiver extends BroadcastReceiver {
    /**
     * Time in ms of the last accepted tap; starting at zero lets the first tap through.
     */
    private long firstTime = 0;
    /**
     * Key of the jump field, copied from the payload into the loaded story and theme maps.
     */
    private String JUMP = "jump";
    /**
     * Context of the current broadcast; getResultIntent, the preference writes and the network
     * check read it.
     */
    private Context mContext;


    @Override
    public void onReceive(Context context, Intent intent) {
        L.i("NotificationClickReceiver:---------------" + "onReceive");

        // Must be set before initPushObj, since startActivity and getResultIntent read mContext.
        this.mContext = context;
        initPushObj();
    }

    private void initPushObj() {
        // With no cached payload nothing happens at all, neither navigation nor the callback
        // report.
        JSONObject jsonObject = EtxgsApp.cache.getAsJSONObject("JPush");
        if (jsonObject != null) {
            HashMap<String, Object> map = new HashMap<>();
            try {
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // Values are read with getString; a JSONException stops the copying, but the
                    // partly filled map is still used below.
                    String value = jsonObject.getString(key);
                    map.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The debounce inside startActivity can drop the navigation, yet the callback report
            // below is still made on every receipt.
            startActivity(map);
            // Reports the payload back through the start model once navigation has cancelled the
            // outstanding requests (which would cancel this report too); its result is ignored.
            new AppStartModel(EtxgsApp.context).callback(jsonObject.toString(), new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {

                }

                @Override
                public void onException(String event) {

                }
            });
        }
    }

    /**
     * Maps opentype to a target screen and returns null for any other value. Besides building the
     * intent it has side effects: it stores the map in Data or in preferences and, for creditShop,
     * replaces the static CreditActivity listener. For example opentype story with isvideo 0
     * yields a PlayActivity intent and stores the map under PlayMusicActivity-story.
     */
    private Intent getResultIntent(HashMap<String, Object> map) {
        Intent resultIntent;
        if (MapUtils.getValue(map, "opentype").equals("cate")) {
            L.i("cate:" + map.toString());
            resultIntent = new Intent(mContext, ClassActivity.class);
            resultIntent.putExtra("tag", "cate");
            Data.putData("ClassActivity-map", map);
        } else if (MapUtils.getValue(map, "opentype").equals("newest")) {
            L.i("newest:" + map.toString());
            resultIntent = new Intent(mContext, NewestActivity.class);
            resultIntent.putExtra("tag", "newest");
            Data.putData("NewestActivity-map", map);
        } else if (MapUtils.getValue(map, "opentype").equals("theme") || MapUtils.getValue(map, "opentype").equals("viptheme")) {
            L.i("theme:" + map.toString());
            // Any isvideo value other than the string 0 picks the video screen.
            if (MapUtils.getValue(map, "isvideo").equals("0")) {
                resultIntent = new Intent(mContext, StoryActivity.class);
                Data.putData("StoryActivity-cate", map);
            } else {
                resultIntent = new Intent(mContext, PlayVideoActivity.class);
                Data.putData("PlayVideoActivity-cate", map);
                // Clearing the story key leaves only the cate entry set for the video screen; the
                // story branch below does the reverse.
                Data.putData("PlayVideoActivity-story", null);
            }
        } else if (MapUtils.getValue(map, "opentype").equals("story")) {
            L.i("story:" + map.toString());
            if (MapUtils.getValue(map, "isvideo").equals("0")) {
                resultIntent = new Intent(mContext, PlayActivity.class);
                Data.putData("PlayMusicActivity-story", map);
            } else {
                resultIntent = new Intent(mContext, PlayVideoActivity.class);
                Data.putData("PlayVideoActivity-story", map);
                Data.putData("PlayVideoActivity-cate", null);
            }
        } else if (MapUtils.getValue(map, "opentype").equals("link")) {
            L.i("link:" + map.toString());
            resultIntent = new Intent(mContext, WebViewActivity.class);
            resultIntent.putExtra("url", MapUtils.getValue(map, "openvar"));
            // The fixed title is used only when getValue returns null; an empty name is passed
            // through as is.
            if (MapUtils.getValue(map, "name") != null) {
                resultIntent.putExtra("name", MapUtils.getValue(map, "name"));
            } else {
                resultIntent.putExtra("name", "儿童学古诗");
            }
        } else if (MapUtils.getValue(map, "opentype").equals("shop")) {
            L.i("shop:" + map.toString());
            // With an empty sign the login screen opens instead, and the shop URL is saved in
            // preferences under hhsc_url.
            if (EtxgsApp.getSign().equals("")) {
                resultIntent = new Intent(mContext, WXLoginActivity.class);
                SPUtils.setParam(mContext, "hhsc_url", MapUtils.getValue(map, "openvar"));
            } else {
                HashMap<String, Object> user = EtxgsApp.getUser_2();
                // 需要登陆
                resultIntent = new Intent(mContext, HuhuShopActivity.class);
                // Query parts are appended with &, so openvar needs an existing query; openvar
                // shop?a=1 with sso_id 42 gives shop?a=1&ssoid=42&os=android&version=6.
                resultIntent.putExtra("URL", MapUtils.getValue(map, "openvar") + "&ssoid=" + MapUtils.getValue(user, "sso_id") + "&os=android&version=" + 6);
                resultIntent.putExtra("title", "呼呼商城");
                UmengUtil.onEvent(
                        mContext, "my_shop", "呼呼商城"
                );
            }
        } else if (MapUtils.getValue(map, "opentype").equals("creditShop")) {
            L.i("creditShop:" + map.toString());
            if (EtxgsApp.getSign().equals("")) {
                resultIntent = new Intent(mContext, WXLoginActivity.class);
            } else {
                resultIntent = new Intent(mContext, CreditActivity.class);
                //  设置顶部导航条中的背景色值， #ffffff，注意字母的大小写
                resultIntent.putExtra("navColor", "#F7516D");

                //  设置顶部导航条中的标题字体色值，#ffffff，注意字母的大小写
                resultIntent.putExtra("titleColor", "#ffffff");
                // The device's unique id is appended as the last path segment of the credit URL.
                resultIntent.putExtra("url", "http://weixin.storyapp.example/ScoreApp/toduiba/from_os/android/from_source/app/uuid/" + DeviceUtil.getUniqueId());
                // The listener is a static field on CreditActivity, so each creditShop open
                // replaces whatever was set before; its dialogs only display information and their
                // buttons have no actions.
                CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
                    @Override
                    public void onLoginClick(WebView view, String url) {
                        new AlertDialog.Builder(view.getContext()).setTitle("跳转登录").setMessage("跳转到登录页面？").setPositiveButton
                                ("是", null).setNegativeButton("否", null).show();
                    }

                    @Override
                    public void onShareClick(WebView view, String url, String imageUrl, String title, String summary) {
                        new AlertDialog.Builder(view.getContext()).setTitle("分享信息").setItems(new String[]{"标题：" + title, "副标题：" + summary, "缩略图地址：" + imageUrl, "链接：" + url}, null).setNegativeButton
                                ("确定", null).show();
                    }

                    @Override
                    public void onLocalRefresh(WebView view, String scoreNum) {

                    }

                    @Override
                    public void onCopyCode(WebView view, String code) {
                        new AlertDialog.Builder(view.getContext()).setTitle("复制券码").setMessage("已复制，券码为：" + code).setPositiveButton
                                ("是", null).setNegativeButton("否", null).show();
                    }
                };
            }
        } else {
            resultIntent = null;
        }
        return resultIntent;
    }

    /**
     * 跳转
     */
    private void startActivity(final HashMap<String, Object> map) {
        // firstTime is updated before the network check, so a tap made while offline still starts
        // a new 500 ms window.
        if (System.currentTimeMillis() - firstTime > 500) {
            firstTime = System.currentTimeMillis();
            // A state of -1 is treated as no network: only a toast is shown, and neither
            // statistics nor navigation happen.
            if (NetUtils.getNetWorkState(mContext) == -1) {
                T.showShort(mContext, EtxgsApp.NetWorkStateNo);
            } else {
                // Pending HTTP calls are cancelled before the statistics and story requests below
                // are created, so those new requests are not hit by the cancel.
                OkHttpPost.ClientCancel();
                postStatistics(map);
                // For story payloads openvar goes to loadStory and Go runs only from the success
                // callback; on failure the error is logged and nothing opens.
                if (MapUtils.getValue(map, "opentype").equals("story")) {
                    StoryModel storyModel = new StoryModel(mContext);
                    storyModel.loadStory(MapUtils.getValue(map, "openvar"), new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent event) {
                            // The loaded map replaces the payload, so opentype, label and jump are
                            // copied over; isvideo is not copied, so the loaded record's own value
                            // decides audio or video in getResultIntent.
                            HashMap<String, Object> newMap = (HashMap<String, Object>) event.getmObj1();
                            newMap.put("opentype", MapUtils.getValue(map, "opentype"));
                            if (map.containsKey("label")) {
                                newMap.put("label", MapUtils.getValue(map, "label"));
                            }
                            newMap.put(JUMP, MapUtils.getValue(map, JUMP));
                            Go(newMap);
                        }

                        @Override
                        public void onException(String event) {
                            L.i("event:" + event);
                        }
                    });
                } else if (MapUtils.getValue(map, "opentype").equals("theme") || MapUtils.getValue(map, "opentype").equals("viptheme")) {
                    StoryModel storyModel = new StoryModel(mContext);
                    storyModel.loadCate(MapUtils.getValue(map, "openvar"), MapUtils.getValue(map, "isvideo"), new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent event) {
                            // Same as for stories, except that name is also carried over when the
                            // payload has it.
                            HashMap<String, Object> newMap = (HashMap<String, Object>) event.getmObj1();
                            newMap.put("opentype", MapUtils.getValue(map, "opentype"));
                            if (map.containsKey("name")) {
                                newMap.put("name", MapUtils.getValue(map, "name"));
                            }
                            if (map.containsKey("label")) {
                                newMap.put("label", MapUtils.getValue(map, "label"));
                            }
                            newMap.put(JUMP, MapUtils.getValue(map, JUMP));
                            Go(newMap);
                        }

                        @Override
                        public void onException(String event) {
                            L.i("event:" + event);
                        }
                    });
                } else if (MapUtils.getValue(map, "opentype").equals("cate") || MapUtils.getValue(map, "opentype").equals("newest")) {
                    // For cate and newest, openvar is copied into id, so the map stored by
                    // getResultIntent carries it under both keys; without openvar the map goes
                    // unchanged.
                    if (map.containsKey("openvar")) {
                        map.put("id", MapUtils.getValue(map, "openvar"));
                    }
                    Go(map);
                } else {
                    // Every other opentype, including link, shop and creditShop, goes straight to
                    // Go with the payload as is.
                    Go(map);
                }
            }
        }
    }

    private void Go(HashMap<String, Object> map) {
        // Written before the intent is built, so it is set even when the opentype is unknown and
        // nothing opens.
        SPUtils.setParam(mContext, "ACTION_NOTIFICATION_OPENED", true);
        Intent resultIntent = getResultIntent(map);
        // unknown opentype has no target screen
        if (resultIntent == null) {
            return;
        }
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK; the
        // launch here goes through EtxgsApp.context.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        EtxgsApp.context.startActivity(resultIntent);
    }

    private void postStatistics(HashMap<String, Object> map) {
//        包含label  和 group_label字段的，统计
        String label = "";
        // A missing label and an empty label both leave label as the empty string.
        if (map.containsKey("label") && !MapUtils.getValue(map, "label").equals("")) {
            label = MapUtils.getValue(map, "label");
        }

        String group_label = "";
        if (map.containsKey("group_label") && !MapUtils.getValue(map, "group_label").equals("")) {
            group_label = MapUtils.getValue(map, "group_label");
        }

        // A report is sent only when label was set from the map; group_label alone never triggers
        // one. For example label a with no group_label posts group_label empty and label a.
        if (label != "" && (label != "" || group_label != "")) {
            L.i("=====================统计" + label + "  " + group_label);
            StatisticsModel statisticsModel = new StatisticsModel(EtxgsApp.context);
            // group_label is passed first and label second; group_label may be empty here.
            statisticsModel.postAdvertisement(group_label, label, new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                }

                @Override
                public void onException(String event) {
                }
            });
        }
    }
}
