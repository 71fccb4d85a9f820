/*
 * Copies the policy number from the loaded membership details onto the current user, then hands
 * that user to the user repository's loadUser.
 */
package unnamed

import javax.inject.Inject

class UserMembershipSyncer @Inject constructor(
    private val accountManagerHelper: AccountManagerHelper,
    private val getMyMembershipDetailsUseCase: MembershipDetailsRepository,
    private val saveUserUseCase: UserRepository
) {
    suspend fun syncMembershipToUser() {
        // Runs only when the current user's membershipId equals "99999"; otherwise nothing is
        // loaded or saved.
        if (accountManagerHelper.getCurrentUser()?.membershipId == "99999") {
            val membershipDetails = getMyMembershipDetailsUseCase.loadMemberDetails()
            membershipDetails.policyNumber?.let { policyNumber ->
                val user = accountManagerHelper.getCurrentUser()
                user?.policyNumber = policyNumber
                user?.let { saveUserUseCase.loadUser(it) }
            }
        }
    }
}
