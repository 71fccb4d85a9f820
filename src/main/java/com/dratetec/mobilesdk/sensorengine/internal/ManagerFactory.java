/*
 * Dagger factory that builds a new SdkStartupTask on each get call from five dependencies. It
 * resolves the providers one after another into a reused local, in the order data flow, SDK
 * configuration, mode state, context, package manager. It passes the results to the constructor in
 * that same order. Each provider's get runs once per call, and a provider that returns the wrong
 * type fails with ClassCastException at its cast.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.content.Context;
import android.content.pm.PackageManager;

import javax.inject.Provider;

import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration;

import dagger.internal.Factory;

public final class ManagerFactory implements Factory {

    public final Provider dataFlowProvider;

    public final Provider sdkConfigurationProvider;

    public final Provider modeStateProvider;

    public final Provider contextProvider;

    public final Provider packageManagerProvider;


    /**
     * The configuration and context dependencies are typed as Dagger Factory, which is itself a
     * Provider, so they are stored unchanged in Provider fields.
     */
    public ManagerFactory(Provider dataFlowProvider, Factory sdkConfigurationProvider, Provider modeStateProvider,
    Factory contextProvider, Provider packageManagerProvider) {
        this.dataFlowProvider=dataFlowProvider;
        this.sdkConfigurationProvider=sdkConfigurationProvider;
        this.modeStateProvider=modeStateProvider;
        this.contextProvider=contextProvider;
        this.packageManagerProvider=packageManagerProvider;
    }

    @Override
    public final Object get() {
        Provider provider1 = dataFlowProvider;
        DataFlowProvider dataFlowProvider = (DataFlowProvider)provider1.get();

        provider1 = sdkConfigurationProvider;
        SdkConfiguration sdkProvider = (SdkConfiguration)provider1.get();

        provider1 = modeStateProvider;
        ModeStateHolder modeStateProvider = (ModeStateHolder)provider1.get();

        provider1 = contextProvider;
        Context sdkContext =  (Context)provider1.get();

        provider1 = packageManagerProvider;
        PackageManager packageManager = (PackageManager)provider1.get();

        SdkStartupTask sdkStartupTask =  new SdkStartupTask(dataFlowProvider, sdkProvider, modeStateProvider, sdkContext, packageManager);
        return sdkStartupTask;
    }
}
