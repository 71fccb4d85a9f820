package com.dratetec.mobilesdk.common.internal;

import dagger.internal.Factory;

public final class RelatedDriverServiceFactory implements Factory {
   private final javax.inject.Provider<RelatedDriverRepository> repositoryProvider;

   public RelatedDriverServiceFactory(javax.inject.Provider<RelatedDriverRepository> repositoryProvider) {
      this.repositoryProvider = repositoryProvider;
   }

   @Override
   public RelatedDriversPolicyManager get() {
      return provideService(repositoryProvider.get());
   }

   public static RelatedDriverServiceFactory create(javax.inject.Provider<RelatedDriverRepository> repositoryProvider) {
      return new RelatedDriverServiceFactory(repositoryProvider);
   }

   /**
    * A new RelatedDriversPolicyManager is built on every call, so each get() returns a distinct instance
    * wrapping whatever repository the provider supplies at that moment.
    */
   public static RelatedDriversPolicyManager provideService(RelatedDriverRepository repository) {
      return new RelatedDriversPolicyManager(repository);
   }
}
