// Stand-in for the support library's shrunk context helper: only the permission check that
// SystemInfo and FSSystemInfo make.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class a_2 {
    /** The context's answer for this process: PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int b(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
