/*
 * FlowConfig value that holds one heartbeat duration in milliseconds; its equals, hashCode and
 * toString depend only on that field.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class WifiInfoTupleConfiguration extends FlowConfig {
    public final long heartbeatDurationMillis;

    public WifiInfoTupleConfiguration(long heartbeatDurationMillis) {
        // Every instance passes the same 0 to FlowConfig, so that argument plays no part in
        // equality here.
        super(0);
        this.heartbeatDurationMillis = heartbeatDurationMillis;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WifiInfoTupleConfiguration)) {
            return false;
        }
        WifiInfoTupleConfiguration wifiInfoTupleConfiguration = (WifiInfoTupleConfiguration) obj;
        return this.heartbeatDurationMillis == wifiInfoTupleConfiguration.heartbeatDurationMillis;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode folds the 64-bit value into an int by XORing its high and low halves, so
        // equal durations hash alike.
        return Long.hashCode(this.heartbeatDurationMillis);
    }

    @Override
    public final String toString() {
        // A duration of 5000 prints as WifiInfoTupleConfiguration(heartbeatDurationMillis=5000).
        return new StringBuilder("WifiInfoTupleConfiguration(heartbeatDurationMillis=").append(this.heartbeatDurationMillis).append(')').toString();
    }
}
