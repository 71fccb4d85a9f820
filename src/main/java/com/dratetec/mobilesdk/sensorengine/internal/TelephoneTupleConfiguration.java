/*
 * Value-style FlowConfig that carries a single poll interval; equality, hashing and the text form
 * all depend only on that long.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class TelephoneTupleConfiguration extends FlowConfig {
    public final long pollIntervalSeconds;

    public TelephoneTupleConfiguration(long pollIntervalSeconds) {
        // Every instance passes the same 0 to FlowConfig, so that argument never separates two
        // instances.
        super(0);
        this.pollIntervalSeconds = pollIntervalSeconds;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof also rejects null. Since the class is final, two objects are equal exactly
        // when their intervals match.
        if (!(obj instanceof TelephoneTupleConfiguration)) {
            return false;
        }
        TelephoneTupleConfiguration telephoneTupleConfiguration = (TelephoneTupleConfiguration) obj;
        return this.pollIntervalSeconds == telephoneTupleConfiguration.pollIntervalSeconds;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.pollIntervalSeconds);
    }

    @Override
    public final String toString() {
        // An interval of 30 prints as TelephoneTupleConfiguration(pollIntervalSeconds=30).
        return new StringBuilder("TelephoneTupleConfiguration(pollIntervalSeconds=").append(this.pollIntervalSeconds).append(')').toString();
    }
}
