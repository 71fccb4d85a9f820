package com.dratetec.mobilesdk.sensorengine.internal;

/**
 * Configuration holding the interval at which start ticks are written.
 */
public final class StartStopTupleConfiguration
    extends FlowConfig {

    public final long startTickWritingInterval;

    public StartStopTupleConfiguration(
        long startTickWritingInterval) {
        // The base value is always 0 here, so only startTickWritingInterval separates two
        // instances.
        super(0);
        this.startTickWritingInterval = startTickWritingInterval; }

    public String toString() {
        return "StartStopTupleConfiguration(startTickWritingInterval=" + this.startTickWritingInterval + ')';
    }

    /**
     * Hashes only the interval, which keeps it consistent with equals.
     */
    public int hashCode() {
        return Long.hashCode(startTickWritingInterval);
    }

    /**
     * Two configurations are equal exactly when their intervals are equal.
     */
    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (!(object instanceof StartStopTupleConfiguration))
            return false;
        StartStopTupleConfiguration startStopTupleConfiguration = (StartStopTupleConfiguration)object;
        return this.startTickWritingInterval == startStopTupleConfiguration.startTickWritingInterval;
    }
}
