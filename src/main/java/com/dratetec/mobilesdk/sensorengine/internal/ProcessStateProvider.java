/*
 * Reads the importance of the calling process from ActivityManager and translates the standard
 * importance levels into DataSource values, falling back to OTHER for any value not listed.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.app.ActivityManager;

public final class ProcessStateProvider implements AppStateProvider {
    // Maps the importance of this app's process to a state.
    @Override
    public DataSource getAppState() {
        ActivityManager.RunningAppProcessInfo lAppProcess = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills the passed object in place, so importance is read from that
        // object after the call.
        ActivityManager.getMyMemoryState(lAppProcess);
        int importance = lAppProcess.importance;
        if (importance == 100) {
            return DataSource.FOREGROUND;
        }
        if (importance == 125) {
            return DataSource.FOREGROUND_SERVICE;
        }
        if (importance == 150) {
            return DataSource.TOP_SLEEPING;
        }
        if (importance == 200) {
            return DataSource.VISIBLE;
        }
        if (importance == 230) {
            return DataSource.PERCEPTIBLE;
        }
        // Both 150 and 325 yield TOP_SLEEPING, because the platform defines two importance
        // constants for a sleeping top app.
        if (importance == 325) {
            return DataSource.TOP_SLEEPING;
        }
        if (importance == 300) {
            return DataSource.SERVICE;
        }
        // 400 maps to CACHED; any other value, for example 1000, returns OTHER.
        return importance == 400 ? DataSource.CACHED : DataSource.OTHER;
    }
}
