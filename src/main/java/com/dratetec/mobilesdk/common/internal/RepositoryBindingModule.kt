/*
 * Tells Dagger which class to supply for each of three repository interfaces, so injecting an
 * interface yields its bound class, which must itself be injectable.
 */
package com.dratetec.mobilesdk.common.internal

import dagger.Binds
import dagger.Module

@Module
internal abstract class RepositoryBindingModule {

    @Binds
    abstract fun bindSettingsRepository(
        impl: RelatedDriverRepositoryImpl,
    ): RelatedDriverRepository

    @Binds
    abstract fun bindDataRepository(
        impl: DriverProfileRepository2,
    ): DriverProfileRepository

    @Binds
    abstract fun bindNotificationPreferencesRepository(
        impl: NotificationPreferencesRepositoryImpl,
    ): NotificationPreferencesRepository
}
