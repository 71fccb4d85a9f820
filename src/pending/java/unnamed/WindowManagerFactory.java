package unnamed;

import android.view.WindowManager;

import javax.inject.Provider;

public final class WindowManagerFactory implements ProviderFactory2<WindowStateMonitor> {
  public final Provider<BroadcastFlow> broadcastFlowProvider;

  public final Provider<WindowManager> windowManagerProvider;

  public WindowManagerFactory(Provider<BroadcastFlow> broadcastFlowProvider,
      Provider<WindowManager> windowManagerProvider) {
    this.broadcastFlowProvider = broadcastFlowProvider;
    this.windowManagerProvider = windowManagerProvider;
  }

  @Override
  public WindowStateMonitor get() {
    // Each call resolves both providers and builds a new monitor.
    return newInstance(broadcastFlowProvider.get(), windowManagerProvider.get());
  }

  public static WindowManagerFactory create(Provider<BroadcastFlow> broadcastFlowProvider,
      Provider<WindowManager> windowManagerProvider) {
    // Static entry point that mirrors the constructor with the same two providers.
    return new WindowManagerFactory(broadcastFlowProvider, windowManagerProvider);
  }

  /**
   * Builds a monitor directly from resolved dependencies without going through providers.
   */
  public static WindowStateMonitor newInstance(BroadcastFlow broadcastFlow, WindowManager windowManager) {
    return new WindowStateMonitor(broadcastFlow, windowManager);
  }
}
