package com.dratetec.mobilesdk.sensorengine.internal;

/**
 * A processor configuration without settings that the moving and driving states list (written
 * from its callers, in the form of {@link IdleState}; also named {@code UnknownState},
 * {@code SharedStateHolder}, {@code RetryConfig}, {@code StationarySensorHolder} and
 * {@code WakeConfiguration}).
 */
public final class StateHolderSingleton extends AbstractStateHolderBase {
    public static final StateHolderSingleton instance = new StateHolderSingleton();

    public StateHolderSingleton() {
        super(0);
    }
}
