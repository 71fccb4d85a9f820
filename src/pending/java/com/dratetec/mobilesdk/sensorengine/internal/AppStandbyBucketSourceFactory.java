package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;
import unnamed.nz6;

public final class AppStandbyBucketSourceFactory implements ProviderFactory2 {
    public final Provider delegateProvider;
    public final Provider dependencyProvider;

    public AppStandbyBucketSourceFactory(Provider delegateProvider) {
        this.delegateProvider = delegateProvider;
        // The dependency is fixed to BucketDependencyHolder.factory; only the delegate is injected
        // through the constructor.
        this.dependencyProvider = BucketDependencyHolder.factory;
    }

    @Override
    public final Object get() {
        return (AppStandbyBucketSource) nz6.d(ApiVersionSelector.selectAppStandbyBucket(this.delegateProvider, this.dependencyProvider));
    }

}
