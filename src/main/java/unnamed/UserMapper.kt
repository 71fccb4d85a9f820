/*
 * Maps the sign-in DTO to a User: the five identity fields through the constructor; names, email,
 * tokens and status through the property setters.
 */
package unnamed

import com.common.app.data.remote.dto.UserDto
import javax.inject.Inject

/** Turns the sign-in answer into the signed-in [User] with its tokens. */
class UserMapper @Inject constructor() {
    /**
     * Group, the login flags and the policy fields are not copied, so they keep their defaults
     * (null or false).
     */
    fun toAccessToken(dto: UserDto): User =
        User(dto.userName, dto.memberNumber, dto.memberZipCode, dto.clubCode, dto.customerId).apply {
            firstName = dto.firstName
            lastName = dto.lastName
            email = dto.email
            accessToken = dto.accessToken
            refreshToken = dto.refreshToken
            idToken = dto.idToken
            tokenType = dto.tokenType
            expiresIn = dto.expiresIn
            status = dto.status
            statusMessage = dto.statusMessage
        }
}
