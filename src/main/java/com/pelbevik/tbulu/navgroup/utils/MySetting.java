/*
 * Keeps the app's per-account preferences and several device-wide flags in Android
 * SharedPreferences, exposed through one lazily created MySetting instance. Per-account values
 * live in PersonSetting objects. Each one packs its flags, codes and times into the long bitData,
 * plus two day-of-month fields in snsAsynTime, using BitUtil offset and width arguments. The
 * objects are stored together as a JSON array under "mySetting". loadMySetting must run (init
 * calls it) before the getters see anything but their fallbacks. It picks the entry whose uid
 * matches the current account as loginSetting, and every setter changes that entry and then
 * rewrites the whole array. Device-wide flags such as auto-login, gateway mode, server address and
 * one-shot prompts bypass PersonSetting and use their own preference keys.
 */
package com.pelbevik.tbulu.navgroup.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelbevik.android.sysconst.CommConst;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.BaseManager;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Phare;
import com.pelbevik.tbulu.navgroup.business.model.common.Phiz;
import com.pelbevik.tbulu.navgroup.business.model.enums.ChatType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：个人设置
 */
public class MySetting extends BaseManager {

    /**
     * 配置版本号
     */
    private final static int VERSION = 1;

    /**
     * Created by the first getInstance call and then reused for the life of the process.
     */
    private static MySetting mInstance;
    /**
     * Default shared preferences of the application context; they hold the JSON array under
     * "mySetting", its schema number under "v", and every device-wide key used further down.
     */
    private SharedPreferences mPreference;
    /**
     * Entry of allSetting chosen for the current account by the last loadMySetting; while it is
     * null, every getter returns its fallback and every per-account setter does nothing.
     */
    private PersonSetting loginSetting;
    /**
     * Settings for every uid stored on this device; the whole list is written back, so other
     * accounts' entries survive a change to the current one.
     */
    private List<PersonSetting> allSetting;
    private MySetting() {
        // Reads MainApplication's context, so the application context must exist before the first
        // getInstance call.
        mPreference = PreferenceManager.getDefaultSharedPreferences(MainApplication.getContext());
    }

    public static MySetting getInstance() {
        if (mInstance == null)
            mInstance = new MySetting();
        return mInstance;
    }

    @Override
    public void init() {
        // Loaded synchronously so loginSetting is ready when init returns; the phiz and phrase
        // loading below is only started, not awaited.
        loadMySetting();
        // Runs on a background thread with a null callback, so its completion and any exception
        // are not reported back here.
        ThreadHelper.executeWithCallback(new Executable<Void>() {
            @Override
            public Void execute() throws Exception {
                Phiz.loadMyslefPhizs();
                Phiz.loadSystemPhizs();
                Phiz.loadSpritePhizs();
                Phare.loadPhares(MainApplication.getContext(), ChatType.CHAT_ACTIVE);
                Phare.loadPhares(MainApplication.getContext(), ChatType.CHAT_GROUP);
                return null;
            }
        }, null);
    }

    @Override
    public void destroy() {
        // Releases only the Phiz and Phare data; loginSetting, allSetting and the preferences stay
        // as they are.
        Phiz.destory();
        Phare.destory();
    }

    /**
     * 加载用户设置
     */
    public void loadMySetting() {
        // Cleared first so a reload after an account change selects the entry of the new uid
        // instead of keeping the old one.
        loginSetting = null;
        allSetting = new ArrayList<PersonSetting>();
        // No stored string means first use. A default entry for the current uid becomes both the
        // login setting and the only list entry. The defaults are the current version, which is
        // stored at once; the list is written when a setter calls saveMySetting.
        String settingStr = mPreference.getString("mySetting", null);
        if (settingStr == null) {
            loginSetting = new PersonSetting().setDefault();
            allSetting.add(loginSetting);
            mPreference.edit().putInt("v", VERSION).commit();
        } else {
            // A missing "v" reads as 0, so a stored list without a version number is always
            // treated as older than VERSION and upgraded.
            int version = mPreference.getInt("v", 0);
            try {
                // Example: stored v is 0 and VERSION is 1, so isChange is true and every parsed
                // entry passes through update(1).
                boolean isChange = VERSION > version;
                JSONArray array = new JSONArray(settingStr);
                for (int i = 0, size = array.length(); i < size; i++) {
                    // parseJson leaves bitData and snsAsynTime at 0 when their keys are absent or
                    // null, so such an entry reads every flag as off.
                    PersonSetting one = PersonSetting.parseJson(array.getJSONObject(i));
                    // Applied to each entry, not only the current account's, and held in memory;
                    // the upgraded bits reach storage only when some setter calls saveMySetting.
                    if (isChange)
                        one.update(VERSION);
                    allSetting.add(one);
                    // The loop keeps assigning on each match, so if the array holds the same uid
                    // twice the later entry becomes loginSetting.
                    if (one.uid == LocalAccountManager.getInstance().getUid())
                        loginSetting = one;
                }
                // An account with no stored entry gets a default one appended; it is written out
                // with the rest on the next saveMySetting.
                if (loginSetting == null) {
                    loginSetting = new PersonSetting().setDefault();
                    allSetting.add(loginSetting);
                }
                // Written only after the whole array has parsed; a JSONException skips it, so the
                // upgrade runs again on the next load.
                if (isChange)
                    mPreference.edit().putInt("v", VERSION).commit();
            } catch (JSONException e) {
                // After a parse failure, allSetting holds the entries read before the error, and
                // loginSetting may still be null.
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存用户设置
     */
    void saveMySetting() {
        // An empty or null list is skipped, so the stored array is never replaced by an empty one.
        if (allSetting != null && allSetting.size() > 0) {
            JSONArray array = new JSONArray();
            for (PersonSetting one : allSetting) {
                array.put(one.buildJson());
            }
            // commit writes synchronously on the calling thread, so setters block until the
            // preference file is saved.
            mPreference.edit().putString("mySetting", array.toString()).commit();
        }
    }

    /**
     * 勿扰时间段是否在限制中
     *
     * @return true——在勿扰时间段中，false——在非勿扰时间段中
     */
    public boolean isAvoidTrouble() {
        // Set to false below when the window wraps past midnight; the bounds are then swapped, the
        // complementary daytime span is tested, and the answer is inverted.
        boolean isLimit = true;
        boolean result = false;
        if (isAvoidNotify()) {
            // PersonSetting.getAvoidTimes builds a fresh array on each call, so the swap below
            // alters only this local copy, not the stored bits.
            byte[] times = loginSetting.getAvoidTimes();// sh, sm, eh, em
            Calendar cal = Calendar.getInstance();
            int nowHour = cal.get(Calendar.HOUR_OF_DAY);
            int nowMin = cal.get(Calendar.MINUTE);
            // Default window 22:30 to 8:00: start hour 22 > end hour 8, so times becomes
            // 8,0,22,30. At 23:00 the hour is above 22, giving false, then inverted to true. At
            // 12:00 the hour is strictly inside, giving true, then inverted to false.
            if (times[0] > times[2]) {// 跨天
                byte temp = times[0];
                times[0] = times[2];
                times[2] = temp;
                temp = times[1];
                times[1] = times[3];
                times[3] = temp;
                isLimit = false;
            }
            // Any hour outside start..end is outside the (possibly swapped) span; a branch is then
            // chosen by whether the hour equals a bound.
            if (nowHour < times[0] || nowHour > times[2])
                result = false;
            else if (times[0] == times[2]) {
                // Start and end share an hour. Example: 8:10 to 8:50 at 8:30 gives true. If the
                // start minute is later, e.g. 8:50 to 8:10, the minutes wrap, and 8:55 or 8:05
                // gives true.
                if (times[1] <= times[3])
                    result = nowMin < times[1] || nowMin > times[3] ? false : true;
                else
                    result = nowMin >= times[1] || nowMin <= times[3] ? true : false;
            } else if (nowHour == times[0])
                result = nowMin < times[1] ? false : true;
            else if (nowHour == times[2])
                result = nowMin > times[3] ? false : true;
            else
                result = true;
            // For wrapped windows the boundary minutes fall outside after inversion: with 22:30 to
            // 8:00, both 22:30 and 8:00 give false, while 22:31 and 7:59 give true.
            if (!isLimit)
                result = !result;
        }
        // False whenever do-not-disturb is off or no login setting is loaded.
        return result;
    }

    /**
     * 设置，是否开启群组、聊天、组织、话题语音提示消息
     */
    public boolean isAudioTipMsg() {
        return loginSetting != null && loginSetting.isAudioTipMsg();
    }

    /**
     * 设置，是否开启群组、聊天、组织、话题语音提示消息 isAudioTipMsg 部分代码
     */
    public boolean isAudioTipMsgSetting() {
        // Returns the same value as isAudioTipMsg, read from the same bit.
        return loginSetting != null && loginSetting.isAudioTipMsg();
    }

    /**
     * 保存，是否开启群组、聊天、组织、话题语音提示消息
     */
    public void setAudioTipMsg(boolean isAudioTipMsg) {
        if (loginSetting != null) {
            // Changes the in-memory entry and then rewrites the whole list; with no loginSetting,
            // neither step happens.
            loginSetting.saveIsAudioTipMsg(isAudioTipMsg);
            saveMySetting();
        }
    }

    /**
     * 群组语音接收方式：是否为自动接收和语音播放=true
     */
    public boolean isGcVoiceOn() {
        return loginSetting != null && loginSetting.isGcVoiceOn();
    }

    /**
     * 群组语音接收方式：是否为自动接收和语音播放=true
     */
    public void setIsGcVoiceOn(boolean isOn) {
        if (loginSetting != null) {
            loginSetting.saveIsGcVoiceOn(isOn);
            saveMySetting();
        }
    }

    /**
     * 群组显示轨迹？- 0 - 移动显示（默认）- 1 - 不显示
     */
    public boolean isGcShowType() {
        return loginSetting != null && loginSetting.isGcShowType();
    }

    /**
     * 群组 -》 群组轨迹显示类型
     */
    public void setGcShowType(boolean isMove) {
        if (loginSetting != null) {
            loginSetting.saveGcShowType(isMove);
            saveMySetting();
        }
    }

    /**
     * 组织集结号显示轨迹？- 0 - 移动显示（默认）- 1 - 不显示
     */
    public boolean isTreasureShowType() {
        return loginSetting != null && loginSetting.isTreasureShowType();
    }

    /**
     * 组织集结号 -》 轨迹显示类型
     */
    public void setTreasureShowType(boolean isMove) {
        if (loginSetting != null) {
            loginSetting.saveTreasureShowType(isMove);
            saveMySetting();
        }
    }
    /**
     * 活动显示轨迹？- 0 - 移动显示（默认） - 1 - 不显示
     */
    public boolean isActiveShowType() {
        return loginSetting != null && loginSetting.isActiveShowType();
    }

    /**
     * 活动 -》 轨迹显示类型
     */
    public void setActiveShowType(boolean isMove) {
        if (loginSetting != null) {
            loginSetting.saveActiveShowType(isMove);
            saveMySetting();
        }
    }

    /**
     * 获取群组轨迹显示类型显示文本
     */
    public String getGcShowTypeText() {
        // A stored true selects index 0 and false selects index 1, so R.array.gc_show_type needs
        // at least two entries.
        int index = isGcShowType() ? 0 : 1;
        String[] strs = MainApplication.getContext().getResources().getStringArray(R.array.gc_show_type);
        return strs[index];
    }

    /**
     * 设置：是否避免骚扰？
     */
    public boolean isAvoidNotify() {
        return loginSetting != null && loginSetting.isAvoidNotify();
    }

    /**
     * 设置：是否避免骚扰？
     */
    public void setIsAvoidNotify(boolean isAvoidNotify) {
        if (loginSetting != null) {
            loginSetting.saveIsAvoidNotify(isAvoidNotify);
            saveMySetting();
        }
    }

    /**
     * 获取勿扰时间段
     */
    public byte[] getAvoidTimes() {
        // Null when no login setting is loaded, so callers must check before indexing; otherwise
        // the array is newly built, in the order start hour, start minute, end hour, end minute.
        return loginSetting != null ? loginSetting.getAvoidTimes() : null;// 开始时分，结束时分：12:00---8:23
    }

    /**
     * 设置：避免骚扰时间
     */
    public void setAvoidTimes(int sh, int sm, int eh, int em) {
        // No range check here; each value goes into a 6-bit-wide field (0..63), which holds hours
        // 0..23 and minutes 0..59.
        if (loginSetting != null) {
            loginSetting.saveAvoidTimes(sh, sm, eh, em);
            saveMySetting();
        }
    }

    /**
     * 设置，是否自动播放语音消息
     *
     * @return true——自动播放
     */
    public boolean isAutoPalyVoiceMsg() {
        return loginSetting != null && loginSetting.isAutoPalyVoiceMsg();
    }

    /**
     * 设置，是否自动播放语音消息
     */
    public void setAutoPalyVoiceMsg(boolean isAutoPalyVoiceMsg) {
        if (loginSetting != null) {
            loginSetting.saveIsAutoPalyVoiceMsg(isAutoPalyVoiceMsg);
            saveMySetting();
        }
    }

    /**
     * 获取上传频率值
     *
     * @return 秒
     */
    public int getLocUpFrency() {
        // The fallback of 600 seconds matches the value setFrencyType assigns to type 2, which
        // getFrencyType also falls back to.
        return loginSetting != null ? loginSetting.getLocUpFrency() : 10 * 60;
    }

    /**
     * 设置上传频率值
     *
     * @param frency 秒
     */
    public boolean setLocUpFrency(int frency) {
        // Only 5 to 600 inclusive is accepted and needs a loaded login setting; for example, 4 or
        // 601 returns false and stores nothing.
        if (frency >= 5 && frency <= 600 && loginSetting != null) {
            loginSetting.saveLocUpFrency(frency);
            saveMySetting();
            return true;
        }
        return false;
    }

    /**
     * 获取上传频率类型
     */
    public int getFrencyType() {
        // The fallback 2 corresponds to the 600-second rate returned by getLocUpFrency when there
        // is no login setting.
        return loginSetting != null ? loginSetting.getFrencyType() : 2;
    }

    /**
     * 获取上传频率类型
     */
    public String getFrencyTypeText() {
        // The stored type is used directly as the index, so R.array.frency_type must have an entry
        // for every value 0..2 that setFrencyType allows.
        int index = getFrencyType();
        String[] strs = MainApplication.getContext().getResources().getStringArray(R.array.frency_type);
        return strs[index];
    }

    /**
     * 设置上传频率类型
     * <br/>
     * 0：5秒
     * 1：30秒
     * 2：600秒
     */
    public boolean setFrencyType(int type) {
        // Maps type to seconds, for example type 1 to 30 seconds, then stores both the seconds and
        // the type.
        if (type >= 0 && type <= 2 && loginSetting != null) {
            // This initial 5 is always replaced by one of the cases, because type was already
            // checked to be 0..2.
            int frency = 5;
            switch (type) {
                case 0:
                    frency = 5;
                    break;
                case 1:
                    frency = 30;
                    break;
                case 2:
                    frency = 10 * 60;
                    break;
                default:
                    break;
            }
            // 5, 30 and 600 all pass setLocUpFrency's range check, which already persists the
            // list; the type is then saved and the list is written a second time.
            setLocUpFrency(frency);
            loginSetting.saveFrencyType(type);
            saveMySetting();
            return true;
        }
        return false;
    }

    /**
     * 获取播报方式
     */
    public int getSpeakType() {
        return loginSetting != null ? loginSetting.getSpeakType() : 1;
    }

    /**
     * 获取播报方式
     */
    public String getSpeakTypeText() {
        // The speak type (0 or 1) is used as the index, so R.array.speak_type needs two entries.
        int index = getSpeakType();
        String[] strs = MainApplication.getContext().getResources().getStringArray(R.array.speak_type);
        return strs[index];
    }

    /**
     * 设置播报方式
     */
    public boolean setSpeakType(int type) {
        // Only 0 and 1 are accepted, matching the one-bit field saveSpeakType writes.
        if (type >= 0 && type <= 1 && loginSetting != null) {
            loginSetting.saveSpeakType(type);
            saveMySetting();
            return true;
        }
        return false;
    }

    /**
     * 是否开启摇一摇传图传视频
     */
    public boolean isSensor() {
        return loginSetting != null && loginSetting.isSensor();
    }

    /**
     * 是否开启摇一摇传图传视频
     */
    public void setSensor(boolean isSensorable) {
        if (loginSetting != null) {
            loginSetting.saveIsSensor(isSensorable);
            saveMySetting();
        }
    }

    /**
     * 是否开启摇一摇截屏
     */
    public boolean isShakeCrop() {
        return loginSetting != null && loginSetting.isShakeCrop();
    }

    /**
     * 是否开启摇一摇截屏
     */
    public void setShakeCrop(boolean isShake) {
        if (loginSetting != null) {
            loginSetting.saveIsShakeCrop(isShake);
            saveMySetting();
        }
    }

    /**
     * 是否需要更新同步数据时间
     */
    public boolean isSnsAsynable() {
        // True when the stored day differs from today's day of month. A new entry stores 0, which
        // never equals 1..31, so the first check is true. Only the day number is compared: synced
        // on the 5th of one month and checked on the 5th of the next gives false.
        return loginSetting != null && loginSetting.getSnsAsynDay() != Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 更新同步数据时间
     */
    public void updateSnsAsynTime() {
        if (loginSetting != null) {
            // Day of month is 1..31, which fits the 5-bit field saveSnsAsynDay writes.
            loginSetting.saveSnsAsynDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            saveMySetting();
        }
    }

    /**
     * 是否领取签到金币（当天）
     */
    public boolean isCoinable() {
        // Same day-of-month comparison as isSnsAsynable, but against the separate coin-day field.
        return loginSetting != null && loginSetting.getCoinDay() != Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 更新领取签到金币时间
     */
    public void updateCoinTime() {
        if (loginSetting != null) {
            loginSetting.saveCoinDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            saveMySetting();
        }
    }

    /**
     * 是否自动登录？————这个不是个人设置，所以采用不同的方式存储，不跟用户对应
     */
    public boolean isAutoLogin() {
        // Stored under a device-wide key, so the value is shared by every account on the device.
        return mPreference.getBoolean("isAutoLogin", false);
    }

    /**
     * 设置，是否自动登录
     */
    public void setAutoLogin(boolean on) {
        mPreference.edit().putBoolean("isAutoLogin", on).commit();
    }

    /**
     * 是否网关通讯，初次默认使用网关
     */
    public boolean isIndirect() {
        // The key carries the app version code, so after an app update the key changes and reads
        // true again until setIndirect is called.
        return mPreference.getBoolean("isIndirect_" + MainApplication.getContext().getAppVerCode(), true);
    }

    /**
     * 设置，是否网关通讯
     */
    public void setIndirect(boolean isIndirect) {
        mPreference.edit().putBoolean("isIndirect_" + MainApplication.getContext().getAppVerCode(), isIndirect).commit();
    }

    /**
     * 获取手动更改的IP
     */
    public String getIP() {
        // Returns CommConst.SVR_IP until setIP stores a value; getPort likewise falls back to
        // CommConst.SVR_PORT.
        return mPreference.getString("ip", CommConst.SVR_IP);
    }

    /**
     * 设置ip
     */
    public void setIP(String ip) {
        mPreference.edit().putString("ip", ip).commit();
    }

    /**
     * 获取手动更改的端口
     */
    public int getPort() {
        return mPreference.getInt("port", CommConst.SVR_PORT);
    }

    /**
     * 设置端口
     */
    public void setPort(int port) {
        mPreference.edit().putInt("port", port).commit();
    }

    /**
     * 获取注册协议，版本号
     */
    public int getRegVersion() {
        // 0 until setRegVersion has been called.
        return mPreference.getInt("regVersion", 0);
    }

    /**
     * 协议版本号
     */
    public void setRegVersion(int versionCode) {
        mPreference.edit().putInt("regVersion", versionCode).commit();
    }

    /**
     * 是否是第一次启动程序
     */
    public boolean isFirstStart() {
        // True until editFirstStart commits false.
        return mPreference.getBoolean("FIRST_START", true);
    }

    /**
     * 修改标记为false
     */
    public void editFirstStart() {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putBoolean("FIRST_START", false);
        editor.commit();
    }

    /**
     * 是否是第一次分享
     */
    public boolean isShareGift() {
        // True until editShareGift commits false; isShareGift2 and both hammer flags follow the
        // same one-way pattern with their own keys.
        return mPreference.getBoolean("FIRST_SHARE_GIFT_GC", true);
    }

    /**
     * 修改分享标记为false
     */
    public void editShareGift() {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putBoolean("FIRST_SHARE_GIFT_GC", false);
        editor.commit();
    }

    /**
     * 是否是第二次分享
     */
    public boolean isShareGift2() {
        return mPreference.getBoolean("SECOND_SHARE_GIFT_GC", true);
    }

    /**
     * 修改分享标记为false
     */
    public void editShareGift2() {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putBoolean("SECOND_SHARE_GIFT_GC", false);
        editor.commit();
    }

    /**
     * 是否是第一次扔锤子
     */
    public boolean isHammer1st() {
        return mPreference.getBoolean("FIRST_THROW_HAMMER", true);
    }

    /**
     * 修改扔锤子标记为false
     */
    public void editHammer1st() {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putBoolean("FIRST_THROW_HAMMER", false);
        editor.commit();
    }

    /**
     * 是否是第二次扔锤子
     */
    public boolean isHammer2nd() {
        return mPreference.getBoolean("SECOND_THROW_HAMMER", true);
    }

    /**
     * 修改扔锤子标记为false
     */
    public void editHammer2nd() {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putBoolean("SECOND_THROW_HAMMER", false);
        editor.commit();
    }

    /**
     * Null until first read; afterwards it caches the "poped_map" preference so later calls skip
     * the preference lookup.
     */
    private Boolean first_pop_map;
    public boolean isPopedMap() {
        if (first_pop_map == null)
            first_pop_map = mPreference.getBoolean("poped_map", false);
        return first_pop_map;
    }

    public void setPopedMap() {
        // The cache is set along with the stored value, so isPopedMap returns true right away
        // without rereading.
        first_pop_map = true;
        mPreference.edit().putBoolean("poped_map", true).commit();
    }

    private Boolean first_pop_coin;
    /**
     * One-shot check: the first call returns the stored flag and marks it as shown, both on disk
     * and in memory. On a fresh install the first call returns false and every later call returns
     * true.
     */
    public boolean isPopedTakeCoinAndSave() {
        if (first_pop_coin == null) {
            first_pop_coin = mPreference.getBoolean("poped_coin", false);
            if (!first_pop_coin)
                mPreference.edit().putBoolean("poped_coin", true).commit();
        }
        boolean result = first_pop_coin;
        first_pop_coin = true;
        return result;
    }

    /**
     * Cached rank for the single uid in rankUid; asking for another uid replaces the cache.
     */
    private Integer rank;
    private long rankUid;
    // 等级
    public int getRank(long uid) {
        // Example: after getRank(7), a call to getRank(9) reloads from key "rank_9" and caches it
        // for uid 9.
        if (rank == null || rankUid != uid) {
            rank = mPreference.getInt("rank_" + uid, 0);
            rankUid = uid;
        }
        return rank;
    }

    public void setRank(int rank, long uid) {
        this.rank = rank;
        rankUid = uid;
        // Each uid has its own preference key, so ranks of different accounts do not overwrite
        // each other.
        mPreference.edit().putInt("rank_" + uid, this.rank).commit();
    }

    /***
     * 个人的设置
     */
    static class PersonSetting {

        /**
         * The constructor sets this to the current account's uid, and parseJson overwrites it with
         * the stored one; if the stored uid cannot be read, the entry keeps the current account's
         * uid.
         */
        public long uid;
        public PersonSetting() {
            uid = LocalAccountManager.getInstance().getUid();
        }

        /**
         * 配置
         */
        private long bitData;// 第一个bit表示是否语音提示消息，第二个bit是否自动播放语音消息

        /**
         * 最新同步数据时间
         */
        private long snsAsynTime;

        /**
         * 默认配置
         */
        public PersonSetting setDefault() {
            // Starts from bitData 0, so any bit not set here stays off. That covers
            // do-not-disturb, shake upload, shake capture, and the activity and rally track flags.
            // The defaults are a 30-second rate stored as type 1, and a 22:30 to 8:00 quiet
            // window.
            saveIsAudioTipMsg(true);// isAudioTipMsg
            saveIsAutoPalyVoiceMsg(true);// isAutoPalyVoiceMsg
            saveFrencyType(1);
            saveLocUpFrency(30);
            saveIsGpsOn(true);// isGpsOn
            saveIsMsgPopOn(true);// isMsgPopOn
            saveAvoidTimes(22, 30, 8, 0);// AvoidTimes
            saveIsGcVoiceOn(true);// 群组语音接收方式：自动接收和语音播放
            saveGcShowType(true);// 群组显示轨迹
            saveSpeakType(1);// 播报方式
            return this;
        }

        /**
         * 更新
         *
         * @param version
         */
        public void update(int version) {
            // Only version 1 has upgrade steps; any other number leaves the entry unchanged.
            switch (version) {
                case 1:
                    saveIsGcVoiceOn(true);// 群组语音接收方式：自动接收和语音播放
                    saveGcShowType(true);// 群组显示轨迹
                    break;
                default:
                    break;
            }
        }

        /**
         * Writes uid, bitData and snsAsynTime as numbers; if a put fails, the object is returned
         * with the keys written so far.
         */
        public JSONObject buildJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("uid", uid);
                obj.put("bitData", bitData);
                obj.put("snsAsynTime", snsAsynTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj;
        }

        /**
         * A missing uid throws at getLong and is caught, so the returned entry keeps the
         * constructor's uid and the other fields keep 0.
         */
        public static PersonSetting parseJson(JSONObject obj) {
            PersonSetting one = new PersonSetting();
            try {
                one.uid = obj.getLong("uid");
                if (!obj.isNull("bitData"))
                    one.bitData = obj.getLong("bitData");
                if (!obj.isNull("snsAsynTime"))
                    one.snsAsynTime = obj.getLong("snsAsynTime");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return one;
        }

        /**
         * 设置，是否群组、聊天、组织、话题语音提示消息
         */
        public void saveIsAudioTipMsg(boolean isAudioTipMsg) {
            try {
                // Bit offset 0, width 1; the packed layout continues upward through offset 49 in
                // the methods below.
                bitData = BitUtil.save(bitData, 0, 1, isAudioTipMsg ? 1 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 设置，是否群组、聊天、组织、话题语音提示消息
         */
        public boolean isAudioTipMsg() {
            try {
                // The fallback true is returned only if BitUtil throws; a stored 0 reads as false.
                return BitUtil.read(bitData, 0, 1) == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * 设置，是否自动播放语音消息
         */
        public void saveIsAutoPalyVoiceMsg(boolean isAutoPalyVoiceMsg) {
            try {
                bitData = BitUtil.save(bitData, 1, 1, isAutoPalyVoiceMsg ? 1 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 设置，是否自动播放语音消息
         */
        public boolean isAutoPalyVoiceMsg() {
            try {
                return BitUtil.read(bitData, 1, 1) == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * 设置，是否开启gps
         */
        public void saveIsGpsOn(boolean isGpsOn) {
            try {
                bitData = BitUtil.save(bitData, 2, 1, isGpsOn ? 1 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 设置，是否开启gps
         */
        public boolean isGpsOn() {
            try {
                return BitUtil.read(bitData, 2, 1) == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * 设置，是否显示消息弹层
         */
        public void saveIsMsgPopOn(boolean isMsgPopOn) {
            try {
                bitData = BitUtil.save(bitData, 3, 1, isMsgPopOn ? 1 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 设置，是否显示消息弹层
         */
        public boolean isMsgPopOn() {
            try {
                return BitUtil.read(bitData, 3, 1) == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * 设置上传频率值
         *
         * @param locUpFrency 秒
         */
        public void saveLocUpFrency(int locUpFrency) {
            try {
                // Offset 4, width 12 (0..4095), which holds the largest accepted rate of 600
                // seconds.
                bitData = BitUtil.save(bitData, 4, 12, locUpFrency);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 设置上传频率值
         *
         * @return 获取上传频率值(秒)
         */
        public int getLocUpFrency() {
            try {
                return (int) BitUtil.read(bitData, 4, 12);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 30;
        }

        /**
         * 设置上传频率类型
         */
        public void saveFrencyType(int frencyType) {
            try {
                // Offset 16, width 2, room for 0..3; setFrencyType writes only 0..2.
                bitData = BitUtil.save(bitData, 16, 2, frencyType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 获取上传频率类型
         */
        public int getFrencyType() {
            try {
                return (int) BitUtil.read(bitData, 16, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 1;
        }

        /**
         * 设置播报方式
         */
        public void saveSpeakType(int speakType) {
            try {
                // Offset 18, one bit, so only speak types 0 and 1 are kept.
                bitData = BitUtil.save(bitData, 18, 1, speakType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 获取播报方式
         */
        public int getSpeakType() {
            try {
                return (int) BitUtil.read(bitData, 18, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 1;
        }

        /**
         * 设置，是否开启摇一摇传图传视频
         */
        public void saveIsSensor(boolean isSensor) {
            try {
                bitData = BitUtil.save(bitData, 19, 1, isSensor ? 1 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 设置，是否开启摇一摇传图传视频
         */
        public boolean isSensor() {
            try {
                return BitUtil.read(bitData, 19, 1) == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * 设置，是否开启摇一摇截屏
         */
        public void saveIsShakeCrop(boolean isShakeCrop) {
            try {
                bitData = BitUtil.save(bitData, 20, 1, isShakeCrop ? 1 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 设置，是否开启摇一摇截屏
         */
        public boolean isShakeCrop() {
            try {
                return BitUtil.read(bitData, 20, 1) == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * 设置：是否避免骚扰？
         */
        public void saveIsAvoidNotify(boolean isAvoidNotify) {
            try {
                // Offset 21, one bit, read by isAvoidTrouble before it evaluates the window.
                bitData = BitUtil.save(bitData, 21, 1, isAvoidNotify ? 1 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 设置：是否避免骚扰？
         */
        public boolean isAvoidNotify() {
            try {
                return BitUtil.read(bitData, 21, 1) == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * 设置：避免骚扰提醒时间段
         */
        public void saveAvoidTimes(int sh, int sm, int eh, int em) {
            try {
                // Four fields of width 6 at offsets 22, 28, 34 and 40, in the order start hour,
                // start minute, end hour, end minute, ending at offset 45.
                bitData = BitUtil.save(bitData, 22, 6, sh);
                bitData = BitUtil.save(bitData, 22 + 6, 6, sm);
                bitData = BitUtil.save(bitData, 22 + 12, 6, eh);
                bitData = BitUtil.save(bitData, 22 + 18, 6, em);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 设置：避免骚扰提醒时间段
         *
         * @return sh, sm, eh, em
         */
        public byte[] getAvoidTimes() {
            // A new array on each call; if a read throws, the remaining fields stay 0.
            byte[] times = new byte[4];
            try {
                // The fields are at most 63 wide, so casting to byte keeps the value unchanged.
                times[0] = (byte) BitUtil.read(bitData, 22, 6);
                times[1] = (byte) BitUtil.read(bitData, 22 + 6, 6);
                times[2] = (byte) BitUtil.read(bitData, 22 + 12, 6);
                times[3] = (byte) BitUtil.read(bitData, 22 + 18, 6);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return times;
        }

        /**
         * 设置群组接收语音方式——自动接收和语音播放
         */
        public void saveIsGcVoiceOn(boolean isOn) {
            try {
                // Offset 46 is the first bit after the four time fields; the track-display flags
                // follow at 47, 48 and 49.
                bitData = BitUtil.save(bitData, 22 + 24, 1, isOn ? 1 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 群组接收语音方式
         */
        public boolean isGcVoiceOn() {
            try {
                return BitUtil.read(bitData, 22 + 24, 1) == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * 群组显示轨迹？- 0 - 移动显示（默认）- 1 - 不显示
         */
        public void saveGcShowType(boolean isTrue) {
            try {
                bitData = BitUtil.save(bitData, 22 + 24 + 1, 1, isTrue ? 1 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 群组 - 移动显示（默认）
         */
        public boolean isGcShowType() {
            try {
                return BitUtil.read(bitData, 22 + 24 + 1, 1) == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * 设置 - 活动显示轨迹？- 0 - 移动显示（默认）- 1 - 不显示
         */
        public void saveActiveShowType(boolean isTrue) {
            try {
                bitData = BitUtil.save(bitData, 22 + 24 + 2, 1, isTrue ? 1 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 设置 - 活动 - 移动显示（默认）
         */
        public boolean isActiveShowType() {
            try {
                return BitUtil.read(bitData, 22 + 24 + 2, 1) == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * 设置 - 组织集结号显示轨迹？- 0 - 移动显示（默认）- 1 - 不显示
         */
        public void saveTreasureShowType(boolean isTrue) {
            try {
                bitData = BitUtil.save(bitData, 22 + 24 + 3, 1, isTrue ? 1 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 设置 - 组织集结号 - 移动显示（默认）
         */
        public boolean isTreasureShowType() {
            try {
                return BitUtil.read(bitData, 22 + 24 + 3, 1) == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * 获取同步数字型数据时间
         * 天
         */
        public byte getSnsAsynDay() {
            try {
                // Day fields live in the separate long snsAsynTime: offset 0, width 5 for the sync
                // day, and offset 5, width 5 for the coin day.
                return (byte) BitUtil.read(snsAsynTime, 0, 5);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * 保存同步数字型数据时间
         * @param day 天
         */
        public void saveSnsAsynDay(int day) {
            try {
                snsAsynTime = BitUtil.save(snsAsynTime, 0, 5, day);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 获取领取签到金币时间
         * 天
         */
        public byte getCoinDay() {
            try {
                // Offset 5, width 5 (0..31), next to the sync day and independent of it.
                return (byte) BitUtil.read(snsAsynTime, 5, 5);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * 保存领取签到金币时间
         * @param day 天
         */
        public void saveCoinDay(int day) {
            try {
                snsAsynTime = BitUtil.save(snsAsynTime, 5, 5, day);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
