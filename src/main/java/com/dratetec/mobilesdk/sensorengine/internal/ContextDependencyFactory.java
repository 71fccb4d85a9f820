/*
 * Builds a new ModelDownloadJob on each get() call from five injected providers. Four of them are
 * resolved at call time, and the fifth is handed to the job as a Provider itself.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.content.Context;

import javax.inject.Provider;

import com.dratetec.mobilesdk.sensorengineinterface.internal.ErrorMapper;

import javax.inject.Provider;

public final class ContextDependencyFactory implements Provider {
    public final Provider modelDownloadServiceProvider;
    public final Provider contextProvider;
    public final Provider dataFlowProviderProvider;
    public final Provider lazyProvider;
    public final Provider errorMapperProvider;

    /**
     * Arguments are stored in a different order than the fields are declared: the first goes to
     * contextProvider and the LazyProviderFactory to modelDownloadServiceProvider.
     */
    public ContextDependencyFactory(Provider providerFactory2, LazyProviderFactory lazyProviderFactory, Provider provider, Provider provider2, Provider providerFactory3) {
        this.contextProvider = providerFactory2;
        this.modelDownloadServiceProvider = lazyProviderFactory;
        this.lazyProvider = provider;
        this.dataFlowProviderProvider = provider2;
        this.errorMapperProvider = providerFactory3;
    }

    @Override
    public final Object get() {
        Context context = (Context) this.contextProvider.get();
        ModelDownloadService modelDownloadService = (ModelDownloadService) this.modelDownloadServiceProvider.get();
        // Passed to the job unresolved, unlike the other four dependencies, which are fetched with
        // get() here.
        Provider provider = this.lazyProvider;
        DataFlowProvider dataFlowProvider = (DataFlowProvider) this.dataFlowProviderProvider.get();
        ErrorMapper errorMapper = (ErrorMapper) this.errorMapperProvider.get();
        return new ModelDownloadJob(context, modelDownloadService, provider, dataFlowProvider, errorMapper);
    }
}
