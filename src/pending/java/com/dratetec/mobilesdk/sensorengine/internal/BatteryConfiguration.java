package com.dratetec.mobilesdk.sensorengine.internal;

/**
 * Two configurations with the same threshold are interchangeable as keys.
 */
public final class BatteryConfiguration extends FlowConfig {
  public final int lowBatteryThreshold;
  
  public BatteryConfiguration(int lowBatteryThreshold) {
    super(0);
    this.lowBatteryThreshold = lowBatteryThreshold;
  }
  
  @Override
  public boolean equals(Object other) {
    // Equality rests on the threshold alone; hashCode uses the same field, keeping the two
    // consistent.
    return (this == other) ? true : (!(other instanceof BatteryConfiguration) ? false : (((BatteryConfiguration)other).lowBatteryThreshold == this.lowBatteryThreshold));
  }
  
  @Override
  public int hashCode() {
    return Integer.hashCode(this.lowBatteryThreshold);
  }
  
  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder("BatteryConfiguration(lowBatteryThreshold=");
    stringBuilder.append(this.lowBatteryThreshold);
    stringBuilder.append(')');
    return stringBuilder.toString();
  }
}
