/*
 * A timestamp of whole seconds plus nanoseconds that serves as a RealmInstant. epochSeconds and
 * nanosecondsOfSecond read the two stored fields.
 */
package unnamed

import io.realm.kotlin.types.RealmInstant

internal data class RealmInstantImpl(override val seconds: Long, val nanoseconds: Int) : x09, RealmInstant {
    /**
     * Copies seconds and a() from another x09.
     */
    constructor(ts: x09) : this(ts.seconds, ts.a())

    override fun a(): Int = nanoseconds

    override val epochSeconds: Long
        get() = seconds

    override val nanosecondsOfSecond: Int
        get() = a()

    override fun compareTo(other: RealmInstant): Int {
        return when {
            // Orders by seconds first, then nanoseconds, so (5, 900) sorts before (6, 0).
            epochSeconds < other.epochSeconds -> -1
            epochSeconds > other.epochSeconds -> 1
            else -> nanosecondsOfSecond.compareTo(other.nanosecondsOfSecond)
        }
    }

    override fun toString(): String {
        return "RealmInstant(epochSeconds=$epochSeconds, nanosecondsOfSecond=$nanosecondsOfSecond)"
    }
}
