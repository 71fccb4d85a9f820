/*
 * An abstract Number whose conversions, comparison, equality and hash all derive from the single
 * abstract get(). Equality and ordering compare the Long values, so any two instances holding the
 * same value are equal.
 */
package unnamed

abstract class RealmMutableInt : Number(), Comparable<RealmMutableInt> {
    public abstract fun get(): Long
    public override fun toLong(): Long {
        return get();
    }
    public override fun compareTo(other: RealmMutableInt): Int {
        return get().compareTo(other.get());
    }
    public override fun toInt(): Int {
        // Keeps only the low 32 bits of the Long.
        return get().toInt();
    }
    public override fun equals(other: Any?): Boolean {
        if (other === this) { return true; }
        if (other == null) { return false; }
        if (other !is RealmMutableInt) { return false; }
        return get() == other.get();
    }
    public override fun toByte(): Byte {
        // Goes through Int and keeps the low 8 bits, so 300 becomes 44.
        return get().toInt().toByte();
    }
    public override fun toShort(): Short {
        return get().toInt().toShort();
    }
    public override fun hashCode(): Int {
        return get().hashCode();
    }
    public override fun toString(): String {
        return "RealmMutableInt{${get()}}";
    }
    public override fun toFloat(): Float {
        return get().toFloat();
    }
    public override fun toDouble(): Double {
        return get().toDouble();
    }

    companion object
}
