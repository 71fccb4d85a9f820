/*
 * Converts users in both directions between the domain User and the Realm storage entity
 * RealmUser, copying the same set of fields each way.
 */
package unnamed

import com.common.app.data.local.entity.RealmUser
import javax.inject.Inject

class UserRealmMapper @Inject constructor() {

    /**
     * Copies each field straight across without substituting any values.
     */
    fun toRealmUser(user: User): RealmUser {
        return RealmUser().apply {
            userName = user.userName
            tokenType = user.tokenType
            email = user.email
            memberNumber = user.memberNumber
            firstName = user.firstName
            lastName = user.lastName
            memberZipCode = user.memberZipCode
            clubCode = user.clubCode
            customerId = user.customerId
            status = user.status
            statusMessage = user.statusMessage
            expiresIn = user.expiresIn
            refreshToken = user.refreshToken
            idToken = user.idToken
            accessToken = user.accessToken
            isLoggedIn = user.isLoggedIn
            isNativeOkta = user.isNativeOkta
        }
    }

    fun toDomainUser(realmUser: RealmUser): User {
        // Nullable text fields such as tokenType and userName become empty strings through
        // orEmpty, while names, status and refresh and id tokens pass through unchanged. An access
        // token that is null or empty falls back to idToken: with accessToken null and idToken
        // "abc", the User gets "abc".
        return User(
            refreshToken = realmUser.refreshToken,
            idToken = realmUser.idToken,
            accessToken = realmUser.accessToken.orEmpty().ifEmpty { realmUser.idToken },
            tokenType = realmUser.tokenType.orEmpty(),
            userName = realmUser.userName.orEmpty(),
            memberNumber = realmUser.memberNumber.orEmpty(),
            firstName = realmUser.firstName,
            lastName = realmUser.lastName,
            memberZipCode = realmUser.memberZipCode.orEmpty(),
            clubCode = realmUser.clubCode.orEmpty(),
            customerId = realmUser.customerId.orEmpty(),
            status = realmUser.status,
            statusMessage = realmUser.statusMessage,
            expiresIn = realmUser.expiresIn,
            email = realmUser.email,
            isLoggedIn = realmUser.isLoggedIn,
            isNativeOkta = realmUser.isNativeOkta
        )
    }

}
