package unnamed

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Binds the session services the app injects by their interface. */
@Module
@InstallIn(SingletonComponent::class)
abstract class SessionBindingsModule {
    @Binds
    abstract fun bindLogoutService(logoutServiceImpl: LogoutServiceImpl): LogoutService

    @Binds
    abstract fun bindAuthHandler(loginRedirectHandler: LoginRedirectHandler): AuthHandler
}
