/*
 * Stores app settings and user data as entries in one private SharedPreferences file named "data",
 * through static helpers that each open the file from the passed Context. Callers pick a key from
 * the constants below, and the stored name is the constant's string value, not its Java name.
 * Strings and longs are kept through separate helpers, and each write commits synchronously before
 * returning.
 */
package org.sylavik.diancifawork.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SHPUtils {
    /**
     * Every helper uses this file name, so all keys share one namespace; two constants with equal
     * string values address the same entry.
     */
    private final static String DATAFILE ="data";
    /**
     * The stored key is the literal string value. Renaming a constant changes nothing on disk, but
     * changing its value leaves earlier saved data under the old key.
     */
    public static final String FIRST_WALKDOG ="frist";
    public static final String GUIDE_STAUTS ="guideStatus";

    public static final String EXIT_TIME ="exitTime";
    public static final String CLEAR_ADDR ="noClear";
    public static final String USER_NAME ="username";
    public static final String USER_HEAD ="userheadpath";
    public static final String USER_SEX ="usersex";
    public static final String USER_ID ="USER_ID";
    public static final String USER_TYPE="userType";
    /**
     * CLIENTID is not final, so its key string can be reassigned at run time, and every later read
     * and write then uses the new name.
     */
    public static String CLIENTID="clientid";
    public static final String USER_BIRTHDAY ="userbirthday";
    //余额
    public static final String ACCOUNTNUMBER ="accountnumber";
    public static final String COOKIE ="cookie";
    public static final String PHONE_LIST ="phonenum";
    public static final String ADDRESS_MODEL="address_model";

    //地址
    public static final String DETAIL_LOCATION="detail_location";
    public static final String XIAOQU_LOCATION="detail_location";

    /** 经纬度*/
    public static final String LAT="lat";
    public static final String LON="lon";

    /** 经纬度存组合的形式*/
    public static final String USER_LATLON="user_latlon";

    public static final String AREANANE="areaname";
    public static final String AREACODE="areacode";

    public static final String PROVINCE_ID="curent_province";
    public static final String PROVINCE_NAME="province_name";
    public static final String CITY_ID="curent_city";
    public static final String CITY_NAME="city_name";
    public static final String COUNTRY_ID="curent_country";
    public static final String COUNTRY_NAME="country_name";
    public static final String PASSWORD="password";

    public static final String MD5="encrypt_did";
    public static final String DID="did";
    public static final String MID="mid";

    /** 0 未填写默认地址  1填写默认地址*/
    public static final String DEFAULT_ADDERSS="default_address";

    public static final String IS_HOUSE_WORKER="is_house_worker";

    public static final String DELIVERY_FEE="delivery_fee";

    /**
     * 这个是开关
     */
    public static final String IS_SET_FREE_SHIPPING="is_set_free_shipping";
    /**
     * 这个是门槛价格
     */
    public static final String FREE_SHIPPING_MONEY="free_shipping_money";

    /** 是否有未读消息,0无未读消息，1有未读消息*/
    public static final String HAS_NUREAD_MSG_KEY ="hasUnreadMsg";
    public static final String NO_NUREAD_MSG ="0";
    /**
     * Values stored as strings under HAS_NUREAD_MSG_KEY, so they are compared as text rather than
     * as numbers.
     */
    public static final String HAS_NUREAD_MSG ="1";

    /** 动态里的新消息*/
    public static final String ISS_DONGTAI ="new_dongtai";

    /** 存储用户的邮箱*/
    public static final String USER_EMAIL="user_email";
    public static final String COMMON_PUSH_STATE="COMMON_PUSH_STATE";
    public static final String LACTION_STATE_ON="laction_on";
    public static final String LACTION_STATE_OFF="laction_off";
    public static final String PUSH_STATE_ON="open";
    public static final String PUSH_STATE_OFF="close";

    public static final String PRAISE_PUSH_STATE="PRAISE_PUSH_STATE";


    public static final String ACCOUNT="ACCOUNT";
    public static final String CHOICE_ADDRS="CHOICE_ADDRS";
    /**
     * 用户能不能抢单
     */
    public static final String IS_PARTNER="ispartner";
    /**
     * 是否是第一次进入店家版
     */
    public static final String IS_FRIST="is_frist_use";
    public static final String DCF_ID="dcf_id";
    public static final String DCF_PASS="dcf_pass";
    public static final String DCF_SPINNER="dcf_spinner";

    public static final String SINA_ACCESS_TOKEN="sinaAccessToken";
    public static final String QQ_ACCESS_TOKEN="qqAccessToken";


    public static void saveParame(Context cxt, String key, String value) {
        // 获取SharedPreferences对象
        SharedPreferences sp = cxt.getSharedPreferences(DATAFILE, Context.MODE_PRIVATE);
        // 存入数据
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes to disk on the calling thread before returning, and its boolean result is
        // not checked.
        editor.commit();
    }

    public static String getParame(Context cxt, String key) {
        SharedPreferences sp = cxt.getSharedPreferences(DATAFILE,
                Context.MODE_PRIVATE);
        // A missing key returns null; a key stored by saveLongParame makes getString throw
        // ClassCastException.
        return sp.getString(key, null);
    }


    public static void removeKey(Context cxt, String key) {
        // 获取SharedPreferences对象
        SharedPreferences sp = cxt.getSharedPreferences(DATAFILE, Context.MODE_PRIVATE);
        // 删除数据
        SharedPreferences.Editor editor = sp.edit();
        // Removing an absent key changes nothing, but the commit still runs.
        editor.remove(key);
        editor.commit();
    }

    public static void removeUserData(Context cxt) {
        // 获取SharedPreferences对象
        SharedPreferences sp = cxt.getSharedPreferences(DATAFILE, Context.MODE_PRIVATE);
        // 删除用户数据
        SharedPreferences.Editor editor = sp.edit();
        // Only the head path, id, name and sex are cleared; other saved entries such as PASSWORD,
        // COOKIE or USER_TYPE remain.
        editor.remove(USER_HEAD);
        editor.remove(USER_ID);
        editor.remove(USER_NAME);
        editor.remove(USER_SEX);
        editor.commit();
    }




    public static long getLongParame(Context cxt, String key) {
        SharedPreferences sp = cxt.getSharedPreferences(DATAFILE,
                Context.MODE_PRIVATE);
        // A missing key returns 0, so an unset value cannot be told apart from a stored 0.
        return sp.getLong(key, 0);
    }


    public static void saveLongParame(Context cxt, String key, Long value) {
        // 获取SharedPreferences对象
        SharedPreferences sp = cxt.getSharedPreferences(DATAFILE, Context.MODE_PRIVATE);
        // 存入数据
        SharedPreferences.Editor editor = sp.edit();
        // value is a boxed Long, so passing null throws NullPointerException when it is unboxed
        // here.
        editor.putLong(key, value);
        editor.commit();
    }
}
