package com.talrira.copaamerica;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device helpers for the requests sent to the backend.
 */
public class PacketUtility {

    private static final String PREFERENCES_DEVICE = "device";
    private static final String KEY_DEVICE_ID = "device id";

    /**
     * The id that identifies this device to the backend, sent as "ime". Apps can no longer read
     * the IMEI, so this is the Android id, or, where the system gives none, an id made once for
     * this install and kept in the preferences.
     */
    public static String getImei(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && !androidId.equals("")) {
            return androidId;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_DEVICE, Context.MODE_PRIVATE);
        String deviceId = preferences.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_DEVICE_ID, deviceId).commit();
        }
        return deviceId;
    }
}
