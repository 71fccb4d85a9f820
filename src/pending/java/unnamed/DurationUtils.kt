package unnamed

@JvmInline
value class DurationUtils(val value: Long) {
    /**
     * The product is computed in Long, so it does not wrap past Int.MAX_VALUE; for example
     * 3 with multiplier 1000 gives 3000.
     */
    constructor(value: Int, multiplier: Int = DurationDefaults.defaultValue()) : this(value.toLong() * multiplier)
}
