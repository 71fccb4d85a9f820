/*
 * Creates its own ForegroundNotificationFactory when constructed and keeps it in processor.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class SensorHub {

    public final ForegroundNotificationFactory processor;

    public SensorHub() {
        this.processor = new ForegroundNotificationFactory();
    }

}
