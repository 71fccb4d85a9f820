/*
 * Keeps one static LocationTupleSerializerFactory for shared use.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class SerializerHolder {
    public static final LocationTupleSerializerFactory serializerFactory = new LocationTupleSerializerFactory();
}
