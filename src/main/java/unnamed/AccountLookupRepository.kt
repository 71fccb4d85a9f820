/*
 * Checks a membership number and secret against a remote account lookup and reports whether it
 * succeeded. verifyMembership gets the lookup URL and calls the service inside the block given to
 * apiHelper.execute, which yields the AccountLookupDto. When throwOnError is set, the result then
 * goes through checkLookup, which turns a failed lookup into a typed exception.
 */
package unnamed

import com.jalrazo.calif.account.data.remote.dto.AccountLookupDto
import com.jalrazo.calif.account.domain.model.MembershipCancelledOrExpiredException
import com.jalrazo.calif.account.domain.model.MembershipNumberNotFoundException
import javax.inject.Inject

class AccountLookupRepository @Inject constructor(
    private val awsAccountLookupService: AwsAccountLookupService,
    private val getEndpointUseCase: GetEndpointUseCase,
    private val apiHelper: ApiHelper
){
    companion object

    fun checkLookup(accountLookup: AccountLookupDto): AccountLookupDto{
        // A failed result with no error object is returned as is, so the caller gets success false
        // with no exception. Codes 100 and 102 mean not found, 101 means cancelled or expired, and
        // any other code becomes a plain Exception with the same message.
        if (!accountLookup.success && accountLookup.error != null) {
            when  (accountLookup.error!!.code){
                100, 102 -> throw MembershipNumberNotFoundException(accountLookup.error!!.message)
                101 -> throw MembershipCancelledOrExpiredException(accountLookup.error!!.message)
                else -> throw Exception(accountLookup.error!!.message)
            }
        }
        return accountLookup
    }
    suspend fun verifyMembership(membershipNumber: String?, secret: String?, throwOnError: Boolean): Boolean {
        val dto = apiHelper.execute(AccountLookupDto::class.java) {
            // The !! throws if no endpoint is found for this key.
            val endpoint = getEndpointUseCase.getEndpoint("AwsAccountLookupUrl", true)!!
            awsAccountLookupService.lookupAccount(endpoint.endPointUrl, membershipNumber, secret)
        }
        // With throwOnError false, a failed lookup just returns false.
        return if (throwOnError) {
            checkLookup(dto).success
        } else {
            dto.success
        }
    }
}
