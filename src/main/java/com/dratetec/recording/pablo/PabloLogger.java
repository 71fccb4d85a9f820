package com.dratetec.recording.pablo;

/**
 * Receives the native down-sampler's log lines ({@link Pablo#setLogger}): level 0 error, 1 warn,
 * 2 message, 3 debug.
 */
public interface PabloLogger {
    void log(int level, String tag, String message);
}
