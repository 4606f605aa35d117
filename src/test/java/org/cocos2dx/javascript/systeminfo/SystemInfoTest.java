/*
 * Checks SystemInfo's JSON report and network label against values planted in Robolectric's system
 * services. The helpers set state before each read. field reloads, so settings and permission
 * changes are picked up. networkState sets wifi, mobile and the telephony network type together
 * before asking for the label.
 */
package org.cocos2dx.javascript.systeminfo;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoTest {
    private AppActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * load runs on every read, so each call reflects the settings and permissions at that moment.
     */
    private static String field(String name) throws Exception {
        SystemInfo.load();
        return new JSONObject(SystemInfo.getSystemInfo()).getString(name);
    }

    private static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(null, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /**
     * Both connectivity entries and the phone's network type are set on every call, so earlier
     * calls leave nothing behind.
     */
    private String networkState(boolean wifi, boolean mobile, int mobileType) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, wifi));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, mobile));
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(mobileType);
        return SystemInfo.getNetWorkState();
    }

    @Test
    public void loadGivesFourteenFieldsAndKeepsGuidAcrossLaunches() throws Exception {
        SystemInfo.load();
        JSONObject info = new JSONObject(SystemInfo.getSystemInfo());
        String guid = SystemInfo.getGuid();
        assertEquals(14, info.length());
        assertEquals(guid, info.getString("deviceId"));

        // A relaunch and reload keep the GUID, so it is stored rather than made anew.
        launch();
        SystemInfo.load();
        assertEquals(guid, SystemInfo.getGuid());
    }

    @Test
    public void networkStatePrefersWiFiThenMapsMobileGeneration() {
        // Connected wifi wins even over a connected LTE link. Otherwise GPRS gives 2G, UMTS 3G and
        // LTE 4G. UNKNOWN and NR types, or a disconnected mobile network, give "--".
        assertEquals("WiFi", networkState(true, true, TelephonyManager.NETWORK_TYPE_LTE));
        assertEquals("2G", networkState(false, true, TelephonyManager.NETWORK_TYPE_GPRS));
        assertEquals("3G", networkState(false, true, TelephonyManager.NETWORK_TYPE_UMTS));
        assertEquals("4G", networkState(false, true, TelephonyManager.NETWORK_TYPE_LTE));
        assertEquals("--", networkState(false, true, TelephonyManager.NETWORK_TYPE_UNKNOWN));
        assertEquals("--", networkState(false, true, TelephonyManager.NETWORK_TYPE_NR));
        assertEquals("--", networkState(false, false, TelephonyManager.NETWORK_TYPE_LTE));

        // A wifi-only tablet has no mobile network info.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null mobile info must also give "--" rather than throw.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals("--", SystemInfo.getNetWorkState());
    }

    @Test
    public void androidIdMissingEmptyOrFixedValueIsMinusOne() throws Exception {
        // With no ANDROID_ID in the settings the field reads "-1". The loop shows the empty string
        // and the one fixed value do too, while any other id passes through unchanged.
        assertEquals("-1", field("androidId"));
        for (String id : new String[] {"", "9774d56d682e549c"}) {
            Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, id);
            assertEquals("-1", field("androidId"));
        }
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c1d9e3a4b70");
        assertEquals("5f2b8c1d9e3a4b70", field("androidId"));
    }

    @Test
    public void imeiIsReadOnlyWithPhoneStatePermission() throws Exception {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // A device id alone is not enough: without READ_PHONE_STATE the field is "-1".
        assertEquals("-1", field("imei"));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("860000000000001", field("imei"));
    }
}
