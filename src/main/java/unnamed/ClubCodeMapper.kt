/*
 * Builds one Club per entry in the response; ace becomes true only for the text "true", in any
 * letter case.
 */
package unnamed

import com.common.app.data.remote.dto.ClubCodesDto
import javax.inject.Inject

public class ClubCodeMapper @Inject public constructor() {
    public fun map(clubCodesDto: ClubCodesDto): List<Club> {
        return clubCodesDto.clubs.map {
            Club(it.clubCode, it.fullClubName, "true".equals(it.ace, ignoreCase = true))
        }
    }
}
