package unnamed

import com.jalrazo.calif.insurance.data.remote.dto.AddToWalletPoiRequestDto
import javax.inject.Inject

class AddToWalletRepository @Inject constructor(
    private val addToWalletService: AddToWalletService,
    private val getApiUrlUseCase: ApiUrlProvider
) {
    /**
     * The poi id is sent as cardId, and callers receive only the response's result field.
     */
    suspend fun addToWallet(poiId: String) =
        addToWalletService.addToWallet(
            getApiUrlUseCase.buildUrl("v1/insurance/addtowallet"),
            AddToWalletPoiRequestDto(policyNumber = poiId)
        ).result

    /** A proof-of-insurance pass can be made for a policy that has a number. */
    fun canSaveToWallet(policyNumber: String?): Boolean = !policyNumber.isNullOrEmpty()

    /** Asks for the policy's pass and opens the address that saves it to the wallet. */
    suspend fun addCardToGoogleWallet(policyNumber: String, activity: HostActivity) {
        val saveUri = addToWallet(policyNumber)
        activity.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(saveUri)))
    }
}
