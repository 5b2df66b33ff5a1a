package com.sylario.app;

import android.content.Context;

import com.sylario.app.base.Utils.ACache;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.common.base.BaseApp;
import com.sylario.app.common.framework.trace.TraceActivityLifecycleCallbacks;
import com.sylario.app.common.preference.Preference;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.common.utils.ContextUtil;
import com.sylario.app.common.utils.DeviceUtil;
import com.sylario.app.huhumjb.utils.TraceUtils;

import java.util.HashMap;

/**
 * The application: holds the app-wide context, the file cache and the shared flags the legacy
 * screens read and write.
 */
public class EtxgsApp extends BaseApp {

    /** Toast texts shared by the legacy screens. */
    public static final String NetWorkStateNo = "网络未连接，请检查网络设置";
    public static final String NetWorkStateError = "网络异常，请稍后再试";
    public static final String PhoneErrorr = "请输入正确的手机号";
    public static final String YZMErrorr = "请输入正确的验证码";

    public static Context context;
    public static ACache cache;
    private static EtxgsApp instance;

    /**
     * Sleep timer of the story player: -1 off, 10..60 minutes, 0..9 stop after that many more
     * stories (0 = after the current one).
     */
    public static int SET_TIME = -1;
    /** Set when a page paused the story player and wants it resumed when it closes. */
    public static boolean SHOULD_RESTART_STORY_PLAYER = false;
    public static boolean RESTART_STORY_PLAYER = false;
    /** Asks the play screen to load its story again on its next resume. */
    public static boolean SHOULD_CREATE = false;
    /** Where a login was started from. */
    public static boolean FROM_LOGIN_ACTIVITY = false;
    /**
     * Set by GoActivity when a fission link opens the login screen because nobody is logged in.
     */
    public static boolean FROM_FISSION_DIALOG = false;
    public static boolean FROM_NEW_USER_RECEIVE_VIP_DIALOG = false;

    /**
     * Null until initImmediately has run.
     */
    public static EtxgsApp getInstance() {
        return instance;
    }

    @Override
    protected void initImmediately() {
        // instance, context, Preference and cache are all set before super.initImmediately(), so
        // they are already available to whatever it runs.
        instance = this;
        context = getApplicationContext();
        ContextUtil.INSTANCE.init(context);
        Preference.Companion.init(context);
        cache = ACache.get(context);
        super.initImmediately();
        // page traces of the screens that carry @TraceInfo
        registerActivityLifecycleCallbacks(new TraceActivityLifecycleCallbacks() {
            @Override
            public void reportTraceInfo(String eventCode, String pathCode) {
                TraceUtils.reportTraceInfo(eventCode, pathCode);
            }
        });
    }

    /**
     * The session token; "" when nobody is logged in.
     */
    public static String getSign() {
        return Profile.getSign();
    }

    /**
     * The logged-in user as a map: sso_id and the stored profile fields, plus mid (this
     * device's id).
     */
    public static HashMap getUser_2() {
        HashMap<String, String> user = new HashMap<>();
        user.put("sso_id", SessionUtil.getSsoId());
        user.put("nickname", SessionUtil.getNickname());
        user.put("icon", SessionUtil.getIcon());
        user.put("sex_id", SessionUtil.getSex_id());
        user.put("birthday", SessionUtil.getBirthday());
        user.put("login_mobile", SessionUtil.getLogin_mobile());
        // Every key is always present, with whatever SessionUtil or DeviceUtil returns. mid is
        // filled even when nobody is logged in.
        user.put("mid", DeviceUtil.getUniqueId());
        return user;
    }
}
