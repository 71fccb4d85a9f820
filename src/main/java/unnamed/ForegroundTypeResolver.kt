package unnamed

import android.app.Service

/** Picks the foreground service types a service may start with. */
interface ForegroundTypeResolver {
    fun resolveForegroundTypes(service: Service): Int
}

typealias ServiceType = ForegroundTypeResolver
