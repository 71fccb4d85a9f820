package com.dratetec.mobilesdk.sensorengine.internal;

public final class PhoneConfiguration extends AbstractTimedConfig {
  public final long initialDelaySeconds;

  public final long seconds;

  public final boolean timerOn;

  public PhoneConfiguration() {
    // Defaults: timer on, seconds 10, initial delay 0.
    this(true, 10L, 0L);
  }

  public PhoneConfiguration(boolean timerOn, long seconds, long initialDelaySeconds) {
    super(0);
    this.timerOn = timerOn;
    this.seconds = seconds;
    this.initialDelaySeconds = initialDelaySeconds;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other)
      return true; 
    if (!(other instanceof PhoneConfiguration))
      return false; 
    // Equal only when all three fields match.
    return (this.timerOn != ((PhoneConfiguration)other).timerOn) ? false : (!(this.seconds != ((PhoneConfiguration)other).seconds) ? (!(this.initialDelaySeconds != ((PhoneConfiguration)other).initialDelaySeconds)) : false);
  }

  @Override
  public int hashCode() {
    int timerHash = this.timerOn ? 1 : 0;
    // timerOn contributes 31 when true and 0 when false.
    int result = (timerHash != 0 ? 1 : timerHash) * 31;
    int combined = HashUtils.combineHash(this.seconds, result, 31);
    // Each field enters the hash, matching the three fields equals compares.
    return Long.hashCode(this.initialDelaySeconds) + combined;
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder("PhoneConfiguration(timerOn=");
    stringBuilder.append(this.timerOn);
    stringBuilder.append(", seconds=");
    stringBuilder.append(this.seconds);
    stringBuilder.append(", initialDelaySeconds=");
    stringBuilder.append(this.initialDelaySeconds);
    stringBuilder.append(')');
    return stringBuilder.toString();
  }
}
