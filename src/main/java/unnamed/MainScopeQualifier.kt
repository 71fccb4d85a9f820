package unnamed

import javax.inject.Qualifier

/** Marks the coroutine scope the SDK's API-logging wrappers share their flows in (AppModule.provideMainScope). */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MainScopeQualifier
