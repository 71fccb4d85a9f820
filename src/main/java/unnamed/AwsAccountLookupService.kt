package unnamed

import com.jalrazo.calif.account.data.remote.dto.AccountLookupDto
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Looks up a membership by number (and a second detail such as the last name) before an account
 * is created or recovered.
 */
interface AwsAccountLookupService {
    @GET
    suspend fun lookupAccount(
        @Url url: String,
        @Query("membershipNumber") membershipNumber: String?,
        @Query("secret") secret: String?,
    ): AccountLookupDto
}
