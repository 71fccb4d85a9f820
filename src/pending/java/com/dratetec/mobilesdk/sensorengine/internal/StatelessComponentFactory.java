/*
 * Dagger factory with no dependencies that returns a new StatelessComponent on each get.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import dagger.internal.Factory;

public final class StatelessComponentFactory implements Factory {
    @Override
    public Object get() {
        return new StatelessComponent();
    }
}
