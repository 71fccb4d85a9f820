/*
 * Binds FgsManager and InternalFgsApi as singletons, while ServiceTypeProvider and the coroutine
 * context get no scope from this module.
 */
package unnamed

import dagger.Binds
import dagger.Provides
import javax.inject.Singleton

/**
 * Dagger bindings for the service managers and the default context.
 */
internal abstract class AppBindingsModule {

    @Binds
    @Singleton
    internal abstract fun bindFgsManager(controller: ForegroundServiceController): FgsManager

    /**
     * Unscoped here, so whether the resolver is reused depends on the scope of ServiceTypeResolver
     * itself.
     */
    @Binds
    internal abstract fun bindServiceTypeProvider(resolver: ServiceTypeResolver): ServiceTypeProvider

    @Binds
    @Singleton
    internal abstract fun bindInternalFgsApi(internal: InternalFgsManager): InternalFgsApi

    companion object {
        @Provides
        fun provideDefaultContext(): AppCoroutineContext {
            // Unscoped, but it always returns the same DEFAULT constant.
            return AppCoroutineContexts.DEFAULT
        }
    }
}
