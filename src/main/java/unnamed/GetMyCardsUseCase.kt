package unnamed

import com.common.app.data.remote.dto.membership.mycards.MemberInfoDto
import java.util.Calendar
import javax.inject.Inject

/**
 * Loads the member's cards from the club's MyCards endpoint. The join year arrives as a JSON
 * number or string; years of membership count from it to the current year.
 */
class GetMyCardsUseCase @Inject constructor(
    private val myCardsUrlUseCase: MyCardsUrlUseCase,
    private val myCardsService: MyCardsService,
) {
    suspend operator fun invoke(): MyCards = execute()

    suspend fun execute(): MyCards {
        val dto = myCardsService.getMyCards(myCardsUrlUseCase.buildMyCardsUrl())
        return MyCards(
            memberInfo = dto.memberInfo?.let { toMemberInfo(it) },
            autoPolicies = dto.autoPolicies.orEmpty().filterNotNull(),
        )
    }

    fun toMemberInfo(dto: MemberInfoDto): MemberInfo {
        val joinYear = when (val since = dto.joinYear) {
            is Number -> since.toInt()
            is String -> since.trim().take(4).toIntOrNull()
            else -> null
        }
        return MemberInfo(
            memberNumber = dto.memberNumber,
            membershipLevel = dto.membershipLevel,
            yearsOfMembership = joinYear?.let { Calendar.getInstance().get(Calendar.YEAR) - it },
            joinYear = joinYear,
            name = dto.name,
            expirationDate = dto.paidThru,
        )
    }
}
