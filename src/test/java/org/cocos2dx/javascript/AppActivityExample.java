/*
 * Sends Android log output to standard output, so the tracker's log lines appear beside the
 * printed results. The activity is launched before any bridge call because those classes read
 * their context from AppActivity.
 */
package org.cocos2dx.javascript;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (mvn test -Dtest=AppActivityExample): Robolectric launches AppActivity as
 * Android does, then the engine's bridge part is played by calling static methods by class and
 * method name, access ignored, and what they return is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityExample {
    /**
     * Takes the first declared method whose name and argument count match, without checking
     * parameter types, and invokes it with a null receiver, so it must be static. A void method
     * prints "-> null". If no method matches, it throws NoSuchMethodException; an exception inside
     * the method surfaces as InvocationTargetException.
     */
    private static Object call(String className, String methodName, Object... args) throws Exception {
        for (Method method : Class.forName("org.cocos2dx.javascript." + className).getDeclaredMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                Object result = method.invoke(null, args);
                System.out.println(className + "." + methodName + " -> " + result);
                return result;
            }
        }
        throw new NoSuchMethodException(className + "." + methodName);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup();

        call("nativestorage.NativeStorage", "load");
        call("nativestorage.NativeStorage", "setString", "coins", "1200");
        call("nativestorage.NativeStorage", "save");
        call("nativestorage.NativeStorage", "getString", "coins");

        call("systeminfo.SystemInfo", "load");
        call("systeminfo.SystemInfo", "getSystemInfo");
        call("systeminfo.SystemInfo", "getNetWorkState");

        call("commonutils.CommonUtils", "load");
        call("commonutils.CommonUtils", "vibrate");
        call("commonutils.CommonUtils", "removeSplashView");
        // Runs any work still queued on the main looper, such as UI work posted by the calls
        // above.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        call("tttracker.TTTracker", "logEvent", "level_up");
    }
}
