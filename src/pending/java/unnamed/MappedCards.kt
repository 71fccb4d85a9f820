/*
 * Pairs optional member info with its auto policies; toString labels them MyCards.
 */
package unnamed

data class MappedCards(
    val memberInfo: MemberInfo?,
    val autoPolicies: List<Policy>,
) {
    override fun toString(): String = "MyCards(memberInfo=$memberInfo, autoPolicies=$autoPolicies)"
}
