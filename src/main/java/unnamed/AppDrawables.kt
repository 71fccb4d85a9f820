package unnamed

/** Drawables the policy items name through AppDrawables. */
object AppDrawables {
    val chevron: Int = R.drawable.ic_chevron_right
    val policyPlaceholder: Int = R.drawable.ic_policy
}
