/*
 * Checks FSSystemInfo on a launched activity. After load it must report 14 fields, keep one GUID
 * across launches through the app's private preferences, and map connectivity to a network label.
 */
package org.cocos2dx.javascript.fssysteminfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FSSystemInfoTest {
    @Test
    public void loadKeepsItsOwnGuidAndReadsNetwork() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        FSSystemInfo.load();
        String guid = FSSystemInfo.getGuid();
        JSONObject info = new JSONObject(FSSystemInfo.getSystemInfo());
        // The GUID that load produced must be both the JSON's deviceId and the FSGuid entry in the
        // preferences file named here.
        assertEquals(14, info.length());
        assertEquals(guid, info.getString("deviceId"));
        assertEquals(guid, activity.getSharedPreferences("co.dreamsoft.emperor.fs", Context.MODE_PRIVATE)
                .getString("FSGuid", null));

        // A second launch and load must reuse the stored GUID rather than make a new one.
        Robolectric.buildActivity(AppActivity.class).setup();
        FSSystemInfo.load();
        assertEquals(guid, FSSystemInfo.getGuid());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WiFi", FSSystemInfo.getNetWorkState());

        // A wifi-only tablet with wifi off has no mobile network info.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // With wifi disconnected and no mobile info at all, the state falls back to "--" instead
        // of failing.
        assertEquals("--", FSSystemInfo.getNetWorkState());
    }
}
