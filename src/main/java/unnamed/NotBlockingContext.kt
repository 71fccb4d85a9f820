package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/**
 * The context for work that a caller starts without waiting for it (RevokedAccessInterceptor's
 * logout from an OkHttp thread): named, off the main thread, its failures logged.
 */
fun CoroutineNameProvider.notBlocking(name: String): CoroutineContext = createContext(name) + Dispatchers.IO
