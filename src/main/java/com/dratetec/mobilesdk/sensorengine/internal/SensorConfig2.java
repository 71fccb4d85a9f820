/*
 * Immutable value holding an enabled flag and two durations in seconds, with equals, hashCode and
 * toString all based on those three fields.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class SensorConfig2 {
    public final boolean isEnabled;
    public final int phoneImpactAlertDurationSeconds;
    public final int impactBufferHistorySeconds;

    public SensorConfig2(boolean isEnabled, int phoneImpactAlertDurationSeconds, int impactBufferHistorySeconds) {
        this.isEnabled = isEnabled;
        this.phoneImpactAlertDurationSeconds = phoneImpactAlertDurationSeconds;
        this.impactBufferHistorySeconds = impactBufferHistorySeconds;
    }

    @Override
    public final String toString() {
        return "Config(isEnabled=" + this.isEnabled + ", phoneImpactAlertDurationSeconds=" + this.phoneImpactAlertDurationSeconds + ", impactBufferHistorySeconds=" + this.impactBufferHistorySeconds + ")";
    }

    @Override
    public final int hashCode() {
        int enabledHash = this.isEnabled ? 1 : 0;
        // The flag contributes 1 or 0 before the multiply. For example, (true, 5, 10) gives 31,
        // then (31 + 5) * 31 = 1116, then 1116 + 10 = 1126; the same values with false give 165.
        int hash = (enabledHash != 0 ? 1 : enabledHash) * 31;
        int combined = (hash + this.phoneImpactAlertDurationSeconds) * 31;
        return Integer.hashCode(this.impactBufferHistorySeconds) + combined;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SensorConfig2)) {
            return false;
        }
        SensorConfig2 config = (SensorConfig2) obj;
        // Fields are compared in declaration order and the first mismatch returns false, so equal
        // objects always produce equal hash codes.
        if (this.isEnabled != config.isEnabled) {
            return false;
        }
        if (this.phoneImpactAlertDurationSeconds != config.phoneImpactAlertDurationSeconds) {
            return false;
        }
        return this.impactBufferHistorySeconds == config.impactBufferHistorySeconds;
    }
}
