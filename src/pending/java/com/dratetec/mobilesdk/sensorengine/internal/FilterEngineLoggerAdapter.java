/*
 * Routes FilterEngine log messages to the SDK Logger under the FilterEngineLogger tag, choosing
 * the severity from the numeric level.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.talvario.FilterEngine.FilterEngineLogger;

import com.dratetec.mobilesdk.sensorengineinterface.internal.Logger;

public final class FilterEngineLoggerAdapter implements FilterEngineLogger {
    @Override
    public final void logFilterEngine(int level, String message) {
        // A null message is dropped before any level is checked.
        if (message != null) {
            // Level 1 goes to debug, 2 to info and 3 to warning.
            if (level == 1) {
                Logger.instance.debug(SensorLogger.instance, "FilterEngineLogger", message, null, null, 12, null);
                return;
            }
            if (level == 2) {
                Logger.instance.info(SensorLogger.instance, "FilterEngineLogger", message, null, null, 12, null);
            } else if (level == 3) {
                Logger.instance.warning(SensorLogger.instance, "FilterEngineLogger", message, null, null, 12, null);
            } else {
                // Any other level, such as 0 or 4, falls through to wtf.
                Logger.instance.wtf(SensorLogger.instance, "FilterEngineLogger", message, null, null, 12, null);
            }
        }
    }
}
