/*
 * Holds a lazily created value that GsonProvider2.INSTANCE computes on first access.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LazyValueHolder {
    public static final Lazy lazyValue$delegate = LazyKt.lazy(GsonProvider2.INSTANCE);
}
