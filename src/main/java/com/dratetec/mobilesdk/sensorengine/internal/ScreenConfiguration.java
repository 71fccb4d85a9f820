/*
 * Value object for a screen timer setting: whether the timer is on, a period in seconds and an
 * initial delay in seconds. The shorter constructors fill defaults from a bit mask, and all of
 * them end in the three-argument one, which passes 0 to AbstractTimedConfig.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class ScreenConfiguration extends AbstractTimedConfig {
    public final boolean timerOn;
    public final long seconds;
    public final long initialDelaySeconds;

    // Bits of mask select the default value for a parameter
    public ScreenConfiguration(boolean timerOn, int mask) {
        // Bit 1 forces timerOn to false. Bit 2 sets seconds to 1, and without it seconds is 0.
        // initialDelaySeconds is always 0. For example, mask 3 gives (false, 1, 0), mask 2 with
        // timerOn true gives (true, 1, 0), and mask 0 keeps timerOn and sets seconds to 0.
        this((mask & 1) != 0 ? false : timerOn, (mask & 2) != 0 ? 1L : 0L, 0L);
    }

    /** The defaults of the Kotlin callers' forms: every setting default, or timerOn given. */
    public ScreenConfiguration() {
        this(false, 3);
    }

    public ScreenConfiguration(boolean timerOn) {
        this(timerOn, 2);
    }

    public ScreenConfiguration(boolean timerOn, long seconds, long initialDelaySeconds) {
        super(0);
        this.timerOn = timerOn;
        this.seconds = seconds;
        this.initialDelaySeconds = initialDelaySeconds;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof ScreenConfiguration)) {
            return false;
        } else {
            ScreenConfiguration screenConfiguration = (ScreenConfiguration)obj;
            if (this.timerOn != screenConfiguration.timerOn) {
                return false;
            } else if (this.seconds != screenConfiguration.seconds) {
                return false;
            } else {
                return this.initialDelaySeconds == screenConfiguration.initialDelaySeconds;
            }
        }
    }

    @Override
    public final int hashCode() {
        // For timerOn true, seconds 1 and delay 0: 1 * 31 = 31, then (1 + 31) * 31 = 992, then 992
        // + 0 = 992. The delay is added last, without a multiplier.
        int num = timerOn ? 1 : 0;
        int result = (num) * 31;
        result = HashUtils.combineHash(this.seconds, result, 31);
        return Long.hashCode(this.initialDelaySeconds) + result;
    }

    @Override
    public final String toString() {
        return "ScreenConfiguration(timerOn=" + timerOn + ", seconds=" + seconds + ", initialDelaySeconds=" + initialDelaySeconds + ')';
    }

}
