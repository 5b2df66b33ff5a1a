package com.sylario.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.MapUtils;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.common.AppManager;
import com.sylario.app.common.framework.umeng.UmengUtil;
import com.sylario.app.common.utils.DeviceUtil;
import com.sylario.app.huhumjb.activity.ClassActivity;
import com.sylario.app.huhumjb.activity.CreditActivity;
import com.sylario.app.huhumjb.activity.HuhuShopActivity;
import com.sylario.app.huhumjb.activity.NewestActivity;
import com.sylario.app.huhumjb.activity.PlayVideoActivity;
import com.sylario.app.huhumjb.activity.StoryActivity;
import com.sylario.app.huhumjb.activity.VIPCateListActivity;
import com.sylario.app.huhumjb.activity.WXLoginActivity;
import com.sylario.app.huhumjb.activity.WebViewActivity;
import com.sylario.app.huhumjb.module.play.PlayActivity;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.StatisticsModel;
import com.sylario.app.huhumjb.mvp.model.StoryModel;
import com.sylario.app.huhumjb.mvp.model.UserModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Router of the app: opens the screen that a banner, card, H5 command or popup describes with its
 * "opentype" / "openvar" pair (same payload as the push payload of NotificationClickReceiver), and
 * starts the WeChat authorisations asked for by the bind dialogs.
 */
public final class GoActivity {

    private static final String JUMP = "jump";

    private GoActivity() {
    }

    /**
     * Opens the target of map. Albums ("theme"/"viptheme") and stories ("story") carry only their
     * id in "openvar", so the full record is loaded first and the routing keys of map are copied
     * onto it. An unknown opentype opens nothing.
     */
    public static void startActivity(final Context context, final HashMap<String, Object> map) {
        if (map == null) {
            return;
        }
        final String opentype = MapUtils.getValue(map, "opentype");
        // The tap is reported before the network check, so it is counted even when the device is
        // offline and nothing opens.
        postStatistics(map);
        if (opentype.equals("story")) {
            // Only stories and albums check the network here; the other opentypes go straight to
            // their screen.
            if (NetUtils.getNetWorkState(context) == -1) {
                T.showShort(context, EtxgsApp.NetWorkStateNo);
                return;
            }
            new StoryModel(context).loadStory(MapUtils.getValue(map, "openvar"), new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    final HashMap<String, Object> story = (HashMap<String, Object>) event.getmObj1();
                    // getResultIntent routes by the opentype key, so the loaded record needs the
                    // caller's opentype, or it would route by whatever the record holds.
                    copyRouteKeys(map, story);
                    // the player decides on the free stories by the story's album, so it is loaded first
                    new StoryModel(context).loadCate(MapUtils.getValue(story, "cate_id"), MapUtils.getValue(story, "isvideo"), new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent event) {
                            go(context, story);
                        }

                        // The story still opens when its album fails to load.
                        @Override
                        public void onException(String msg) {
                            go(context, story);
                        }
                    });
                }

                // A failed story load is only logged; nothing opens and no toast is shown.
                @Override
                public void onException(String msg) {
                    L.i("GoActivity story:" + msg);
                }
            });
        } else if (opentype.equals("theme") || opentype.equals("viptheme")) {
            if (NetUtils.getNetWorkState(context) == -1) {
                T.showShort(context, EtxgsApp.NetWorkStateNo);
                return;
            }
            new StoryModel(context).loadCate(MapUtils.getValue(map, "openvar"), MapUtils.getValue(map, "isvideo"), new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    HashMap<String, Object> cate = (HashMap<String, Object>) event.getmObj1();
                    copyRouteKeys(map, cate);
                    // name and IS_BUY replace the album's own values only when the caller supplies
                    // them.
                    if (map.containsKey("name")) {
                        cate.put("name", MapUtils.getValue(map, "name"));
                    }
                    if (map.containsKey(Contexts.IS_BUY)) {
                        cate.put(Contexts.IS_BUY, MapUtils.getValue(map, Contexts.IS_BUY));
                    }
                    go(context, cate);
                }

                @Override
                public void onException(String msg) {
                    L.i("GoActivity theme:" + msg);
                }
            });
        } else {
            // Category and newest screens look their content up by "id".
            if ((opentype.equals("cate") || opentype.equals("newest")) && map.containsKey("openvar")) {
                map.put("id", MapUtils.getValue(map, "openvar"));
            }
            go(context, map);
        }
    }

    /**
     * Copies what the caller's map says about the way the screen was opened onto a loaded record.
     */
    private static void copyRouteKeys(HashMap<String, Object> from, HashMap<String, Object> to) {
        to.put("opentype", MapUtils.getValue(from, "opentype"));
        to.put(JUMP, MapUtils.getValue(from, JUMP));
        String[] keys = {"label", "group_label", "opentag"};
        for (String key : keys) {
            if (from.containsKey(key)) {
                to.put(key, MapUtils.getValue(from, key));
            }
        }
    }

    private static void go(Context context, HashMap<String, Object> map) {
        Intent intent = getResultIntent(context, map);
        if (intent == null) {
            return;
        }
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK or Android refuses it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The intent of the target screen, with the data each screen reads stored in Data; null for an
     * unknown opentype.
     */
    private static Intent getResultIntent(Context context, HashMap<String, Object> map) {
        String opentype = MapUtils.getValue(map, "opentype");
        Intent intent;
        if (opentype.equals("cate")) {
            intent = new Intent(context, ClassActivity.class);
            intent.putExtra("tag", "cate");
            // Each screen reads its data back from Data under these exact keys, so a key must
            // match the one its reader uses.
            Data.putData("ClassActivity-map", map);
        } else if (opentype.equals("newest")) {
            intent = new Intent(context, NewestActivity.class);
            intent.putExtra("tag", "newest");
            Data.putData("NewestActivity-map", map);
        } else if (opentype.equals("theme") || opentype.equals("viptheme")) {
            // Only the exact string "0" is an audio album; anything else opens the video screen.
            if (MapUtils.getValue(map, "isvideo").equals("0")) {
                intent = new Intent(context, StoryActivity.class);
                Data.putData("StoryActivity-cate", map);
            } else {
                intent = new Intent(context, PlayVideoActivity.class);
                Data.putData("PlayVideoActivity-cate", map);
                // Cleared so that only the album is passed on; a story stored by an earlier open
                // would otherwise still be in Data.
                Data.putData("PlayVideoActivity-story", null);
            }
        } else if (opentype.equals("story")) {
            if (MapUtils.getValue(map, "isvideo").equals("0")) {
                intent = new Intent(context, PlayActivity.class);
                Data.putData("PlayMusicActivity-story", map);
                // An album kept from an earlier screen is dropped when the story belongs to
                // another one, so the player loads the story's own album.
                HashMap<String, Object> cate = Data.getObjectMap("PlayMusicActivity-cate");
                // The kept album survives only when its id equals the story's cate_id.
                if (cate != null && !MapUtils.getValue(cate, "id").equals(MapUtils.getValue(map, "cate_id"))) {
                    Data.putData("PlayMusicActivity-cate", null);
                }
            } else {
                intent = new Intent(context, PlayVideoActivity.class);
                Data.putData("PlayVideoActivity-story", map);
                Data.putData("PlayVideoActivity-cate", null);
            }
        } else if (opentype.equals("link")) {
            intent = webIntent(context, map);
        } else if (opentype.equals("link_fission")) {
            // The fission page needs a user; after login LoginActivity opens the cached fission
            // page itself.
            if (EtxgsApp.getSign().equals("")) {
                EtxgsApp.FROM_FISSION_DIALOG = true;
                intent = new Intent(context, WXLoginActivity.class);
            } else {
                intent = webIntent(context, map);
            }
        } else if (opentype.equals("login")) {
            intent = new Intent(context, WXLoginActivity.class);
        } else if (opentype.equals("new_cate")) {
            intent = new Intent(context, VIPCateListActivity.class);
        } else if (opentype.equals("shop")) {
            // An empty sign means no login; the shop url is kept so the login screen opens it
            // afterwards.
            if (EtxgsApp.getSign().equals("")) {
                intent = new Intent(context, WXLoginActivity.class);
                SPUtils.setParam(context, "hhsc_url", MapUtils.getValue(map, "openvar"));
            } else {
                HashMap<String, Object> user = EtxgsApp.getUser_2();
                intent = new Intent(context, HuhuShopActivity.class);
                // openvar is extended with "&", so it must already carry a query. For example
                // "…shop?a=1" becomes "…shop?a=1&ssoid=42&os=android&version=6", where version is
                // always 6.
                intent.putExtra("URL", MapUtils.getValue(map, "openvar") + "&ssoid=" + MapUtils.getValue(user, "sso_id") + "&os=android&version=" + 6);
                intent.putExtra("title", "呼呼商城");
                UmengUtil.onEvent(context, "my_shop", "呼呼商城");
            }
        } else if (opentype.equals("creditShop")) {
            if (EtxgsApp.getSign().equals("")) {
                // Unlike "shop", no target is stored here, so after login the credit shop is not
                // reopened.
                intent = new Intent(context, WXLoginActivity.class);
            } else {
                intent = new Intent(context, CreditActivity.class);
                intent.putExtra("navColor", "#F7516D");
                intent.putExtra("titleColor", "#ffffff");
                // uuid is the device id, not the user's sso_id.
                intent.putExtra("url", "http://weixin.storyapp.example/ScoreApp/toduiba/from_os/android/from_source/app/uuid/" + DeviceUtil.getUniqueId());
            }
        } else {
            L.i("GoActivity: unknown opentype " + map.toString());
            // go() then opens nothing.
            intent = null;
        }
        return intent;
    }

    private static Intent webIntent(Context context, HashMap<String, Object> map) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", MapUtils.getValue(map, "openvar"));
        String name = MapUtils.getValue(map, "name");
        // An empty name falls back to a fixed title.
        intent.putExtra("name", name.equals("") ? "儿童学古诗" : name);
        return intent;
    }

    /**
     * Reports a tap on an item that carries "label" or "group_label".
     */
    private static void postStatistics(HashMap<String, Object> map) {
        String label = MapUtils.getValue(map, "label");
        String group_label = MapUtils.getValue(map, "group_label");
        // The report is sent when at least one label is set; the missing one goes as "".
        if (!label.equals("") || !group_label.equals("")) {
            // Uses the application context because the caller's context is not passed here; the
            // result is ignored.
            new StatisticsModel(EtxgsApp.context).postAdvertisement(group_label, label, new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                }

                @Override
                public void onException(String msg) {
                }
            });
        }
    }

    /**
     * WeChat authorisation asked for by the bind prompt (WXDialog): binds the WeChat account to
     * the user and tells the H5 side.
     */
    public static void grantWX() {
        // Both prompts run the same flow; "from" only changes the log text.
        authorizeWechat("grantWX");
    }

    /**
     * WeChat authorisation asked for by the red packet prompt (RedPacketWXDialog): the red packet
     * is paid to the WeChat account, so it is bound to the user and the H5 side is told.
     */
    public static void grantRedPacketWX() {
        authorizeWechat("grantRedPacketWX");
    }

    private static void authorizeWechat(final String from) {
        if (NetUtils.getNetWorkState(EtxgsApp.context) == -1) {
            T.showShort(EtxgsApp.context, EtxgsApp.NetWorkStateNo);
            return;
        }
        // The WeChat login is started on whichever screen is current.
        UmengUtil.loginWechat(AppManager.getCurrentActivity(), new UmengUtil.LoginCallback() {
            @Override
            public void loginSuccess(String platform, Map<String, String> data) {
                // Without WeChat data, nothing is bound and the H5 side is not told.
                if (data == null) {
                    return;
                }
                new UserModel(EtxgsApp.context).bingWechat(data, new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        L.i(from + ": wechat bound");
                    }

                    @Override
                    public void onException(String msg) {
                        L.i(from + ": " + msg);
                    }
                });
                // Sent together with the bind request rather than after it, so the H5 side is told
                // even when the bind fails.
                new UserModel(EtxgsApp.context).upDateH5State(data, new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                    }

                    @Override
                    public void onException(String msg) {
                    }
                });
            }

            @Override
            public void loginError(String platform, Throwable throwable) {
                L.i(from + ": wechat authorisation failed");
            }
        });
    }
}
