package com.dratetec.mobilesdk.sensorengine.internal;

/**
 * Static, mutable slot for one AppComponent, which stays null until code assigns it.
 */
public abstract class SharedLazyHolder {
    public static AppComponent appComponent;
}
