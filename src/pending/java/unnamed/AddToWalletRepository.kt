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
}
