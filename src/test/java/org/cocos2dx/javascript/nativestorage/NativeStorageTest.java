/*
 * Checks that NativeStorage reads follow the saved state. Writes, deletes and clears show in
 * getString only after save, saved values survive a relaunch, and absent keys read as the empty
 * string.
 */
package org.cocos2dx.javascript.nativestorage;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NativeStorageTest {
    @Before
    public void launch() {
        // Also used as a relaunch: a new activity followed by load must bring back what was saved.
        Robolectric.buildActivity(AppActivity.class).setup();
        NativeStorage.load();
    }

    @Test
    public void savedValueSurvivesRelaunch() {
        NativeStorage.setString("coins", "1200");
        NativeStorage.save();
        launch();

        assertEquals("1200", NativeStorage.getString("coins"));
        assertEquals("", NativeStorage.getString("level"));
    }

    @Test
    public void unsavedDeletedAndClearedKeysReadEmpty() {
        NativeStorage.setString("coins", "1200");
        // The value is not yet saved, so the read still gives the empty string.
        assertEquals("", NativeStorage.getString("coins"));

        NativeStorage.save();
        NativeStorage.deleteKey("coins");
        NativeStorage.save();
        assertEquals("", NativeStorage.getString("coins"));

        NativeStorage.setString("level", "3");
        NativeStorage.save();
        NativeStorage.clear();
        NativeStorage.save();
        assertEquals("", NativeStorage.getString("level"));
    }
}
