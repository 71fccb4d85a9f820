/*
 * Dagger module that supplies core storage: two plain SharedPreferences files, one encrypted file,
 * the binding of Identifier, and a session migrator. Qualifiers tell the preference providers
 * apart. The migrator provider uses all three stores plus CoreDatabase DAOs. Through them it moves
 * old session data into the SDK configuration tables.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.internal.AppLogger as AcceleratorAppLogHelper
import com.dratetec.mobilesdk.sensorengine.internal.SuspendAction3
import android.content.Context
import android.content.SharedPreferences
import com.dratetec.mobilesdk.core.internal.database.CoreDatabase
import com.dratetec.mobilesdk.core.internal.session.migration.AcceleratorSessionMigration
import com.dratetec.mobilesdk.core.internal.session.migration.CardinalSessionMigration
import com.dratetec.mobilesdk.core.internal.session.migration.SessionMigrationRunner
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Provider
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import unnamed.CoroutineDispatchers as ProductSource

@Module
internal abstract class StorageModule {

    /**
     * Any request for Identifier receives CompanyIdProvider.
     */
    @Binds
    internal abstract fun bindCompanyIdProvider(impl: CompanyIdProvider): Identifier

    companion object Providers {
        /**
         * The default-qualified sdk-core file, which the Accelerator migration reads.
         */
        @DefaultQualifier
        @Provides
        fun provideSdkCorePreferences(context: Context): SharedPreferences =
            context.getSharedPreferences("sdk-core.prefs", Context.MODE_PRIVATE)

        /**
         * Builds a SessionMigrationRunner over a fixed list: the Cardinal migration first, then
         * the Accelerator migration. The runner gets the migrations in that order. Both migrations
         * and the runner share the same dispatchers and configuration DAO source.
         */
        @Provides
        fun provideSessionMigrator(
            @CoreQualifier3 trueMobilePreferences: SharedPreferences,
            @CoreQualifier encryptedTrueMobilePreferences: Provider<SharedPreferences?>,
            @DefaultQualifier acceleratorPreferences: SharedPreferences,
            companyIdProvider: Identifier,
            database: CoreDatabase,
            dispatchers: ProductSource,
        ): SuspendAction3 {
            val migrations = listOf(
                CardinalSessionMigration(
                    dao = database.getSdkConfigurationDao(),
                    oldCardinalPreferences = trueMobilePreferences,
                    oldEncryptedCardinalPreferences = encryptedTrueMobilePreferences,
                    dispatchers = dispatchers,
                ),
                AcceleratorSessionMigration(
                    dao = database.getSdkConfigurationDao(),
                    installIdDao = database.getInstallIdDao(),
                    acceleratorPreferences = acceleratorPreferences,
                    companyIdProvider = companyIdProvider,
                    dispatchers = dispatchers,
                )
            )

            return SessionMigrationRunner(migrations, dispatchers, database.getSdkConfigurationDao())
        }

        /**
         * Opens an encrypted preferences file whose master key is an AES-256-GCM key from
         * MasterKeys.getOrCreate. Keys are encrypted with AES256-SIV and values with AES256-GCM.
         */
        @CoreQualifier
        @Provides
        fun provideEncryptedPreferences(context: Context): SharedPreferences? {
            return try {
                val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
                EncryptedSharedPreferences.create(
                    "truemotion-cardinal.session.enc",
                    masterKeyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            } catch (e: Throwable) {
                // Every Throwable, including keystore or file errors, is logged at info level
                // only.
                AcceleratorAppLogHelper.logInfo(
                    logSource = "AndroidServiceComponentImpl",
                    message = "Create encrypted preferences error",
                    throwable = e,
                )
                // Returning null instead of throwing means consumers must handle a missing
                // encrypted store.
                null
            }
        }

        /**
         * The unencrypted session file. Together with the encrypted one, it feeds the Cardinal
         * migration.
         */
        @CoreQualifier3
        @Provides
        fun provideSessionPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences("truemotion-cardinal.session", Context.MODE_PRIVATE)
    }
}
