package unnamed;

import javax.inject.Provider;

public final class TripleProviderFactory implements ProviderFactory2<UiModeTracker> {
  public final Provider<TimeProvider> timeProvider;

  public final Provider<BroadcastSource> broadcastFlowProvider;

  public final Provider<UiModeSource> uiModeWrapperProvider;

  public TripleProviderFactory(Provider<TimeProvider> timeProvider,
      Provider<BroadcastSource> broadcastFlowProvider, Provider<UiModeSource> uiModeWrapperProvider) {
    this.timeProvider = timeProvider;
    this.broadcastFlowProvider = broadcastFlowProvider;
    this.uiModeWrapperProvider = uiModeWrapperProvider;
  }

  @Override
  public UiModeTracker get() {
    // Each call pulls fresh dependencies from all three providers and builds a new tracker.
    return newInstance(timeProvider.get(), broadcastFlowProvider.get(), uiModeWrapperProvider.get());
  }

  public static TripleProviderFactory create(Provider<TimeProvider> timeProvider,
      Provider<BroadcastSource> broadcastFlowProvider, Provider<UiModeSource> uiModeWrapperProvider) {
    // Static entry point that mirrors the constructor with the same three providers.
    return new TripleProviderFactory(timeProvider, broadcastFlowProvider, uiModeWrapperProvider);
  }

  /**
   * Builds a tracker directly from already resolved dependencies, bypassing the providers.
   */
  public static UiModeTracker newInstance(TimeProvider timeProvider, BroadcastSource broadcastFlow,
      UiModeSource uiModeWrapper) {
    return new UiModeTracker(timeProvider, broadcastFlow, uiModeWrapper);
  }
}
