package unnamed;

import android.content.Context;

import com.google.android.gms.location.ActivityRecognitionClient;

/**
 * The providers are raw, so get() casts each result. A wrongly typed binding fails with
 * ClassCastException only when get() runs.
 */
public final class StoreFactory implements ProviderFactory2 {
   public final javax.inject.Provider clientProvider;
   public final javax.inject.Provider clockProvider;
   public final javax.inject.Provider contextProvider;
   public final javax.inject.Provider storeProvider;

  public StoreFactory(javax.inject.Provider contextProvider, javax.inject.Provider clientProvider, javax.inject.Provider storeProvider, javax.inject.Provider clockProvider) {
     this.contextProvider = contextProvider;
     this.clientProvider = clientProvider;
     this.storeProvider = storeProvider;
     this.clockProvider = clockProvider;
  }

  public static StoreFactory create(javax.inject.Provider contextProvider, javax.inject.Provider clientProvider, javax.inject.Provider storeProvider, javax.inject.Provider clockProvider) {
      return new StoreFactory(contextProvider, clientProvider, storeProvider, clockProvider);
   }

  public static com.talvario.mobilesdk.drivedetector.internal.datasources.uat.a newInstance(Context context, ActivityRecognitionClient client, BuildInfo buildInfo, PermissionChecker2 permissionChecker) {
      return new com.talvario.mobilesdk.drivedetector.internal.datasources.uat.a(context, client, buildInfo, permissionChecker);
   }

   @Override
   public com.talvario.mobilesdk.drivedetector.internal.datasources.uat.a get() {
      // Field names don't match what they supply: storeProvider must yield BuildInfo and
      // clockProvider a PermissionChecker2. Argument order follows newInstance.
      return newInstance((Context)this.contextProvider.get(), (ActivityRecognitionClient)this.clientProvider.get(), (BuildInfo)this.storeProvider.get(), (PermissionChecker2)this.clockProvider.get());
   }
}
