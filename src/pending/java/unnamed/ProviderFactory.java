package unnamed;

import javax.inject.Provider;

/**
 * Builds a new BootstrapRunner on every get(). The coordinator is fetched from its provider each
 * time and is not cached here.
 */
public final class ProviderFactory implements ProviderFactory2 {
    public final Provider<BootstrapCoordinator> provider;

    public ProviderFactory(Provider<BootstrapCoordinator> provider) {
        this.provider = provider;
    }

    public static ProviderFactory create(Provider<BootstrapCoordinator> provider) {
        return new ProviderFactory(provider);
    }

    public static BootstrapRunner newInstance(BootstrapCoordinator bootstrapCoordinator) {
        return new BootstrapRunner(bootstrapCoordinator);
    }

    @Override // javax.inject.Provider
    public BootstrapRunner get() {
        return newInstance(this.provider.get());
    }
}
