/*
 * String store over one private SharedPreferences file named after the package. load must run
 * first to open it and one shared editor; setString, deleteKey and clear only stage edits, which
 * reach disk and getString when save commits them.
 */
package org.cocos2dx.javascript.nativestorage;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2dx.javascript.AppActivity;

public class NativeStorage {
    static SharedPreferences mPreferences;
    static SharedPreferences.Editor mEditor;

    static void save() {
        mEditor.commit();
    }

    static void setString(String key, String content) {
        mEditor.putString(key, content);
    }

    /**
     * Returns "" for an absent key, so a missing key and a stored empty string look the same.
     */
    static String getString(String key) {
        if (mPreferences.contains(key)) {
            return mPreferences.getString(key, "");
        }
        return "";
    }

    static void deleteKey(String key) {
        mEditor.remove(key);
    }

    static void clear() {
        mEditor.clear();
    }

    static void load() {
        Context context = AppActivity.getContext();
        String packageName = context.getPackageName();
        mPreferences = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }
}
