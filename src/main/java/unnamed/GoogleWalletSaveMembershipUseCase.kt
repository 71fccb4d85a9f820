package unnamed

import com.jalrazo.calif.insurance.data.remote.dto.AddToWalletMembershipRequestDto
import javax.inject.Inject

/**
 * Asks the club's wallet address for the signed-in member's membership card pass and returns the
 * address that saves it to the wallet.
 */
class GoogleWalletSaveMembershipUseCase @Inject constructor(
    private val addToWalletService: AddToWalletService,
    private val accountManagerHelper: AccountManagerHelper,
) {
    suspend operator fun invoke(url: String, token: String?): String =
        addToWalletService.addMembershipToWallet(
            url,
            token?.let { "Bearer $it" },
            AddToWalletMembershipRequestDto(zipCode = accountManagerHelper.getUser()?.zipCode),
        ).result
}
