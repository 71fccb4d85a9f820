/*
 * Wires the UBI part of the SDK together. The Builder checks the core, the UBI configuration and
 * the core holder, then passes them to TrueMotionUbiComponentImpl, whose constructor builds the
 * whole provider graph once in initialize. From the core holder the graph derives a Context and
 * one UbiDatabase. From the core configuration, HTTP client and Json it builds one Retrofit that
 * backs every remote API. The trip, discount, score and distraction-breakdown getters return
 * memoized managers, while getCoreComponent goes through ManagerFactory on each call.
 */
package com.dratetec.mobilesdk.ubi.internal;

import android.content.Context;

import com.dratetec.mobilesdk.core.api.TrueMotionCore;
import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration;
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager;
import com.dratetec.mobilesdk.core.internal.Startable2;
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;
import com.dratetec.mobilesdk.ubi.api.TrueMotionUbiConfiguration;
import com.dratetec.mobilesdk.ubi.api.discount.DiscountManager;
import com.dratetec.mobilesdk.ubi.api.distraction.DistractionBreakdownManager;
import com.dratetec.mobilesdk.ubi.api.score.ScoreManager;
import com.dratetec.mobilesdk.ubi.api.trip.TripManager;
import com.dratetec.mobilesdk.ubi.internal.database.UbiDatabase;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import unnamed.SettingsSourceFactory;
import unnamed.ExecutorFactory;
import dagger.internal.InstanceFactory;
import kotlinx.serialization.json.Json;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import com.dratetec.mobilesdk.core.internal.di.module.ProductSourceFactory;

/**
 * Only a static entry point and nested classes live here; the private constructor means the class
 * itself is never instantiated.
 */
public final class UbiComponent {
  private UbiComponent() {
  }

  /**
   * Returns a fresh Builder. Each component it creates has its own memoized providers, so the
   * database, Retrofit and managers are cached per component.
   */
  public static TrueMotionUbiComponent.Factory builder() {
    return new Builder();
  }

  public static final class Builder implements TrueMotionUbiComponent.Factory {
    private Builder() {
    }

    /**
     * Every argument is null-checked before construction. A missing dependency therefore fails
     * here with NullPointerException, not later when a provider first reads it.
     */
    @Override
    public TrueMotionUbiComponent create(TrueMotionCore trueMotionCore,
        TrueMotionUbiConfiguration configuration, TrueMotionCoreHolder2 coreHolder2) {
      Preconditions.checkNotNull(trueMotionCore);
      Preconditions.checkNotNull(configuration);
      Preconditions.checkNotNull(coreHolder2);
      return new TrueMotionUbiComponentImpl(trueMotionCore, configuration, coreHolder2);
    }
  }

  /**
   * DoubleCheck-wrapped fields create their object on the first get() and return it afterwards.
   * The other provider fields call their factory again on each get().
   */
  public static final class TrueMotionUbiComponentImpl implements TrueMotionUbiComponent {
    private final TrueMotionUbiComponentImpl trueMotionUbiComponentImpl = this;

    private final TrueMotionCore trueMotionCore;

    private Provider<TrueMotionCore> trueMotionCoreProvider;

    private Provider<AuthenticationManager> getAuthenticationManagerProvider;

    private Provider<TrueMotionUbiConfiguration> trueMotionUbiConfigurationProvider;

    private Provider<TrueMotionCoreHolder2> trueMotionCoreHolder2Provider;

    private Provider<Context> getContextProvider;

    private Provider<UbiDatabase> getUbiDatabaseProvider;

    private Provider<TripDao> getTripDaoProvider2;

    private Provider<TrueMotionCoreConfiguration> coreConfigurationProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<Json> jsonProvider;

    private Provider<Retrofit> getRetrofitProvider;

    private Provider<TripApi2> getTripApiProvider;

    private Provider<TripApi> tripApiProvider;

    private Provider tripRepositoryImplProvider;

    private Provider<TripManagerImpl> tripGatewayFactoryProvider;

    private Provider<TripManager> tripManagerProvider;

    private Provider<DiscountStore> getTripDaoProvider;

    private Provider<DiscountItemStore> getSessionDaoProvider;

    private Provider<DriverDiscountsApi> sessionApiProvider;

    private Provider<DiscountRepositoryImpl> sessionRepositoryImplProvider;

    private Provider<DiscountManagerImpl> discountManagerImplFactoryProvider;

    private Provider<DiscountManager> discountManagerProvider;

    private Provider<DrivingScoreStore> drivingScoreDaoProvider;

    private Provider<DrivingScoreApi> getDrivingScoreApiProvider;

    private Provider getSdkScoreRepositoryProvider;

    private Provider<ScoreManagerImpl> sdkScoreRepositoryProvider;

    private Provider<ScoreManager> scoreManagerProvider;

    private Provider<DriverUbiApi> driverUbiApiProvider;

    private Provider timeSourceProvider;

    private Provider<DistractionBreakdownManagerImpl> accountSdkClientProvider;

    private Provider<DistractionBreakdownManager> accountManagerProvider;

    private TrueMotionUbiComponentImpl(TrueMotionCore trueMotionCoreParam,
        TrueMotionUbiConfiguration trueMotionUbiConfigurationParam,
        TrueMotionCoreHolder2 trueMotionCoreHolder2Param) {
      this.trueMotionCore = trueMotionCoreParam;
      initialize(trueMotionCoreParam, trueMotionUbiConfigurationParam, trueMotionCoreHolder2Param);
    }

    /**
     * Not cached: each call asks AuthenticationManagerFactory again.
     */
    private AuthenticationManager getAuthenticationManager() {
      return AuthenticationManagerFactory.provideAuthenticationManager(trueMotionCore);
    }

    // Builds the provider graph; shared dependencies are wrapped so they are created only once.
    @SuppressWarnings("unchecked")
    private void initialize(final TrueMotionCore trueMotionCoreParam,
        final TrueMotionUbiConfiguration trueMotionUbiConfigurationParam,
        final TrueMotionCoreHolder2 trueMotionCoreHolder2Param) {
      // Each factory captures the provider fields it depends on when it is constructed, so these
      // lines must stay in this order. Moving a line above the lines whose fields it reads would
      // hand a still-null field to the factory.
      this.trueMotionCoreProvider = InstanceFactory.create(trueMotionCoreParam);
      this.getAuthenticationManagerProvider = new AuthenticationManagerFactory(trueMotionCoreProvider);
      this.trueMotionUbiConfigurationProvider = InstanceFactory.create(trueMotionUbiConfigurationParam);
      this.trueMotionCoreHolder2Provider = InstanceFactory.create(trueMotionCoreHolder2Param);
      this.getContextProvider = new ContextFactory(trueMotionCoreHolder2Provider);
      // Memoized so that every store and DAO provider below reads from one database object per
      // component.
      this.getUbiDatabaseProvider = DoubleCheck.provider(new UbiDatabaseFactory(getContextProvider));
      this.getTripDaoProvider2 = new TripDaoProviderFactory(getUbiDatabaseProvider);
      this.coreConfigurationProvider = new CoreConfigurationFactory(trueMotionCoreHolder2Provider);
      this.okHttpClientProvider = new OkHttpClientFactory(trueMotionCoreProvider);
      this.jsonProvider = DoubleCheck.provider(JsonFactory.create());
      // One Retrofit per component. coreConfigurationProvider and okHttpClientProvider are not
      // memoized, but nothing besides this provider reads them.
      this.getRetrofitProvider = DoubleCheck.provider(new RetrofitFactory(coreConfigurationProvider, okHttpClientProvider, jsonProvider));
      this.getTripApiProvider = DoubleCheck.provider(new RetrofitServiceFactory(getRetrofitProvider));
      this.tripApiProvider = DoubleCheck.provider(new TripApiFactory(getRetrofitProvider));
      // These unscoped trip providers are reached only through the memoized tripManagerProvider
      // below, which also takes the core holder and a settings source.
      this.tripRepositoryImplProvider = new UbiSdkFactory(getAuthenticationManagerProvider, trueMotionUbiConfigurationProvider, getTripDaoProvider2, getTripApiProvider, tripApiProvider, ExecutorFactory.create(), ProductSourceFactory.create());
      this.tripGatewayFactoryProvider = new ScoreStoreFactory(tripRepositoryImplProvider);
      this.tripManagerProvider = DoubleCheck.provider(new TripManagerFactory(tripGatewayFactoryProvider, trueMotionCoreHolder2Provider, SettingsSourceFactory.create()));
      // The discount chain uses the shared database for both stores and the shared Retrofit for
      // its API, and is cached only at the DiscountManagerFactory level.
      this.getTripDaoProvider = new TripDaoFactory(getUbiDatabaseProvider);
      this.getSessionDaoProvider = new SessionDaoFactory(getUbiDatabaseProvider);
      this.sessionApiProvider = DoubleCheck.provider(new DriverDiscountsApiFactory(getRetrofitProvider));
      this.sessionRepositoryImplProvider = new UbiSessionFactory(getAuthenticationManagerProvider, getTripDaoProvider, getSessionDaoProvider, sessionApiProvider, ExecutorFactory.create());
      this.discountManagerImplFactoryProvider = new DiscountManagerImplFactory(sessionRepositoryImplProvider);
      this.discountManagerProvider = DoubleCheck.provider(new DiscountManagerFactory(discountManagerImplFactoryProvider, trueMotionCoreHolder2Provider, SettingsSourceFactory.create()));
      this.drivingScoreDaoProvider = new ScoreDaoFactory(getUbiDatabaseProvider);
      this.getDrivingScoreApiProvider = DoubleCheck.provider(new DrivingScoreApiFactory(getRetrofitProvider));
      // getSdkScoreRepositoryProvider, tripRepositoryImplProvider and timeSourceProvider are raw
      // Provider types. Passing them into typed constructors is the unchecked conversion that
      // initialize suppresses.
      this.getSdkScoreRepositoryProvider = new UbiCoordinatorFactory(getAuthenticationManagerProvider, drivingScoreDaoProvider, getDrivingScoreApiProvider, ProductSourceFactory.create());
      this.sdkScoreRepositoryProvider = new LocalStoreFactory(getSdkScoreRepositoryProvider);
      // PassbookResult receives the score chain, the core holder and a settings source, and its
      // DoubleCheck wrapper gives one ScoreManager per component.
      this.scoreManagerProvider = DoubleCheck.provider(new PassbookResult(sdkScoreRepositoryProvider, trueMotionCoreHolder2Provider, SettingsSourceFactory.create()));
      this.driverUbiApiProvider = DoubleCheck.provider(new DriverUbiApiFactory(getRetrofitProvider));
      // timeSourceProvider holds a TripAuthFactory, which builds a new repository on each get().
      // It is read only through ConfigStoreFactory and the memoized
      // DistractionBreakdownManagerFactory.
      this.timeSourceProvider = new TripAuthFactory(getAuthenticationManagerProvider, driverUbiApiProvider, ProductSourceFactory.create());
      this.accountSdkClientProvider = new ConfigStoreFactory(timeSourceProvider);
      this.accountManagerProvider = DoubleCheck.provider(new DistractionBreakdownManagerFactory(accountSdkClientProvider, trueMotionCoreHolder2Provider));
    }

    @Override
    public TripManager getTripManager() {
      // The first call builds the trip chain; later calls return the same TripManager.
      return tripManagerProvider.get();
    }

    @Override
    public DistractionBreakdownManager getDistractionBreakdownManager() {
      return accountManagerProvider.get();
    }

    @Override
    public Startable2 getCoreComponent() {
      // Unlike the other getters, this is not memoized. Each call runs ManagerFactory.provide with
      // a new authentication manager lookup, the shared database and
      // ProductSourceFactory.instance(), and it throws NullPointerException if DatabaseModule
      // returns null.
      return ManagerFactory.provide(getAuthenticationManager(), getUbiDatabaseProvider.get(), ProductSourceFactory.instance());
    }

    @Override
    public ScoreManager getScoreManager() {
      // The first call builds the score chain; later calls return the same ScoreManager.
      return scoreManagerProvider.get();
    }

    @Override
    public DiscountManager getDiscountManager() {
      // The first call builds the discount chain; later calls return the same DiscountManager.
      return discountManagerProvider.get();
    }
  }
}
