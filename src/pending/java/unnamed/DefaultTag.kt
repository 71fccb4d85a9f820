/*
 * Represents an expiry in seconds: Finite computes it as from plus seconds, while three singletons
 * stand for fixed negative sentinel values. Equality and hashing use only expiry, so tags with
 * equal expiries are equal whatever their class. isExpired treats null and sentinels as never
 * expired.
 */
package unnamed

import java.util.concurrent.TimeUnit

sealed class DefaultTag {
    abstract val expiry: Long
    abstract val remaining: Long

    class Finite(val seconds: Long, val from: Long) : DefaultTag() {
        override val expiry get() = from + seconds
        /**
         * Recomputed against the clock on each read and negative once the expiry has passed; from
         * 100 and seconds 30, read at time 140, gives -10.
         */
        override val remaining get() = from + seconds - currentTimeSeconds()
    }

    object Infinite : DefaultTag() {
        override val expiry: Long = -1
        override val remaining: Long = -1
    }

    object Immediate : DefaultTag() {
        override val expiry: Long = -2
        override val remaining: Long = -2
    }

    object Never : DefaultTag() {
        override val expiry: Long = -3
        override val remaining: Long = -3
    }

    override fun equals(other: Any?): Boolean {
        return (other is DefaultTag) && this.expiry == other.expiry
    }

    override fun hashCode(): Int {
        var result = 7
        // Folds the upper 32 bits of the expiry into the lower ones before truncating to int.
        result = result * 31 + (this.expiry xor (this.expiry shr 32)).toInt()
        return result
    }

    companion object {
        val infinite: DefaultTag = Infinite
        val immediate: DefaultTag = Immediate
        val never: DefaultTag = Never

        fun of(time: Long, unit: TimeUnit, from: Long = currentTimeSeconds()): DefaultTag {
            val seconds = unit.toSeconds(time)
            return Finite(seconds, from)
        }

        fun fromExpiry(epochSecond: Long): DefaultTag {
            // With from 0, the expiry is exactly the given value.
            return Finite(epochSecond, 0L)
        }

        // -1, -2 and -3 map to the sentinel tags, anything else is an expiry time
        fun fromValue(expiry: Long): DefaultTag {
            return when (expiry) {
                -1L -> infinite
                -2L -> immediate
                -3L -> never
                else -> fromExpiry(expiry)
            }
        }

        fun isExpired(tag: DefaultTag?): Boolean {
            return tag != null && tag !is Infinite && tag !is Immediate && tag !is Never &&
                    tag.remaining < 0
        }
    }
}
