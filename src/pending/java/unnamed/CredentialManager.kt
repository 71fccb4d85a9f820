package unnamed

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import com.okta.authfoundation.client.j
import java.util.Collections
import java.util.UUID

/**
 * Manager for discovering, creating, and interacting with credentials.
 *
 * Once you have a reference to a [CredentialManager] instance, you can interact with the credentials
 * scoped to this instance. For example:
 * - Create a new credential with [createCredential]
 * - Get a list of existing credentials with [listCredentials]
 */
public class CredentialManager internal constructor(
    public val client: j,
    private val storage: m19
) {

    public companion object {

        /**
         * Creates a new instance of a [CredentialManager] for this client, with a storage set up
         * from [context] and [keyGenParameterSpec].
         */
        public fun j.create(
            context: Context,
            keyGenParameterSpec: KeyGenParameterSpec = fv4.a
        ): CredentialManager {
            val credentialStorage = z78(e().l(), e().k(), e().i(), context, keyGenParameterSpec)

            return CredentialManager(
                client = this,
                storage = credentialStorage
            )
        }
    }

    /**
     * fetchCredentialsFromStorage fills this cache. AlwaysTruePredicate accepts any list it holds.
     */
    private val credentialsCache = uy0(this::fetchCredentialsFromStorage, AlwaysTruePredicate)

    /**
     * Creates a new credential with a randomly generated ID, persists its ID to storage, and emits an
     * event with the newly created credential.
     *
     * @return the credential that was just created
     */
    public suspend fun createCredential(): sk1 {
        // The ID is a random UUID. It is not checked against existing credentials.
        val uuid: String = UUID.randomUUID().toString()
        val credential = sk1(client, storage, this, uuid)
        // Order: the credential enters the cache first, then its ID is persisted, then the event
        // is emitted. If storage.c throws, the cache already holds the credential and no event is
        // sent.
        credentialsCache.l().add(credential)

        storage.c(uuid)
        client.e().i().a(uk1(credential))

        return credential
    }

    private suspend fun fetchCredentialsFromStorage(): MutableList<sk1> {
        val all = storage.b().map {
            sk1(client, storage, this, it.a(), it.c(), it.b().toMap())
        }

        // Wrapped in a synchronized list, so individual add calls from createCredential are
        // serialized.
        return Collections.synchronizedList(all.toMutableList())
    }

    /**
     * Returns a list of all existing credentials persisted in this storage.
     */
    public suspend fun listCredentials(): List<sk1> {
        // Returns a copy. Callers cannot change the cache, and later additions do not appear in
        // it.
        return credentialsCache.l().toMutableList()
    }
}
