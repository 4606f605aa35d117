/*
 * Collects device and app details once into a cached JSON string and reports the current
 * connection type on demand. load reads or creates a GUID kept in SharedPreferences, then gathers
 * version, identifiers, locale, carrier, screen size and time zone. It serialises them into
 * mSystemInfo, and the getters return the cached fields, which are null until load has run.
 * getNetWorkState does not use that cache and queries the connectivity and telephony services on
 * every call.
 */
package org.cocos2dx.javascript.systeminfo;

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

public class SystemInfo {
    static String mSystemInfo;
    static String mGuid;

    static void load() {
        final Context context = AppActivity.getContext();
        final SharedPreferences sharedPrefs = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
        // A fresh UUID is generated on every load but kept only when no "Guid" is stored yet, so
        // the first-run value is reused on later launches; commit writes it synchronously before
        // load continues.
        mGuid = UUID.randomUUID().toString();
        if (sharedPrefs.contains("Guid")) {
            mGuid = sharedPrefs.getString("Guid", mGuid);
        } else {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("Guid", mGuid);
            editor.commit();
        }

        String appVersion = "-1";
        String appBuildVersion = "-1";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // appVersion holds the numeric versionCode (42 becomes "42") and appBuildVersion holds
            // the versionName; both stay "-1" if the package lookup throws.
            appVersion = String.valueOf(packageInfo.versionCode);
            appBuildVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null, empty or one specific fixed ANDROID_ID is reported as "-1".
        if (androidId == null || androidId.isEmpty() || androidId.equals("9774d56d682e549c")) {
            androidId = "-1";
        }

        String imei = "-1";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // From API 23 the IMEI is read only when READ_PHONE_STATE is granted, otherwise it stays
        // "-1"; older versions read it directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (a_2.b(context, Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED) {
                imei = telephonyManager.getDeviceId();
                if (imei == null) {
                    imei = "-1";
                }
            }
        } else {
            imei = telephonyManager.getDeviceId();
            if (imei == null) {
                imei = "-1";
            }
        }

        // The cast below requires AppActivity.getContext to return an Activity; any other Context
        // throws ClassCastException.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        JSONObject json = new JSONObject();
        try {
            json.put("appVersion", appVersion);
            json.put("appBuildVersion", appBuildVersion);
            json.put("deviceId", mGuid);
            json.put("androidId", androidId);
            json.put("imei", imei);
            json.put("model", Build.BRAND + " " + Build.MODEL);
            json.put("systemName", "android");
            json.put("systemVersion", Build.VERSION.RELEASE);
            json.put("countryCode", Locale.getDefault().getCountry());
            json.put("languageCode", Locale.getDefault().getLanguage());
            json.put("carrier", telephonyManager.getNetworkOperatorName());
            json.put("screenWidth", screenWidth);
            json.put("screenHeight", screenHeight);
            json.put("timeZone", TimeZone.getDefault().getID());

            // mSystemInfo is assigned only after every put succeeds; on a JSONException it keeps
            // its previous value, which is null on the first load.
            mSystemInfo = json.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static String getSystemInfo() {
        // Returns null if load has not run or its JSON step failed.
        return mSystemInfo;
    }

    static String getGuid() {
        return mGuid;
    }

    static String getNetWorkState(){
        //获取网络连接管理者
        Context context = AppActivity.getContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Wi-Fi is checked first, so a device connected to both Wi-Fi and mobile data reports
        // "WiFi".
        if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED){
            return "WiFi";
        }

        // A connected mobile network is mapped from its radio type to a generation label, e.g.
        // NETWORK_TYPE_HSPA gives "3G" and NETWORK_TYPE_LTE gives "4G"; unknown or unlisted types
        // give "--".
        if (mobNetInfo != null && mobNetInfo.getState() == NetworkInfo.State.CONNECTED){
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            switch (telephonyManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    return "--";
                //2G
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GPRS://联通2g
                case TelephonyManager.NETWORK_TYPE_CDMA://电信2g
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return "2G";
                //3G
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return "3G";
                //4G
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                default:
                    return "--";
            }
        }else{
            // A missing or disconnected mobile network also yields "--", the same as an
            // unrecognised type.
            return "--";
        }
    }
}
