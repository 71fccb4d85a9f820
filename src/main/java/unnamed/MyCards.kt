package unnamed

import com.common.app.data.remote.dto.mycards.PoiAutoPolicyDto

/** The member's cards: the membership card's member and the auto policies' proof-of-insurance cards. */
data class MyCards(
    val memberInfo: MemberInfo?,
    val autoPolicies: List<PoiAutoPolicyDto>,
)
