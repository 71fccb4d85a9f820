/*
 * Stand-in for the Tealium tag-management client (the SDK is not served by Maven Central): named
 * tracker instances that keep the events dispatched to them, in order, in memory. An instance
 * exists once created; AnalyticsTracker sends nothing while none is.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

class TealiumTracker private constructor(val name: String) {
    private val dispatched = mutableListOf<TealiumEvent>()
    private val session = Session(System.currentTimeMillis())

    /** The visit the events belong to, started when the instance was created. */
    class Session(private val id: Long) {
        fun getId(): Long = id
    }

    fun getSession(): Session = session

    fun track(event: TealiumEvent) {
        synchronized(dispatched) { dispatched += event }
    }

    fun dispatched(): List<TealiumEvent> = synchronized(dispatched) { dispatched.toList() }

    companion object {
        private val instances = ConcurrentHashMap<String, TealiumTracker>()

        fun create(name: String): TealiumTracker = instances.getOrPut(name) { TealiumTracker(name) }

        fun getInstance(name: String): TealiumTracker? = instances[name]
    }
}

/** An event dispatched to the tag-management client. */
sealed class TealiumEvent(val title: String, val data: Map<String, Any?>)

class TealiumTrackEvent(title: String, data: Map<String, Any?>) : TealiumEvent(title, data)

class TealiumViewEvent(title: String, data: Map<String, Any?>) : TealiumEvent(title, data)

/** A Tealium dispatcher module that a configuration names (the stand-in dispatches in memory). */
interface DispatcherFactory {
    val name: String
}

/** The Tealium dispatcher modules the app configures. */
object TealiumDispatchers {
    val tagManagement: DispatcherFactory = object : DispatcherFactory {
        override val name = "TagManagement"
    }
}
