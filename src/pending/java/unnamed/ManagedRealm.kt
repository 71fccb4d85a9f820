/*
 * Runs write transactions on a TransactionRealm that is created lazily on first use and driven
 * through the scheduler's dispatcher. runTransaction holds a mutex while it begins the
 * transaction, runs the block, commits unless the realm was closed, and cancels on any throwable;
 * on success it refreshes and returns freezable results as frozen copies taken from a snapshot.
 * closeRealm sets the frozen flag first, then closes the realm on the dispatcher.
 * checkNotInTransaction compares a thread id captured at construction with the current one,
 * together with the lock state, to reject calls made from inside a running transaction.
 */
package unnamed

internal class ManagedRealm(
    private val realmOwner: RealmOwner,
    private val scheduler: Scheduler,
) : BaseRealmHost() {

    internal val dispatcher = scheduler.dispatcher()

    private val transactionRealmLazy: Lazy<TransactionRealm> = lazy { TransactionRealm() }

    override val transactionRealmProvider: Lazy<TransactionRealm> = transactionRealmLazy

    private val frozenFlag = MutableStateFlow(false)

    private val transactionLock = Mutex(false)

    // Captured on the dispatcher, so calls made from inside a running transaction can be detected.
    private val initialVersion: ULong =
        runBlocking(dispatcher) {
            ThreadIds.current()
        }

    override val realm: TransactionRealm
        get() = transactionRealmProvider.value

    internal fun checkNotInTransaction(message: String) {
        if (initialVersion == ThreadIds.current() && transactionLock.isLocked) {
            throw IllegalStateException(message)
        }
    }

    fun closeRealm() {
        checkNotInTransaction("Cannot close in a transaction block")
        runBlocking {
            frozenFlag.value = true
            CoroutineLauncher.runOn(dispatcher) {
                // Checking isInitialized keeps closing from creating a realm only to close it
                // again.
                if (transactionRealmProvider.isInitialized()) {
                    realm.close()
                }
            }
        }
    }

    private fun freeze(
        scope: ObjectScope,
        value: Any?,
    ): Any? {
        // Non-BaseUiModel values throw; a model with no object reference yields null, an unmanaged
        // one is returned as is, and a managed one is frozen into the given scope.
        if (value !is BaseUiModel) {
            throw IllegalArgumentException("Did not recognize type to be frozen: $value")
        }
        val uiModel: BaseUiModel = value
        val reference: RealmObjectReference<BaseUiModel>? = RealmObjectUtils.objectReference(uiModel)
        return if (reference != null) {
            val isManaged = ManagedObjectUtils.isManaged(uiModel)
            when (isManaged) {
                true -> {
                    RealmObjectUtils.toObject(reference.freeze(scope)!!)
                }

                false -> {
                    uiModel
                }
            }
        } else {
            null
        }
    }

    private fun isFreezable(value: Any?): Boolean = value is BaseUiModel && ManagedObjectUtils.canFreeze(value)

    suspend fun <R : Any> runTransaction(block: TransactionRealm.() -> R?): R? =
        CoroutineLauncher.runOn(dispatcher) {
            var res: R? = null
            transactionLock.lock(null)
            try {
                try {
                    realm.beginTransaction()
                    ensureActive()
                    res = block(realm)
                    ensureActive()
                    // Commits only while the realm is open and still in a transaction; if the
                    // realm was closed, the thrown error reaches the catch below, which cancels.
                    if (!frozenFlag.value && realm.isInTransaction()) {
                        realm.commitTransaction()
                    } else if (frozenFlag.value) {
                        throw IllegalStateException("Cannot commit transaction on closed realm")
                    }
                } catch (e: Throwable) {
                    // Cancel only when still in a transaction, since the block or the commit may
                    // already have ended it.
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction()
                    }
                    throw e
                }
            } finally {
                // Unlocking in finally keeps a failed transaction from blocking later ones.
                transactionLock.unlock(null)
            }
            // Refresh runs only after success, since every failure rethrows above.
            realm.refresh()
            if (isFreezable(res)) {
                freeze(realm.snapshot(), res) as R?
            } else {
                res
            }
        }

    inner class TransactionRealm :
        BaseRealm(realmOwner, realmOwner.configuration(), scheduler),
        MutableRealmSupport,
        QuerySupport,
        TransactionSupport {

        override fun realmReference(): RealmReference = super.realmReference()
    }
}
