package unnamed

@JvmInline
value class DurationUtils(val value: Long) {
    /**
     * The product is computed in Int before widening, so it wraps past Int.MAX_VALUE; for example
     * 3 with multiplier 1000 gives 3000.
     */
    constructor(value: Int, multiplier: Int = DurationDefaults.defaultValue()) : this((value * multiplier).toLong())
}
