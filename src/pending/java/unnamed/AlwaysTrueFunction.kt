package unnamed

/**
 * Default `confirmValueChange` of [rememberSheetState]; accepts every [SheetValue].
 */
internal object AlwaysTrueFunction : Function1<SheetValue, Boolean> {
    /**
     * Never vetoes a change; being a single object, it is the same key on every composition.
     */
    override fun invoke(p1: SheetValue): Boolean {
        return true
    }
}
