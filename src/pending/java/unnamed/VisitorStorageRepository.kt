/*
 * Keeps visitor identifiers in a key-value store. Two fixed keys hold the Tealium visitor id and
 * the current identity, and every other key is an identity mapped to its visitor id. All writes go
 * through upsert with an infinite tag and the string type. The secondary constructor backs the
 * store with a database table named "visitors".
 */
package unnamed

class VisitorStorageRepository(private val storage: KeyValueStorage) : VisitorStorage {

    constructor(dbHelper: DatabaseHelper) : this(
        DatabaseStorage(
            dbHelper,
            "visitors"
        )
    )

    override fun setTealiumVisitorId(visitorId: String?) {
        // A null argument writes nothing, so the previously stored value stays in place.
        visitorId?.let { saveValue(KEY_TEALIUM_VISITOR_ID, it) }
    }

    override fun setCurrentIdentity(identity: String?) {
        identity?.let { saveValue(KEY_CURRENT_IDENTITY, it) }
    }

    override fun storeVisitor(identity: String, visitorId: String) {
        val item = StorageItem(
            key = identity,
            value = visitorId,
            tag = DefaultTag.Infinite,
            type = StorageType.STRING
        )

        storage.upsert(item)
    }

    override fun getTealiumVisitorId(): String? =
        storage.get(KEY_TEALIUM_VISITOR_ID)?.value

    /**
     * Identities share one key space with the two fixed keys, so an identity equal to either of
     * them reads that entry instead.
     */
    override fun getVisitorId(identity: String): String? = storage.get(identity)?.value

    override fun getCurrentIdentity(): String? =
        storage.get(KEY_CURRENT_IDENTITY)?.value

    private fun saveValue(key: String, value: String) {
        storage.upsert(
            StorageItem(
                key = key,
                value = value,
                tag = DefaultTag.Infinite,
                type = StorageType.STRING
            )
        )
    }

    companion object {
        private const val KEY_TEALIUM_VISITOR_ID = "tealium_visitor_id"
        private const val KEY_CURRENT_IDENTITY = "current_identity"
    }
}
