/*
 * Immutable value holding the gyroscope sampling rate in hertz. It is returned by getHertz and is
 * the only field used for equality, hashing and printing.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class GyroscopeConfiguration extends SamplingRateProvider {
  public final double hertz;

  public GyroscopeConfiguration(double hertz) {
    super(0);
    this.hertz = hertz;
  }

  @Override
  public double getHertz() {
    return this.hertz;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other)
      return true; 
    if (!(other instanceof GyroscopeConfiguration))
      return false; 
    // Double.compare treats NaN as equal to NaN but 0.0 as different from -0.0, which keeps it
    // consistent with Double.hashCode below.
    return !(Double.compare(this.hertz, ((GyroscopeConfiguration)other).hertz) != 0);
  }

  @Override
  public int hashCode() {
    return Double.hashCode(this.hertz);
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder("GyroscopeConfiguration(hertz=");
    stringBuilder.append(this.hertz);
    stringBuilder.append(')');
    return stringBuilder.toString();
  }
}
