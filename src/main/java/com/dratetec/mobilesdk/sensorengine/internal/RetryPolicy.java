/*
 * Base class holding an exponential backoff delay built from an initial delay, a growth factor and
 * two limits.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.concurrent.TimeUnit;

public abstract class RetryPolicy {
  public final ExponentialBackoffDelay policy;

  public RetryPolicy() {
    // Defaults: start at 5000 ms, double the delay each time, and leave both limits at
    // Long.MAX_VALUE.
    this(TimeUnit.SECONDS.toMillis(5L), 2.0D, Long.MAX_VALUE, Long.MAX_VALUE);
  }

  public RetryPolicy(long initialDelayMillis, double factor, long firstLimit, long secondLimit) {
    // The limits reach the factory in reverse order, with secondLimit before firstLimit.
    this.policy = ExponentialBackoffDelayFactory.create(initialDelayMillis, factor, secondLimit, firstLimit);
  }
}
