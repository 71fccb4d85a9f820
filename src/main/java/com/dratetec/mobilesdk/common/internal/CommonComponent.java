/*
 * Builds the object graph for the common module, wiring repositories, DAOs, API services and the
 * notification, policy and profile managers from one core instance and one holder.
 * ComponentFactory checks both inputs and constructs CommonComponentImpl, whose constructor fills
 * every provider field in initialize. Providers wrapped in DoubleCheck hand out one cached
 * instance per component, while plain factories build a new object on each get. The three manager
 * accessors read cached providers. coreServices and profileSyncTrigger build new objects on every
 * call, taking the authentication manager straight from the core rather than from a provider.
 */
package com.dratetec.mobilesdk.common.internal;

import android.content.Context;

import com.dratetec.mobilesdk.common.api.notification.NotificationManager;
import com.dratetec.mobilesdk.common.api.policy.PolicyManager;
import com.dratetec.mobilesdk.common.api.profile.ProfileManager;
import com.dratetec.mobilesdk.common.internal.database.CommonDatabase;
import com.dratetec.mobilesdk.core.api.TrueMotionCore;
import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration;
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;
import com.dratetec.mobilesdk.core.internal.Startable2;
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import dagger.internal.InstanceFactory;
import kotlinx.serialization.json.Json;
import dagger.internal.DoubleCheck;
import unnamed.PolicyDependencyFactory;
import dagger.internal.Preconditions;
import com.dratetec.mobilesdk.core.internal.di.module.ProductSourceFactory;
import unnamed.SettingsSourceFactory;
import unnamed.ThirdPartyFactory;

public final class CommonComponent {
  private CommonComponent() {
  }

  /**
   * A new factory is returned on each call, and each graph it creates has its own cached
   * singletons, so two components never share a database or a manager.
   */
  public static AppComponent.AppComponentFactory factory() {
    return new ComponentFactory();
  }

  public static final class ComponentFactory implements AppComponent.AppComponentFactory {
    @Override
    public AppComponent create(TrueMotionCore core, TrueMotionCoreHolder2 module) {
      // Both arguments are checked here, so a null fails at creation with a NullPointerException
      // rather than later inside some provider's get.
      Preconditions.checkNotNull(core);
      Preconditions.checkNotNull(module);
      return new CommonComponentImpl(core, module);
    }
  }

  public static final class CommonComponentImpl implements AppComponent {
    private final CommonComponentImpl self = this;

    /**
     * Kept so the helper methods below can build objects straight from the core without going
     * through the provider fields.
     */
    private final TrueMotionCore core;

    private final TrueMotionCoreHolder2 module;

    /**
     * Every provider field is assigned once in initialize and is null before that call returns.
     */
    private Provider<TrueMotionCoreHolder2> moduleProvider;

    private Provider<TrueMotionCoreConfiguration> configurationProvider;

    private Provider<TrueMotionCore> coreProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<Json> jsonProvider;

    private Provider<Retrofit> retrofitProvider;

    private Provider<DriverPolicyApi> driverPolicyApiProvider;

    private Provider<Context> contextProvider;

    private Provider<CommonDatabase> commonDatabaseProvider;

    private Provider<RelatedDriverDao> profileDaoProvider;

    private Provider<AuthenticationManager> authenticationManagerProvider;

    private Provider<RelatedDriverRepositoryImpl> relatedDriverRepositoryProvider;

    private Provider<RelatedDriversPolicyManager> relatedDriversPolicyManagerProvider;

    private Provider<PolicyManager> policyManagerProvider;

    private Provider<DriverProfileApi> driverProfileApiProvider;

    private Provider<DriverProfileDao> driverProfileDaoProvider;

    private Provider<VehicleDao> vehicleDaoProvider;

    private Provider<DriverProfileRepository2> driverProfileRepositoryProvider;

    private Provider<DriverProfileManagerImpl> entityWrapperProvider;

    private Provider<ProfileManager> profileManagerProvider;

    private Provider<PushPreferencesApi> pushPreferencesApiProvider;

    private Provider<NotificationPreferenceDao> notificationPreferenceDaoProvider;

    private Provider<NotificationPreferencesRepositoryImpl> notificationPreferencesRepositoryProvider;

    private Provider<DefaultNotificationManager> defaultNotificationManagerProvider;

    private Provider<NotificationManager> notificationManagerProvider;

    private CommonComponentImpl(TrueMotionCore coreParam, TrueMotionCoreHolder2 moduleParam) {

      this.core = coreParam;
      this.module = moduleParam;
      // No accessor may run before this call, since every provider field it reads is still null
      // until initialize finishes.
      initialize(coreParam, moduleParam);

    }

    @Override
    public NotificationManager notificationManager() {
      return notificationManagerProvider.get();
    }

    @Override
    public PolicyManager policyManager() {
      return policyManagerProvider.get();
    }

    @Override
    public Startable2 coreServices() {
      // This is not memoized: each call asks DatabaseModule for a new Startable2 built over the
      // shared cached database.
      return ProvidesDriverSessionStoreFactory.provide(AuthenticationManagerFactory.provideAuthenticationManager(core), commonDatabaseProvider.get(), ProductSourceFactory.createInstance());
    }

    @Override
    public ProfileManager profileManager() {
      return profileManagerProvider.get();
    }

    @Override
    public ProfileSyncTrigger profileSyncTrigger() {
      // Each call returns a new AuthenticatedProfileSync with its own repository and backoff
      // policy, so callers that need one shared trigger must keep the instance themselves.
      return createProfileSync();
    }

    private void initialize(final TrueMotionCore coreParam, final TrueMotionCoreHolder2 moduleParam) {
      // The order of assignments matters, because each factory captures the provider references it
      // is given when it is constructed; moving a line above the provider it depends on would hand
      // that factory a null.
      this.moduleProvider = InstanceFactory.create(moduleParam);
      this.configurationProvider = new ConfigurationFactory(moduleProvider);
      this.coreProvider = InstanceFactory.create(coreParam);
      this.okHttpClientProvider = new OkHttpClientFactory(coreProvider);
      // Json and Retrofit are cached, so every API service built from retrofitProvider shares one
      // Retrofit built over one Json instance.
      this.jsonProvider = DoubleCheck.provider(ApiServiceFactory.create());
      this.retrofitProvider = DoubleCheck.provider(new RetrofitFactory(configurationProvider, okHttpClientProvider, jsonProvider));
      this.driverPolicyApiProvider = DoubleCheck.provider(new DriverPolicyApiFactory(retrofitProvider));
      this.contextProvider = new ContextFactory(moduleProvider);
      // The database is cached, but the DAO factories built from it are not, so each DAO get asks
      // that one database for a DAO again.
      this.commonDatabaseProvider = DoubleCheck.provider(new CommonDatabaseFactory(contextProvider));
      this.profileDaoProvider = new ProvidesProfileDaoFactory(commonDatabaseProvider);
      this.authenticationManagerProvider = new AuthenticationManagerFactory(coreProvider);
      this.relatedDriverRepositoryProvider = new ProvidesRelatedDriverRepositoryFactory(driverPolicyApiProvider, profileDaoProvider, authenticationManagerProvider, ProductSourceFactory.create());
      this.relatedDriversPolicyManagerProvider = new RelatedDriverServiceFactory((Provider) relatedDriverRepositoryProvider);
      // Caching here means the related-driver repository and its policy manager below it are built
      // only once, on the first get, even though those lower providers are not cached themselves.
      this.policyManagerProvider = DoubleCheck.provider(new PolicyManagerFactory((Provider) relatedDriversPolicyManagerProvider, moduleProvider, SettingsSourceFactory.create(), PolicyDependencyFactory.create()));
      this.driverProfileApiProvider = DoubleCheck.provider(new RetrofitServiceFactory(retrofitProvider));
      this.driverProfileDaoProvider = new ProvidesDriverProfileDaoFactory(commonDatabaseProvider);
      this.vehicleDaoProvider = new ProvidesVehicleDaoFactory(commonDatabaseProvider);
      this.driverProfileRepositoryProvider = new ServiceBundleFactory(driverProfileApiProvider, driverProfileDaoProvider, vehicleDaoProvider, authenticationManagerProvider, configurationProvider, ThirdPartyFactory.create(), ProductSourceFactory.create());
      this.entityWrapperProvider = new EntityWrapperFactory((Provider) driverProfileRepositoryProvider);
      this.profileManagerProvider = DoubleCheck.provider(new ProfileManagerFactory((Provider) entityWrapperProvider, moduleProvider, SettingsSourceFactory.create()));
      this.pushPreferencesApiProvider = DoubleCheck.provider(new PushPreferencesApiFactory(retrofitProvider));
      this.notificationPreferenceDaoProvider = new ProvidesNotificationDaoFactory(commonDatabaseProvider);
      // The same factory object serves as the repository provider field and as the input to the
      // default notification manager factory, so both read from one provider.
      AuthSessionFactory notificationPreferencesRepositoryFactory = new AuthSessionFactory(pushPreferencesApiProvider, notificationPreferenceDaoProvider, authenticationManagerProvider, ProductSourceFactory.create());
      this.notificationPreferencesRepositoryProvider = notificationPreferencesRepositoryFactory;
      this.defaultNotificationManagerProvider = new ProvidesDefaultNotificationManagerFactory(notificationPreferencesRepositoryFactory);
      // The notification manager is cached, so its default manager and repository are created
      // once, on the first get.
      this.notificationManagerProvider = DoubleCheck.provider(new NotificationManagerFactory((Provider) defaultNotificationManagerProvider, moduleProvider, SettingsSourceFactory.create()));
    }

    private AuthenticatedProfileSync createProfileSync() {
      // A new repository is built here on each call instead of reusing
      // driverProfileRepositoryProvider.
      return new AuthenticatedProfileSync(AuthenticationManagerFactory.provideAuthenticationManager(core), createDriverProfileRepository(), new DefaultBackoffPolicy());
    }

    private AuthenticationManager getAuthenticationManager() {
      return AuthenticationManagerFactory.provideAuthenticationManager(core);
    }

    /**
     * The DAO comes from the cached database, so it is tied to the same database instance as the
     * provider-built DAOs.
     */
    private VehicleDao getVehicleDao() {
      return ProvidesVehicleDaoFactory.provide(commonDatabaseProvider.get());
    }

    private DriverProfileDao getDriverProfileDao() {
      return ProvidesDriverProfileDaoFactory.provide(commonDatabaseProvider.get());
    }

    private TrueMotionCoreConfiguration getConfiguration() {
      return ConfigurationFactory.provideConfiguration(module);
    }

    private DriverProfileRepository2 createDriverProfileRepository() {
      // The repository is built here from the same inputs that driverProfileRepositoryProvider
      // receives, but by direct construction: the API service comes from the cached provider,
      // while the DAOs, authentication manager and configuration are fetched afresh.
      return new DriverProfileRepository2(driverProfileApiProvider.get(), getDriverProfileDao(), getVehicleDao(), AuthenticationManagerFactory.provideAuthenticationManager(core), ConfigurationFactory.provideConfiguration(module), ThirdPartyFactory.createInstance(), ProductSourceFactory.createInstance());
    }
  }
}
