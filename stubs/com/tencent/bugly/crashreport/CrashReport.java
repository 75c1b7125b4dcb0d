// Stand-in for Bugly's crash reporting: the real package sends reports to its maker's servers.
// This one only notes in the log that reporting is off.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    /**
     * Ignores appId and debug, which Bugly uses to set up reporting.
     */
    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i("CrashReport", "crash reporting stand-in: nothing is sent");
    }
}
