package com.dratetec.mobilesdk.common.internal;

import com.dratetec.mobilesdk.common.api.policy.PolicyManager;
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2;

import unnamed.Crypto;
import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Same shape as NotificationManagerFactory, with a fourth provider for Crypto. Every get() pulls a
 * fresh value from all four providers and caches nothing.
 */
public final class PolicyManagerFactory implements Factory {
   private final javax.inject.Provider<PolicyManager> policyManagerProvider;

   private final javax.inject.Provider<TrueMotionCoreHolder2> coreProvider;

   private final javax.inject.Provider<CoroutineScope> keyProvider;

   private final javax.inject.Provider<Crypto> policyDependencyProvider;

   public PolicyManagerFactory(
         javax.inject.Provider<PolicyManager> policyManagerProvider,
         javax.inject.Provider<TrueMotionCoreHolder2> coreProvider,
         javax.inject.Provider<CoroutineScope> keyProvider,
         javax.inject.Provider<Crypto> policyDependencyProvider
   ) {
      this.policyManagerProvider = policyManagerProvider;
      this.coreProvider = coreProvider;
      this.keyProvider = keyProvider;
      this.policyDependencyProvider = policyDependencyProvider;
   }

   @Override
   public PolicyManager get() {
      return providePolicyManager(policyManagerProvider.get(), coreProvider.get(), keyProvider.get(), policyDependencyProvider.get());
   }

   public static PolicyManagerFactory create(
         javax.inject.Provider<PolicyManager> policyManagerProvider,
         javax.inject.Provider<TrueMotionCoreHolder2> coreProvider,
         javax.inject.Provider<CoroutineScope> keyProvider,
         javax.inject.Provider<Crypto> policyDependencyProvider
   ) {
      return new PolicyManagerFactory(policyManagerProvider, coreProvider, keyProvider, policyDependencyProvider);
   }

   /**
    * The arguments are passed to ApiManagerModule.policyManager by position, so their order here
    * must follow its parameter order. The module result goes through Preconditions.checkNotNullFromProvides before it is handed
    * back.
    */
   public static PolicyManager providePolicyManager(
         PolicyManager policyManager,
         TrueMotionCoreHolder2 core,
         CoroutineScope key,
         Crypto policyDependency
   ) {
      return Preconditions.checkNotNullFromProvides(ApiManagerModule.INSTANCE.policyManager(policyManager, core, key, policyDependency));
   }
}
