/*
 * Stand-in for the support library's ContextCompat (com.android.support:support-v4 is not served
 * here).
 */
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    /** The context's permission check for this process. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
