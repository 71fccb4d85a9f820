package com.dratetec.mobilesdk.sensorengine.internal;

/**
 * A collector configuration without settings that every state lists after the screen (written
 * from its callers, in the form of {@link ZeroArgSingleton2}; the cool-down state names it
 * {@code ClickEventConfiguration}, the UBI requesting state {@code ToggleFlow}).
 */
public final class StSingleton extends FlowConfig {
    public static final StSingleton instance = new StSingleton();

    public StSingleton() {
        super(0);
    }
}
