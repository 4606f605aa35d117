/*
 * Checks the tracker's log order. Launching AppActivity starts the tracker, which writes its init,
 * register and purchase lines in that order, and logEvent then adds one event line.
 */
package org.cocos2dx.javascript.tttracker;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TTTrackerTest {
    @Test
    public void startLogsInitRegisterPurchaseThenEvents() {
        Robolectric.buildActivity(AppActivity.class).setup();
        TTTracker.logEvent("level_up");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TrackerStandIn");
        assertEquals("init app=emperor channel=Dou Yin Store id=157031 package=co.dreamsoft.emperor", logs.get(0).msg);
        assertEquals("register method=android success=true", logs.get(1).msg);
        assertEquals("purchase type=coins name=coins id=1 count=1 channel=android currency=rmb success=true amount=1",
                logs.get(2).msg);
        // logEvent given only a name logs empty parameters, shown as "{}".
        assertEquals("event level_up {}", logs.get(3).msg);
    }
}
