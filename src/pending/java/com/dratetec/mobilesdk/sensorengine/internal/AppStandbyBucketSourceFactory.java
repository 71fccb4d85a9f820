/*
 * Supplies an AppStandbyBucketSource on each get by handing the injected delegate provider and the
 * fixed BucketDependencyHolder.factory to ApiVersionSelector.selectAppStandbyBucket. A null result
 * is rejected through Dagger's checkNotNullFromProvides.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class AppStandbyBucketSourceFactory implements Provider {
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
        // The Provider objects themselves are passed, not their values, so which one is used is
        // decided inside selectAppStandbyBucket. A null selection throws before the cast.
        return (AppStandbyBucketSource) Preconditions.checkNotNullFromProvides(ApiVersionSelector.selectAppStandbyBucket(this.delegateProvider, this.dependencyProvider));
    }

}
