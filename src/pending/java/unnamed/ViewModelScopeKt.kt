package unnamed

private val lock = LockObject()

/**
 * Returns the scope stored on this owner, creating and storing it on first access.
 */
val CloseableOwner.viewModelScope: ScopeHandle
    get() {
        // The shared lock makes lookup and store one step, so concurrent first accesses get the
        // same scope.
        synchronized(lock) {
            var scope: CancellableScope? =
                this.getCloseable("androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY")
            if (scope == null) {
                scope = createCancellableScope()
                this.putCloseable("androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY", scope)
            }
            return scope
        }
    }
