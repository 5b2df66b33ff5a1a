/*
 * Keeps app-wide user profile, server configuration and per-day state as key/value pairs through
 * SPUtils, passing EtxgsApp.context on every SPUtils call. Most members come as a getter/setter
 * pair sharing one key string. Each getter passes a typed default and casts the result, so a key
 * must be written with the same type it is read back as. Map- and list-shaped values are kept as
 * JSON text and parsed with a fastjson TypeReference when read. A few setters also copy the value
 * into Profile, and several date-based pairs store today's date so the getter can tell whether an
 * action already happened today.
 */
package com.sylario.app.base.Utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.EtxgsApp;
import com.sylario.app.common.preference.Profile;
import com.sylario.app.common.utils.AppUtil;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Holds no fields of its own; all state lives in SPUtils storage or Profile, so every caller sees
 * the same values no matter where it runs.
 */
public class SessionUtil {

    /**
     * The stored value is cast to String before parsing, so setCenteradData must be given JSON
     * object text rather than a map object; the parse yields a fresh HashMap on each call.
     */
    public static HashMap<String, Object> getCenteradData() {
        return JSON.parseObject((String) SPUtils.getParam(EtxgsApp.context, "centeradData", ""), new TypeReference<HashMap<String, Object>>() {
        });
    }

    /**
     * Same JSON-text contract as getCenteradData, under the key "shareConfig" that setShareConfig
     * writes.
     */
    public static HashMap<String, Object> getShareConfig() {
        return JSON.parseObject((String) SPUtils.getParam(EtxgsApp.context, "shareConfig", ""), new TypeReference<HashMap<String, Object>>() {
        });
    }

    public static void setShareConfig(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "shareConfig", getData);
    }


    public static void setCenteradData(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "centeradData", getData);
    }

    /**
     * Unlike the map getters above, this returns null itself when nothing is stored, without
     * passing the empty default to the parser, so callers must null-check before iterating.
     */
    public static ArrayList<HashMap<String, Object>> getNewUserCateList() {
        String new_user_cate_list = (String) SPUtils.getParam(EtxgsApp.context, "new_user_cate_list", "");
        if (new_user_cate_list.isEmpty()) {
            return null;
        } else {
            // Expects the stored text to be a JSON array of objects; each element becomes one
            // HashMap in the returned list.
            return JSON.parseObject(new_user_cate_list, new TypeReference<ArrayList<HashMap<String, Object>>>() {
            });
        }

    }

    public static void setNewUserCateList(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "new_user_cate_list", getData);
    }

    public static void setPlay_Next(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "play_next", getData);
    }

    /**
     * Reads back the JSON object text stored by setPlay_Next under "play_next".
     */
    public static HashMap<String, Object> getPlay_Next() {
        return JSON.parseObject((String) SPUtils.getParam(EtxgsApp.context, "play_next", ""), new TypeReference<HashMap<String, Object>>() {
        });
    }

    public static HashMap<String, Object> getEggConfig() {
        return JSON.parseObject((String) SPUtils.getParam(EtxgsApp.context, "eggConfig", ""), new TypeReference<HashMap<String, Object>>() {
        });
    }

    public static void setEggConfig(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "eggConfig", getData);
    }

    public static void setEgg_Time1(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "egg_time1", getData);
    }

    /**
     * Falls back to 86400 when the key is unset; the setter takes any Object, but the (Integer)
     * cast here requires that an Integer was stored.
     */
    public static Integer getEgg_Time1() {
        return (Integer) SPUtils.getParam(EtxgsApp.context, "egg_time1", 86400);
    }

    public static void setEgg_Time2(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "egg_time2", getData);
    }

    public static Integer getEgg_Time2() {
        // Independent of egg_time1 but with the same default and the same Integer-only contract.
        return (Integer) SPUtils.getParam(EtxgsApp.context, "egg_time2", 86400);
    }

    /**
     * The voice diary values below are all plain strings with an empty-string default, each pair
     * sharing one key.
     */
    public static String getVoiceDiaryRecordMedalId() {
        return (String) SPUtils.getParam(EtxgsApp.context, "voice_diary_record_medal_id", "");
    }

    public static void setVoiceDiaryRecordMedalId(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "voice_diary_record_medal_id", getData);
    }

	public static String getVoiceDiaryShareType() {
		return (String) SPUtils.getParam(EtxgsApp.context, "voice_diary_record_share_type", "");
	}

	public static void setVoiceDiaryShareType(Object getData) {
		SPUtils.setParam(EtxgsApp.context, "voice_diary_record_share_type", getData);
	}

    public static String getVoiceDiaryRecordDuration() {
        return (String) SPUtils.getParam(EtxgsApp.context, "voice_diary_record_duration", "");
    }

    public static void setVoiceDiaryRecordDuration(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "voice_diary_record_duration", getData);
    }

    public static String getVoiceDiaryRecordBackgroundId() {
        return (String) SPUtils.getParam(EtxgsApp.context, "voice_diary_record_background_id", "");
    }

    public static void setVoiceDiaryRecordBackgroundId(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "voice_diary_record_background_id", getData);
    }

    public static String getVoiceDiaryLocalUrl() {
        return (String) SPUtils.getParam(EtxgsApp.context, "voice_diary_local_url", "");
    }

    public static void setVoiceDiaryLocalUrl(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "voice_diary_local_url", getData);
    }

    public static String getVoiceDiaryUrl() {
        return (String) SPUtils.getParam(EtxgsApp.context, "voice_diary_url", "");
    }

    public static void setVoiceDiaryUrl(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "voice_diary_url", getData);
    }

    public static void setDownloadUrl(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "downloadurl", getData);
    }

    public static boolean getShowDownloadBtn() {
        // The (Boolean) cast is unboxed to a primitive boolean, so the key must hold a Boolean;
        // unset gives false.
        return (Boolean) SPUtils.getParam(EtxgsApp.context, "show_download_btn", false);
    }

    public static void setShowDownloadBtn(boolean getData) {
        SPUtils.setParam(EtxgsApp.context, "show_download_btn", getData);
    }

    public static String getMorningCallTime() {
        return (String) SPUtils.getParam(EtxgsApp.context, "morning_call_time", "");
    }

    public static void setMorningCallTime(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "morning_call_time", getData);
    }

    public static String getMorningCallWeekStatus() {
        // When nothing has been stored this returns a fixed non-empty default label instead of an
        // empty string.
        return (String) SPUtils.getParam(EtxgsApp.context, "morning_call_week_status", "永不");
    }

    public static void setMorningCallWeekStatus(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "morning_call_week_status", getData);
    }

    public static boolean isMorningCallWeekListEmpty() {
        // Uses the same empty-text test as getMorningCallWeekList, so a true result here means
        // that method would return null.
        if (((String) SPUtils.getParam(EtxgsApp.context, "morning_call_week_list", "")).equals("")) {
            return true;
        }
        return false;
    }

    public static HashMap<String, Object> getMorningCallWeekList() {
        String morning_call_week_list = (String) SPUtils.getParam(EtxgsApp.context, "morning_call_week_list", "");
        // An empty stored string means no week list was saved, and null is returned instead of a
        // map.
        if (morning_call_week_list.equals("")) {
            return null;
        } else {
            return JSON.parseObject(morning_call_week_list, new TypeReference<HashMap<String, Object>>() {
            });
        }
    }

    public static void setMorningCallWeekList(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "morning_call_week_list", getData);
    }

    public static Integer getMorningCallMusicPosition() {
        // Defaults to position 0 when no music choice has been saved.
        return (Integer) SPUtils.getParam(EtxgsApp.context, "morning_call_music_position", 0);
    }

    public static void setMorningCallMusicPosition(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "morning_call_music_position", getData);
    }

    public static boolean isMorningCallOpen() {
        // Unset means the morning call is off.
        return (Boolean) SPUtils.getParam(EtxgsApp.context, "morning_call_music_open", false);
    }

    public static void setMorningCallOpen(boolean getData) {
        SPUtils.setParam(EtxgsApp.context, "morning_call_music_open", getData);
    }

    public static boolean isEggConfig() {// isEggConfig
        // The key literally named "isEggConfig" is a Boolean flag, separate from the JSON map kept
        // under "eggConfig".
        return (Boolean) SPUtils.getParam(EtxgsApp.context, "isEggConfig", false);
    }

    public static void setIsEggConfig(boolean getData) {
        SPUtils.setParam(EtxgsApp.context, "isEggConfig", getData);
    }

    public static boolean getis_get_egg() {// is_get_egg
        return (Boolean) SPUtils.getParam(EtxgsApp.context, "is_get_egg", false);
    }

    public static void setis_get_egg(boolean getData) {
        SPUtils.setParam(EtxgsApp.context, "is_get_egg", getData);
    }

    public static HashMap<String, Object> getMpSharePicture() {
        // The stored key is the string "getMpSharePicture", shared exactly with setMpSharePicture.
        return JSON.parseObject((String) SPUtils.getParam(EtxgsApp.context, "getMpSharePicture", ""),
                new TypeReference<HashMap<String, Object>>() {
                });
    }

    public static void setMpSharePicture(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "getMpSharePicture", getData);
    }

    public static HashMap<String, Object> getShareadData() {
        // JSON object text under "shareadData", parsed to a map each time it is read.
        return JSON.parseObject((String) SPUtils.getParam(EtxgsApp.context, "shareadData", ""),
                new TypeReference<HashMap<String, Object>>() {
                });
    }

    public static void setShareadData(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "shareadData", getData);
    }

    public static String getOpenid() {// openid
        return (String) SPUtils.getParam(EtxgsApp.context, "openid", "");
    }

    public static void setOpenid(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "openid", getData);
    }

    public static String getVIPEndDate() {// vip_end_date
        return (String) SPUtils.getParam(EtxgsApp.context, "vip_end_date", "");
    }

    public static void setVIPEndDate(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "vip_end_date", getData);
    }

    public static String getIsFissionNew() {// is_fission_new
        return (String) SPUtils.getParam(EtxgsApp.context, "is_fission_new", "");
    }

    public static void setIsFissionNew(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "is_fission_new", getData);
    }

    /**
     * VIP stays active until the end of the stored end date.
     */
    public static boolean isVIP() {
        // getVIPEndDate is called up to three times, so each call re-reads storage; a concurrent
        // write between calls can mix old and new values.
        String currentdate = StringUtils.getCurrentDate();
        // Appending " 23:59:59" lets a stored end date D compare greater than any current value on
        // day D with an earlier time, so the whole day D still counts; the comparison is by
        // string, which matches time order only when both values share one zero-padded
        // year-month-day layout. An empty end date gives false without comparing.
        return ((getVIPEndDate() != null && !getVIPEndDate().isEmpty())
                && (getVIPEndDate() + " 23:59:59").compareTo(currentdate) > 0);

    }

    public static String getVIPRuleUrl() {// vip_rule_img_url
        return (String) SPUtils.getParam(EtxgsApp.context, "vip_rule_img_url", "");
    }

    public static void setVIPRuleUrl(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "vip_rule_img_url", getData);
    }

    public static String getSsoId() {
        // The SSO id lives only in Profile, not under an SPUtils key, so it is unaffected by
        // clearing SPUtils values.
        return Profile.getUserSsoId();
    }

    public static void setSsoId(String ssoid) {
        Profile.setUserSsoId(ssoid);
    }

    public static String getIcon() {
        return (String) SPUtils.getParam(EtxgsApp.context, "icon", "");
    }

    public static void setIcon(Object getData) {
        // Writes the same icon to two places: SPUtils key "icon", read by getIcon, and the Profile
        // avatar.
        SPUtils.setParam(EtxgsApp.context, "icon", getData);
        // getData.toString() throws NullPointerException on null, after the SPUtils write above
        // has already happened.
        Profile.setUserAvatar(getData.toString());
    }

    public static String getNickname() {// nickname
        return (String) SPUtils.getParam(EtxgsApp.context, "nickname", "");
    }

    public static void setNickname(Object getData) {
        // Mirrors setIcon: stored under "nickname" for getNickname and copied to Profile's user
        // name; a null argument fails after this write.
        SPUtils.setParam(EtxgsApp.context, "nickname", getData);
        Profile.setUserName(getData.toString());
    }

    public static String getSex_id() {// sex_id
        return (String) SPUtils.getParam(EtxgsApp.context, "sex_id", "");
    }

    public static void setSex_id(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "sex_id", getData);
    }

    public static String getBirthday() {// birthday
        return (String) SPUtils.getParam(EtxgsApp.context, "birthday", "");
    }

    public static void setBirthday(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "birthday", getData);
    }

    public static String getLogin_mobile() {// login_mobile
        return (String) SPUtils.getParam(EtxgsApp.context, "login_mobile", "");
    }

    public static void setLogin_mobile(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "login_mobile", getData);
    }

    public static String getCoin() {// coin
        // Kept as a string; callers needing a number must parse it and handle the empty default.
        return (String) SPUtils.getParam(EtxgsApp.context, "coin", "");
    }

    public static void setCoin(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "coin", getData);
    }

    public static String getCoupon_count() {// coupon_count
        return (String) SPUtils.getParam(EtxgsApp.context, "coupon_count", "");
    }

    public static void setCoupon_count(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "coupon_count", getData);
    }

    public static String getUnread_num() {// unread_num
        // Unread count is stored as text, so an unset count reads as an empty string, not "0".
        return (String) SPUtils.getParam(EtxgsApp.context, "unread_num", "");
    }

    public static void setUnread_num(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "unread_num", getData);
    }

    public static String getInvite_url() {// invite_url
        return (String) SPUtils.getParam(EtxgsApp.context, "invite_url", "");
    }

    public static void setInvite_url(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "invite_url", getData);
    }

    public static String getNewcomergiftConfigStatus() {// newcomergiftConfigStatus
        return (String) SPUtils.getParam(EtxgsApp.context, "newcomergiftConfigStatus", "");
    }

    public static void setNewcomergiftConfigStatus(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "newcomergiftConfigStatus", getData);
    }

    public static boolean isWxbind() {// wxbind
        // Unset means not bound; the setter takes a primitive boolean, so the stored type always
        // matches the cast.
        return (Boolean) SPUtils.getParam(EtxgsApp.context, "wxbind", false);
    }

    public static void setWxbind(boolean getData) {
        SPUtils.setParam(EtxgsApp.context, "wxbind", getData);
    }

    public static boolean isNewcomergift() {// newcomergift
        return (Boolean) SPUtils.getParam(EtxgsApp.context, "newcomergift", false);
    }

    public static void setNewcomergift(boolean getData) {
        SPUtils.setParam(EtxgsApp.context, "newcomergift", getData);
    }

    public static boolean isFirstStart() {// isFirstStart
        // Defaults to true, unlike the other flags, so the app counts as first-started until
        // setFirstStart(false) is stored.
        return (Boolean) SPUtils.getParam(EtxgsApp.context, "isFirstStart", true);
    }

    public static void setFirstStart(boolean getData) {
        SPUtils.setParam(EtxgsApp.context, "isFirstStart", getData);
    }

    public static boolean getReceivedVip() {// received_vip
        // The Boolean flags from here on all default to false when unset.
        return (Boolean) SPUtils.getParam(EtxgsApp.context, "received_vip", false);
    }

    public static void setReceivedVip(boolean getData) {
        SPUtils.setParam(EtxgsApp.context, "received_vip", getData);
    }

    public static boolean getIsVipInviteOn() {// is_vip_invite_on
        return (Boolean) SPUtils.getParam(EtxgsApp.context, "is_vip_invite_on", false);
    }

    public static void setIsVipInviteOn(boolean getData) {
        SPUtils.setParam(EtxgsApp.context, "is_vip_invite_on", getData);
    }

    public static String getSign() {// sign
        // Reads only the SPUtils copy of the sign, not the Profile copy that setSign also writes.
        return (String) SPUtils.getParam(EtxgsApp.context, "sign", "");
    }

    public static void setSign(Object getData) {

        String test = getData.toString();
        AesCBC.getInstance().decrypt((URLDecoder.decode(test)), "UTF-8");
        // The sign text is copied into Profile and then saved under SPUtils key "sign", so both
        // places hold the same string after this call.
        Profile.setSign(getData.toString());
        AesCBC.getInstance().decrypt(URLDecoder.decode(Profile.getSign()), "UTF-8");
        SPUtils.setParam(EtxgsApp.context, "sign", getData);
    }

    public static String getVsersion() {// Version
        // Reads the "Version" key that getIsFirstLaunchWithGift compares against
        // AppUtil.getVersionCode().
        return (String) SPUtils.getParam(EtxgsApp.context, "Version", "");
    }

    public static void setVersion(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "Version", getData);
    }

    public static String getHintKeyWord() {// hintKeyWord
        // Falls back to a fixed non-empty keyword when no hint has been stored.
        return (String) SPUtils.getParam(EtxgsApp.context, "hintKeyWord", "恐龙");
    }

    public static void setHintKeyWord(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "hintKeyWord", getData);
    }

    public static Boolean isLogin() {
        // Login state comes from EtxgsApp.getSign(), not from getSign here; any non-empty sign
        // counts as logged in. The result is a boxed Boolean.
        if (EtxgsApp.getSign().equals("")) {
            return false;
        } else {
            return true;
        }
    }

    public static Boolean getIsFirstLaunchWithGift() {
        // This reads the stored "Version" value. A version that is missing, empty or different
        // from AppUtil.getVersionCode() counts as a first launch whatever "IsFirstLaunch" holds.
        Object storedVersion = SPUtils.getParam(EtxgsApp.context, "Version", "");
        // The null check guards the toString() call; a null result skips the version tests and
        // falls through to the "IsFirstLaunch" flag.
        if (storedVersion != null) {
            String versionCode = storedVersion.toString();
            if (TextUtils.isEmpty(versionCode)) {
                return true;
            }
            // 版本不同也更新
            if (!versionCode.equals(AppUtil.getVersionCode())) {
                return true;
            }
        }
        // Reached only when the stored version is non-empty and equals the current version code,
        // or was null; the flag then decides, with false when unset.
        return (Boolean) SPUtils.getParam(EtxgsApp.context, "IsFirstLaunch", false);
    }

    /**
     * Writes only "IsFirstLaunch" and leaves "Version" untouched, so while the stored version
     * differs from the current code the getter keeps returning true; setVersion must store the
     * current code as well for a false result.
     */
    public static void setIsFirstLaunchWithGift(Boolean Whether) {
        SPUtils.setParam(EtxgsApp.context, "IsFirstLaunch", Whether);
    }

    public static Boolean getIsFirstPlayer() {
        return (Boolean) SPUtils.getParam(EtxgsApp.context, "isFirstPlayer", false);
    }

    public static void setIsFirstPlayer(Boolean Whether) {
        SPUtils.setParam(EtxgsApp.context, "isFirstPlayer", Whether);
    }

    public static Boolean getIsNeedRFC() {
        // Unset reads as false; the setter takes a boxed Boolean, and a null argument would reach
        // SPUtils unchanged.
        return (Boolean) SPUtils.getParam(EtxgsApp.context, "isNeedRFC", false);
    }

    public static void setIsNeedRFC(Boolean Whether) {
        SPUtils.setParam(EtxgsApp.context, "isNeedRFC", Whether);
    }

    public static Boolean getIsShowSpellOrder() {
        return (Boolean) SPUtils.getParam(EtxgsApp.context, "is_show_spell_order", false);
    }

    public static void setIsShowSpellOrder(Boolean Whether) {
        SPUtils.setParam(EtxgsApp.context, "is_show_spell_order", Whether);
    }

    public static Boolean getRate() {
        return (Boolean) SPUtils.getParam(EtxgsApp.context, "rate", false);
    }

    public static void setRate(Boolean Whether) {
        SPUtils.setParam(EtxgsApp.context, "rate", Whether);
    }


    /**
     * Each album has its own key, "albumID" followed by the id. The default is the id itself, so
     * an unset key compares the id text with today's date. Example: setIsBoardcastPlayed("7")
     * stores today under "albumID7"; the same local day this returns true for "7", and from the
     * next local day false.
     */
    public static boolean getIsBoardcastPlayed(String albumID) {
        String played = (String) SPUtils.getParam(EtxgsApp.context, "albumID" + albumID, albumID);
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe formatter, and it
        // formats in the device's default time zone, so "today" turns over at local midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date());
        if (today.equals(played)) {
            return true;
        } else {
            return false;
        }
    }

    public static void setIsBoardcastPlayed(String albumID) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date());
        // Overwrites any earlier date for this album, keeping only the most recent day it was
        // played.
        SPUtils.setParam(EtxgsApp.context, "albumID" + albumID, today);
    }

    public static String getYouzanurl() {// youzanurl
        return (String) SPUtils.getParam(EtxgsApp.context, "youzanurl", "");
    }

    public static void setYouzanurl(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "youzanurl", getData);
    }

    public static String getVipUrl() {// vipUrl
        return (String) SPUtils.getParam(EtxgsApp.context, "vipUrl", "");
    }

    public static void setVipUrl(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "vipUrl", getData);
    }

    public static String getHhxbName() {// hhxb_name
        return (String) SPUtils.getParam(EtxgsApp.context, "hhxb_name", "");
    }

    public static void setHhxbName(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "hhxb_name", getData);
    }

    public static String getWXMiniUserName() {// WXMiniUserName
        return (String) SPUtils.getParam(EtxgsApp.context, "WXMiniUserName", "");
    }

    public static void setWXMiniUserName(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "WXMiniUserName", getData);
    }

    public static String getExchangeNote() {// exchangeNote
        return (String) SPUtils.getParam(EtxgsApp.context, "exchangeNote", "");
    }

    public static void setExchangeNote(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "exchangeNote", getData);
    }

    public static String getVipShareMapUrl() {// vip_share_map_url
        return (String) SPUtils.getParam(EtxgsApp.context, "vip_share_map_url", "");
    }

    public static void setVipShareMapUrl(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "vip_share_map_url", getData);
    }

    public static boolean getIsToday() {
        // A single global marker: true only when setToday has run on the current local date.
        String isToday = (String) SPUtils.getParam(EtxgsApp.context, "isToday", "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date());
        if (today.equals(isToday)) {
            return true;
        } else {
            return false;
        }
    }

    public static void setToday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date());
        // Records the current local date, which getIsToday treats as done until the date changes.
        SPUtils.setParam(EtxgsApp.context, "isToday", today);
    }

    /**
     * The logic is the reverse of getIsToday: it returns true, meaning show, until
     * setIsTodayShowNew has marked this category today, and false for the rest of that day.
     */
    public static boolean getIsTodayShowNew(String cateID) {
        // The key ends with the category id, so each category is tracked on its own.
        String isToday = (String) SPUtils.getParam(EtxgsApp.context, "is_today_show_new" + cateID, "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date());
        if (today.equals(isToday)) {
            return false;
        } else {
            return true;
        }
    }

    public static void setIsTodayShowNew(String cateID) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date());
        SPUtils.setParam(EtxgsApp.context, "is_today_show_new" + cateID, today);
    }

    public static boolean getIsFinishPlayTask() {
        // Unset reads as false; the setter takes any Object, so it must be given a Boolean for the
        // cast to hold.
        return (Boolean) SPUtils.getParam(EtxgsApp.context, "is_finish_play_task", false);
    }

    public static void setIsFinishPlayTask(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "is_finish_play_task", getData);
    }

    public static Integer getPlayMinutesToSeconds() {
        // Falls back to 900 when no value has been stored; read as an Integer.
        return (Integer) SPUtils.getParam(EtxgsApp.context, "play_minutes_to_seconds", 900);
    }

    public static void setPlayMinutesToSeconds(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "play_minutes_to_seconds", getData);
    }

    public static Integer getPlayTimeSeconds() {// play_time_seconds
        // Starts at 0 when unset; callers must store an Integer for the cast to succeed.
        return (Integer) SPUtils.getParam(EtxgsApp.context, "play_time_seconds", 0);
    }

    public static void setPlayTimeSeconds(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "play_time_seconds", getData);
    }

    public static String getValueString(String key) {
        // Generic access by a key the caller supplies; an unset key gives an empty string, and a
        // non-String value under that key fails the cast.
        return (String) SPUtils.getParam(EtxgsApp.context, key, "");
    }

    public static void setValueString(String key, Object getData) {
        SPUtils.setParam(EtxgsApp.context, key, getData);
    }

    public static long getStartTimeLong() {
        // The default is passed as a long literal, so it has the boxed Long type the cast expects.
        return (Long) SPUtils.getParam(EtxgsApp.context, "start_time_long", 0l);
    }

    public static void setStartTimeLong(Object getData) {
        SPUtils.setParam(EtxgsApp.context, "start_time_long", getData);
    }

    public static Integer getValueInteger(String key) {
        // Generic integer read with default 0; the stored value under the key must be an Integer.
        return (Integer) SPUtils.getParam(EtxgsApp.context, key, 0);
    }

    public static void setValueInteger(String key, Object getData) {
        SPUtils.setParam(EtxgsApp.context, "pt" + key, getData);
    }

    public static Long getValueLong(String key) {
        // Converting through String.valueOf and Long.parseLong accepts a stored Integer, Long or
        // numeric string alike. An unset key gives "0" and then 0L, while non-numeric text throws
        // NumberFormatException.
        return Long.parseLong(String.valueOf(SPUtils.getParam(EtxgsApp.context, key, 0)));
    }

    public static void setValueLong(String key, Object getData) {
        // Stores under the key exactly as given, the same key getValueLong reads.
        SPUtils.setParam(EtxgsApp.context, key, getData);
    }

    public static String getDownloadUrl(){
        // Returns a constant address and reads nothing from storage.
        return "https://m.downloads.example/down?source=app";
    }

}
