package com.dratetec.mobilesdk.common.internal;

import unnamed.wr2;

public final class RelatedDriverServiceFactory implements wr2 {
   private final javax.inject.Provider<RelatedDriverRepository> repositoryProvider;

   public RelatedDriverServiceFactory(javax.inject.Provider<RelatedDriverRepository> repositoryProvider) {
      this.repositoryProvider = repositoryProvider;
   }

   @Override
   public RelatedDriverService get() {
      return provideService(repositoryProvider.get());
   }

   public static RelatedDriverServiceFactory create(javax.inject.Provider<RelatedDriverRepository> repositoryProvider) {
      return new RelatedDriverServiceFactory(repositoryProvider);
   }

   /**
    * A new RelatedDriverService is built on every call, so each get() returns a distinct instance
    * wrapping whatever repository the provider supplies at that moment.
    */
   public static RelatedDriverService provideService(RelatedDriverRepository repository) {
      return new RelatedDriverService(repository);
   }
}
