package unnamed

/**
 * A class that turns a label into an enum and vice versa
 */
class EnumLookup {

    private val lookup: (String) -> LabelEnum?

    constructor() {
        // With duplicate labels, associateBy keeps the last constant.
        val map = LabelEnum.values().associateBy { it.label }
        lookup = { map[it] }
    }

    fun labelOf(source: LabelEnum?) = source?.label
    /**
     * Both a null label and an unknown label give null.
     */
    fun findByLabel(label: String?) = label?.let { lookup.invoke(it) }
}
