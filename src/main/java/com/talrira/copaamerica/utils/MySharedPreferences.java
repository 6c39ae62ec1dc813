/*
 * Gathers string constants that name preference stores and the keys inside them, for the saved
 * date, language and region codes, auto refresh and push notifications. It has no methods. Code
 * that writes a value and code that reads it must use the same constant, because these raw texts,
 * spaces and slash included, are the actual names used.
 */
package com.talrira.copaamerica.utils;

public class MySharedPreferences {

    public static final String NAME_SHAREPRF_SAVE_DATE = "save date";
    public static final  String NAME_LANGUAGES ="language";
    public static final  String KEY_DATE ="date";

    public static final  String KEY_POS_SPIN ="pos";

    public static final String CODE_LANGUAGE ="code language";
    public static final String CODE_REGION ="code region";
    public static final String KEY_LANGUAGE ="key language";

    public static final String NAME_SHAREPRF_SETTING_AUTO_REFRESH ="Setting Auto Refresh";
    public static final String KEY_SHAREPRF_AUTO_REFRESH ="AutoRefresh";

    public static final String KEY_SHAREPRFS_PUSH ="On/Off";
    public static final String NAME_SHAREPRFS_SETTING_PUSH_NOTIFI ="SettingPushNotification";

}
