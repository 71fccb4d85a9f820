/*
 * Offers one shared static instance of this AbstractSingletonBase subtype, built with argument 0.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class UnknownConfiguration extends AbstractSingletonBase {
    public static final UnknownConfiguration instance = new UnknownConfiguration();

    public UnknownConfiguration() {
        super(0);
    }
}
