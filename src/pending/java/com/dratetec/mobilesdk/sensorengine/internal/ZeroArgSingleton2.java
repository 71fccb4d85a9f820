package com.dratetec.mobilesdk.sensorengine.internal;

public final class ZeroArgSingleton2 extends FlowConfig {

    /**
     * One shared instance is built at class load, passing 0 to the base.
     */
    public static final ZeroArgSingleton2 instance = new ZeroArgSingleton2();

    public ZeroArgSingleton2() {
        super(0);
    }
}
