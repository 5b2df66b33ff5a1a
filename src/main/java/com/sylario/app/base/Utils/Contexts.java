package com.sylario.app.base.Utils;

import com.sylario.app.huhumjb.R;

/**
 * Constants shared by the legacy screens: map keys of album/story data, share kinds, dialog kinds,
 * texts, and the morning-call tunes.
 */
public class Contexts {
    private Contexts() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /** Keys of album (cate) and story maps as the server sends them. */
    public static final String VIP_TYPE = "vip_type";
    public static final String VIP_PRICE = "vip_price";
    public static final String IS_BUY = "is_buy";
    public static final String TRY_NUM = "try_num";

    /** Share kinds: [0] WeChat mini program card, [1] web link. */
    public static final String[] SHARE_TYPES = {"miniprogram", "web"};
    /** Share-content type asked from the server for the new-user welfare share. */
    public static final String SHARE_TYPE_NEW_USER = "new_user";

    /** Kinds of the video unlock dialog: which ways to unlock it offers. */
    public static final int VD_TO_SHARE = 1;
    /**
     * Each kind must keep a distinct value, because the dialog tells kinds apart by value.
     */
    public static final int VD_TO_BUY = 2;
    public static final int VD_TO_VIP = 3;
    public static final int VD_BUY_OR_VIP = 4;
    public static final int VD_BUY_OR_ORDER = 5;
    public static final int VD_VIP_OR_ORDER = 6;
    public static final int VD_CLICK_SPELL_ORDER = 7;

    /** Texts of the voice diary record button. */
    public static final String RECORD_TEXT_START = "开始录音";
    public static final String RECORD_TEXT_CONTINUE = "继续录音";
    public static final String RECORD_TEXT_PAUSE = "暂停录音";
    /** Name shown when no background music is chosen. */
    public static final String RECORD_BG_MUSIC_DEFAULT = "无背景音乐";

    public static final String ADD_PRAISE = "点赞成功";
    public static final String ERROR_001 = "暂无数据";

    /** Morning-call tunes: names and their raw sounds, same order. */
    public static final String[] musics = {"清晨鸟鸣", "轻快钢琴", "欢乐童谣"};
    /**
     * music_res[i] is the sound of musics[i]. Both arrays must keep the same length and order.
     */
    public static final int[] music_res = {R.raw.morning_call_1, R.raw.morning_call_2, R.raw.morning_call_3};
}
