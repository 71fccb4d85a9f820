package unnamed

import dagger.Component
import javax.inject.Singleton

/**
 * One instance of each singleton binding per created component.
 */
@Singleton
@Component(modules = [AppModule2::class])
interface AppComponent2 {

    val dependencies: ki1

    @Component.Factory
    interface Factory {

        /**
         * Takes no arguments; every binding must come from modules.
         */
        fun create(): AppComponent2
    }
}
