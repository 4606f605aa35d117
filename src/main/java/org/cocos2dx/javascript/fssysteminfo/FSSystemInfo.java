/*
 * Gathers device and app facts for the script side. load reads a per-install GUID, app version
 * data, Android ID, device id, screen size, locale, carrier and time zone, and caches them as one
 * JSON string in mSystemInfo. getGuid and getSystemInfo only return cached statics, so they yield
 * null until load has run. getNetWorkState is worked out fresh on each call from the current
 * connection.
 */
package org.cocos2dx.javascript.fssysteminfo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.a_2;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class FSSystemInfo {
    /**
     * Set by load and kept the same across launches once it is stored in preferences.
     */
    static String mGuid;
    static String mSystemInfo;

    static String getGuid()
    {
        return mGuid;
    }

    /**
     * Returns "WiFi" when Wi-Fi is connected, else a generation label from the mobile network
     * type, else "--"; Wi-Fi wins when both are up because it is checked first.
     */
    static String getNetWorkState() {
        Context context = AppActivity.getContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi.getState() == NetworkInfo.State.CONNECTED) {
            return "WiFi";
        }

        NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // Maps radio types to generations, e.g. NETWORK_TYPE_LTE gives "4G" and
            // NETWORK_TYPE_HSPA gives "3G"; any type not listed, UNKNOWN included, falls to "--".
            switch (telephonyManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN: {
                    return "2G";
                }
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSPAP: {
                    return "3G";
                }
                case TelephonyManager.NETWORK_TYPE_LTE: {
                    return "4G";
                }
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                default: {
                    return "--";
                }
            }
        }
        return "--";
    }

    static String getSystemInfo() {
        return mSystemInfo;
    }

    static void load() {
        Context context = AppActivity.getContext();

        // Guid info.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + ".fs", Context.MODE_PRIVATE);
        // A fresh UUID is made on every load but kept only on the first run; after that the stored
        // value replaces it.
        mGuid = UUID.randomUUID().toString();
        if (prefs.contains("FSGuid")) {
            mGuid = prefs.getString("FSGuid", mGuid);
        } else {
            // commit writes synchronously, so the GUID is on disk before load goes on.
            prefs.edit().putString("FSGuid", mGuid).commit();
        }

        // App & build version.
        String appVersion = "-1";
        String appBuildVersion = "-1";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // appVersion holds the integer versionCode as text and appBuildVersion the versionName
            // string; both stay "-1" if the package lookup fails.
            appVersion = String.valueOf(info.versionCode);
            appBuildVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Android id; missing, empty or the well-known invalid value becomes "-1".
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty() || androidId.equals("9774d56d682e549c")) {
            androidId = "-1";
        }

        // Imei info.
        String imei = "-1";
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // From API 23 the device id is read only when a_2.b returns PERMISSION_GRANTED for
        // READ_PHONE_STATE; older releases read it directly. Either way a null id leaves imei at
        // "-1".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (a_2.b(context, Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED) {
                String deviceId = tManager.getDeviceId();
                if (deviceId != null) {
                    imei = deviceId;
                }
            }
        } else {
            String deviceId = tManager.getDeviceId();
            if (deviceId != null) {
                imei = deviceId;
            }
        }

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        JSONObject systemInfo = new JSONObject();
        try {
            systemInfo.put("appVersion", appVersion);
            systemInfo.put("appBuildVersion", appBuildVersion);
            // deviceId carries the stored GUID, while the telephony device id goes under imei.
            systemInfo.put("deviceId", mGuid);
            systemInfo.put("androidId", androidId);
            systemInfo.put("imei", imei);
            // Brand and model joined by one space.
            systemInfo.put("model", Build.BRAND + " " + Build.MODEL);
            systemInfo.put("systemName", "android");
            systemInfo.put("systemVersion", Build.VERSION.RELEASE);
            systemInfo.put("countryCode", Locale.getDefault().getCountry());
            systemInfo.put("languageCode", Locale.getDefault().getLanguage());
            systemInfo.put("carrier", tManager.getNetworkOperatorName());
            systemInfo.put("screenWidth", screenWidth);
            systemInfo.put("screenHeight", screenHeight);
            systemInfo.put("timeZone", TimeZone.getDefault().getID());

            // Assigned only after every put succeeds; on a JSONException mSystemInfo keeps its
            // earlier value, which is null on the first load.
            mSystemInfo = systemInfo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
