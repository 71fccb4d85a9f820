/*
 * Offers one shared static instance of this AbstractSingletonBase subtype, built with argument 0.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class DefaultConfiguration extends AbstractSingletonBase {
    public static final DefaultConfiguration instance = new DefaultConfiguration();

    public DefaultConfiguration() {
        super(0);
    }
}
