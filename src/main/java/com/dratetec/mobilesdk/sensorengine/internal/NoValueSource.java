/*
 * Size source whose size call always returns -1.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class NoValueSource implements SizeProvider {
    @Override
    public int size() {
        return -1;
    }
}
