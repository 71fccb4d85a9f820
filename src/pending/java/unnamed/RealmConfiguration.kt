/*
 * Describes a Realm's name, path and schema factory, and provides a base builder that holds the
 * options used to open it. The builder's constructor rejects any schema class that has no entry in
 * RealmObjectCompanionRegistry, so a bad schema fails as soon as the builder is created. The
 * setters check their input with require, which throws IllegalArgumentException, and they return
 * the builder so calls can be chained.
 */
package unnamed

import kotlin.reflect.KClass

public interface RealmConfiguration {
    public val name: String

    public val path: String

    public val schemaFactory: SchemaFactory

    @Suppress("MemberNameEqualsClassName")
    public abstract class RealmConfigurationBuilder
    constructor(
        schema: Set<KClass<out BaseRealmObject>> = setOf()
    ) {
        public var schemaVersion: Long = 0L
        public var encryptionKey: ByteArray? = null
        public var compactor: Compactor? = null
        public var isReady: Boolean = false
        public val schema: Set<KClass<out BaseRealmObject>> = schema
        public var maxNumberOfActiveVersions: Long = Long.MAX_VALUE
        public val syncConfig: SyncConfiguration? = null
        public val schemaFactory: SchemaFactory? = null
        public var initialDataBlock: ConfigurationBlock? = null
        public var migrationBlock: ConfigurationBlock? = null

        init {
            for (kc in schema) {
                if (RealmObjectCompanionRegistry.find(kc) == null) {
                    throw IllegalArgumentException(
                        """Only subclasses of RealmObject and EmbeddedRealmObject are allowed in the schema. Found: ${kc.qualifiedName}. If ${kc.qualifiedName} is a valid subclass: This class has not been modified by the Realm Compiler Plugin. Has the Realm Gradle Plugin been applied to the project with this model class?"""
                    )
                }
            }
        }

        // Rejects an empty name, any name that contains the platform path separator, and the bare
        // name '.realm'. A name such as 'data.realm' passes.
        public fun validateName(name: String) {
            require(name.isNotEmpty()) { "A non-empty filename must be provided." }
            require(
                !name.contains(FileSeparators.separator)
            ) {
                "Name cannot contain path separator '${FileSeparators.separator}': '$name'"
            }
            require(name != ".realm") { "'.realm' is not a valid filename" }
        }

        public fun setEncryptionKey(encryptionKey: ByteArray): RealmConfigurationBuilder {
            this.encryptionKey = checkEncryptionKey(encryptionKey)
            return this
        }

        // Only the length is checked. A 64-byte key is returned unchanged, while a 32-byte key
        // throws with its size in the message.
        public fun checkEncryptionKey(encryptionKey: ByteArray): ByteArray {
            require(encryptionKey.size == 64) {
                "The provided key must be 64 bytes. The provided key was ${encryptionKey.size} bytes."
            }
            return encryptionKey
        }

        // Version 0 and higher are accepted, while -1 throws before the field is changed.
        public fun setSchemaVersion(schemaVersion: Long): RealmConfigurationBuilder {
            require(schemaVersion >= 0) { "Realm schema version numbers must be 0 (zero) or higher. Yours was: $schemaVersion" }
            this.schemaVersion = schemaVersion
            return this
        }

        // This empty hook does nothing here, and subclasses may override it.
        public open fun finish() {}
    }
}
