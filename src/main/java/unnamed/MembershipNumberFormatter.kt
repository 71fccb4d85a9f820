package unnamed

/** A membership number in its printed groups (see [StringUtils.formatMembershipNumber]). */
object MembershipNumberFormatter {
    fun format(membershipNumber: String): String = StringUtils.formatMembershipNumber(membershipNumber)
}
