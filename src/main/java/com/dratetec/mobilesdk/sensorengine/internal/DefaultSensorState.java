/*
 * Shared singleton instance built through the base class's int constructor, which ignores the 0.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class DefaultSensorState extends AbstractSingletonBase {
    public static final DefaultSensorState INSTANCE = new DefaultSensorState();

    public DefaultSensorState() {
        super(0);
    }
}
