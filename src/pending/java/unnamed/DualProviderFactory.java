package unnamed;

import javax.inject.Provider;

public final class DualProviderFactory implements ProviderFactory2<MissingPermissionsRepository> {
  public final Provider<PermissionChecker> permissionCheckerProvider;

  public final Provider<RequiredPermissionManager> requiredPermissionManagerProvider;

  public DualProviderFactory(Provider<PermissionChecker> permissionCheckerProvider,
      Provider<RequiredPermissionManager> requiredPermissionManagerProvider) {
    this.permissionCheckerProvider = permissionCheckerProvider;
    this.requiredPermissionManagerProvider = requiredPermissionManagerProvider;
  }

  @Override
  public MissingPermissionsRepository get() {
    // Each call resolves both providers and builds a new repository.
    return newInstance(permissionCheckerProvider.get(), requiredPermissionManagerProvider.get());
  }

  public static DualProviderFactory create(Provider<PermissionChecker> permissionCheckerProvider,
      Provider<RequiredPermissionManager> requiredPermissionManagerProvider) {
    // Static entry point that mirrors the constructor with the same two providers.
    return new DualProviderFactory(permissionCheckerProvider, requiredPermissionManagerProvider);
  }

  /**
   * Builds a repository directly from resolved dependencies, bypassing the providers.
   */
  public static MissingPermissionsRepository newInstance(PermissionChecker permissionChecker,
      RequiredPermissionManager requiredPermissionManager) {
    return new MissingPermissionsRepository(permissionChecker, requiredPermissionManager);
  }
}
