/*
 * Dagger bindings for ResumedStateSource and for the whole process's Lifecycle.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import dagger.Binds
import dagger.Module
import dagger.Provides

@Module
abstract class LifecycleModule {

    @Binds
    abstract fun bindLifecycleOwner(flowSource: ResumedStateFlowSource): ResumedStateSource

    companion object {

        /**
         * Kept in the companion so Dagger can call it without a module instance.
         */
        @Provides
        fun provideLifecycle(): Lifecycle =
            ProcessLifecycleOwner.get().lifecycle
    }
}
