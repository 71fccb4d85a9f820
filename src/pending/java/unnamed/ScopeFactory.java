/*
 * Factory that builds a CoarseSpeedMonitor through the module's provide method, reading config and
 * event source from two providers on every get and caching nothing.
 */
package unnamed;

import javax.inject.Provider;

public final class ScopeFactory implements Factory {
    public final Provider<CoarseSpeedMonitor.Config> configProvider;
    public final Provider<EventFlowSource> dispatcherProvider;

    public ScopeFactory(Provider<CoarseSpeedMonitor.Config> provider, Provider<EventFlowSource> provider2) {
        this.configProvider = provider;
        this.dispatcherProvider = provider2;
    }

    public static ScopeFactory create(Provider<CoarseSpeedMonitor.Config> provider, Provider<EventFlowSource> provider2) {
        return new ScopeFactory(provider, provider2);
    }

    /**
     * Callable without a factory instance; a null from the module fails in the precondition check
     * instead of being returned.
     */
    public static CoarseSpeedMonitor newInstance(CoarseSpeedMonitor.Config config, EventFlowSource eventFlowSource) {
        // The module result passes through Preconditions.checkNotNullFromProvides before the cast, so it must be a
        // CoarseSpeedMonitor.
        return (CoarseSpeedMonitor) Preconditions.checkNotNullFromProvides(FactoryBindingsModule.Companion.provideCoarseSpeedMonitor(config, eventFlowSource));
    }

    @Override // javax.inject.Provider
    public CoarseSpeedMonitor get() {
        // Argument order matters: the first comes from configProvider and the second from
        // dispatcherProvider.
        return newInstance(this.configProvider.get(), this.dispatcherProvider.get());
    }
}
