/*
 * Builds a Realm configuration that forwards every setting to BaseRealmConfiguration unchanged
 * except two: the resetSchema flag picks the schema mode, and deleting the realm when a migration
 * is needed is always off. It also exposes resetSchema through ResettableConfiguration so callers
 * can read back which mode was chosen.
 */
package unnamed

import kotlin.reflect.KClass

public class ResettableRealmConfiguration constructor(
    directory: String,
    name: String,
    schema: Set<KClass<*>>,
    schemaVersion: Long,
    notificationDispatcherFactory: DispatcherFactory,
    writeDispatcherFactory: DispatcherFactory,
    maxNumberOfActiveVersions: Long,
    encryptionKey: ByteArray?,
    resetSchema: Boolean,
    migration: MigrationCallback?,
    compactOnLaunch: CompactOnLaunchCallback?,
    allowWritesOnUiThread: Boolean,
    initialData: InitialDataCallback?,
    allowSchemaChanges: Boolean,
    objectFactory: ObjectFactory?,
    logger: TaggedLogger,
) : BaseRealmConfiguration(
    directory = directory,
    name = name,
    schema = schema,
    schemaVersion = schemaVersion,
    notificationDispatcherFactory = notificationDispatcherFactory,
    writeDispatcherFactory = writeDispatcherFactory,
    maxNumberOfActiveVersions = maxNumberOfActiveVersions,
    schemaMode = if (resetSchema) {
        /**
         * resetSchema true selects the hard-reset-file schema mode.
         */
        SchemaMode.RLM_SCHEMA_MODE_HARD_RESET_FILE
    } else {
        SchemaMode.RLM_SCHEMA_MODE_AUTOMATIC
    },
    encryptionKey = encryptionKey,
    migration = migration,
    compactOnLaunch = compactOnLaunch,
    allowWritesOnUiThread = allowWritesOnUiThread,
    deleteRealmIfMigrationNeeded = false,
    allowSchemaChanges = allowSchemaChanges,
    objectFactory = objectFactory,
    initialData = initialData,
    log = logger
),
    ResettableConfiguration {
    // Stores the constructor flag as given, so it matches the schema mode chosen above.
    override val resetSchema: Boolean = resetSchema
}
