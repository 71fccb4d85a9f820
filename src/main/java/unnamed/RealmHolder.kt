/*
 * Owns the single shared Realm for the app. The database is opened lazily from the encryption key
 * that the latest createRealmConfiguration call recorded. getRealm and deleteRealm are
 * synchronized on this holder. getRealm needs createRealmConfiguration to have run first. Deletion
 * closes the open Realm and deletes it through its configuration. When no Realm is open and force
 * is set, deletion falls back to removing matching files from filesDir.
 */
package unnamed

import android.content.Context
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration

import java.io.File

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RealmHolder @Inject constructor(
    context: Context,
    private val createRealmConfigurationUseCase: CreateRealmConfigurationUseCase
) {
    private val filesDir: File = context.filesDir
    private var realmEncryptionKey: ByteArray? = null
    private var realm: Realm? = null

    /**
     * Records the key so that getRealm can reopen the database later, then builds the
     * configuration through the use case.
     */
    fun createRealmConfiguration(encryptionKey: ByteArray): RealmConfiguration {
        Logger.debug("createRealmConfiguration, realmEncryptionKey=$encryptionKey")
        this.realmEncryptionKey = encryptionKey
        return createRealmConfigurationUseCase.execute(encryptionKey)
    }

    @Synchronized
    fun deleteRealm(force: Boolean) {
        Logger.debug("deleteRealm, realmEncryptionKey=$realmEncryptionKey")

        // With force set and nothing open, there is no configuration to delete through, so
        // matching files are removed by name. Without force and with no open Realm, the else
        // branch only clears the key and reference.
        if (force && realm == null) {
            deleteRealmFiles()
        } else {
            // The configuration is read before close so the files can still be located afterwards.
            // Clearing the key means getRealm throws until createRealmConfiguration runs again.
            val configuration = realm?.configuration
            realm?.close()
            configuration?.let { Realm.deleteRealm(it) }

            realmEncryptionKey = null
            realm = null
        }
    }

    private fun deleteRealmFiles() {
        Logger.debug("start deleteRealmFiles")
        filesDir.listFiles()?.forEach {
            // Matches names such as "db.realm", "db.realm.lock" and directories like
            // "db.realm.management". The directories go through deleteFileRecursively.
            if (it.name.contains(".realm.") || it.name.endsWith(".realm")) {
                deleteFileRecursively(it)
                Logger.debug("Deleted ${it.name}")
            } else {
                Logger.warn("Skipped ${it.name}")
            }
        }
    }

    // Deletes the children of a directory before the directory itself.
    private fun deleteFileRecursively(file: File) {
        if (file.isDirectory) {
            file.listFiles()?.forEach { deleteFileRecursively(it) }
        }
        file.delete()
    }

    @Synchronized
    fun getRealm(): Realm {
        Logger.debug("getRealm")
        if (realm == null) {
            // A key must have been recorded by createRealmConfiguration, otherwise this throws.
            val encryptionKey = realmEncryptionKey ?: throw IllegalStateException("Realm encryption key is null")
            try {
                // If opening fails, the matching files are wiped and the open is retried once. A
                // second failure propagates to the caller.
                realm = Realm.open(createRealmConfiguration(encryptionKey))
            } catch (e: Exception) {
                Logger.error(e)
                deleteRealmFiles()
                realm = Realm.open(createRealmConfiguration(encryptionKey))
            }
        }

        // Not null here, since realm was either already set or just assigned above.
        return realm!!
    }
}
