package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.common.app.domain.model.ClubSettings
import com.common.app.domain.model.Endpoint
import com.jalrazo.calif.insurance.ui.payment.checkout.PayBillActivity
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.launch

/** A value being loaded: the loaded value or the error that ended the load. */
sealed class Resource<out T> {
    data class Success<out T>(val data: T) : Resource<T>()
    data class Error(val throwable: Throwable) : Resource<Nothing>()
}

/** Coroutine contexts that name a load and pass its failure to [onError]. */
object ErrorHandlers {
    fun create(name: String, onError: (Throwable) -> Unit): CoroutineContext =
        CoroutineName(name) + CoroutineExceptionHandler { _, throwable -> onError(throwable) }
}

/** What an item of the membership screen pays for, if anything. */
enum class PaymentAction { PayBill }

/** One entry of a membership menu section: the page it opens and its tracking. */
data class MembershipItem(
    val id: Int,
    val tracking: TrackingEvent? = null,
    val endpoint: Endpoint? = null,
    val action: PaymentAction? = null,
)

/** A page the membership screen asks to show. */
data class ViewerRequest(
    val url: String,
    val title: String?,
    val isSecure: Boolean,
    val isNative: Boolean,
    val action: PaymentAction?,
    val isFromMembership: Boolean,
)

/** One-off actions of the membership screen, run with the screen's context. */
sealed class ViewEffect {
    data class Navigate(val route: String, val payments: ((Context) -> Unit)? = null) : ViewEffect()
    data class Toast(val message: String) : ViewEffect()
    data class OpenViewer(val request: ViewerRequest) : ViewEffect()
    data object Close : ViewEffect()

    fun perform(context: Context) {
        when (this) {
            // The sections without a payments launcher open the member's cards on the main screen.
            is Navigate -> payments?.invoke(context)
                ?: (context as? Activity)?.let { NavigationHelper().navigate(it, LoginRoute.MyCards) }
            is Toast -> android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show()
            is OpenViewer -> NavigationHelper().openWebView(
                context,
                WebViewRequest(title = request.title.orEmpty(), url = request.url, isWebView = !request.isNative, isProtectedContent = request.isSecure)
            )
            Close -> (context as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
        }
    }
}

/** Sends [effect] to the screen, which runs it with its context. */
fun BaseViewModel.emitEffect(effect: ViewEffect) = sendEffect(UiEffect.WithContext { effect.perform(it) })

/** Runs [action] as an outstanding request of this view model. */
suspend fun <T> BaseViewModel.load(action: suspend () -> T): T = tryAction(action = action)

fun AnalyticsTracker.track(event: TrackingEvent) = trackEventObject(event)

fun AnalyticsTracker.screenView(screen: PageTrackingKey) = trackViewEventObject(screen)

fun ClubSettingsRepository.getClubSettings(): ClubSettings? = getCurrentClubSettings()

fun ClubSettings.hasFeature(featureType: String): Boolean = isEnabled(featureType)

fun ClubSettings.getEndpoint(key: String, zipCode: String?): Endpoint? = findEndpoint(key, zipCode)

/** Protected pages open in the secure web view. */
val Endpoint.isSecure: Boolean get() = isProtectedContent

/** An endpoint not shown in a web view is opened by the app itself. */
val Endpoint.isNative: Boolean get() = !isWebView

object UrlHelper {
    /** [url] with each of [params] added to its query. */
    fun appendParams(url: String, params: Map<String, String>): String {
        val builder = Uri.parse(url).buildUpon()
        params.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        return builder.build().toString()
    }
}

/** The membership's details, as the membership screen asks for them. */
suspend operator fun MembershipDetailsRepository.invoke(linkRootIndicator: String): Membership = loadMemberDetails()

/** The content of a club endpoint's cards (the "get informed" carousel), as a [Resource]. */
class GetCardsInformedWithAaaUseCase @Inject constructor(private val aemInfosLoader: AemInfosLoader) {
    suspend operator fun invoke(endpointKey: String, aemConfig: Map<String, String>?): Resource<Any?> =
        when (val result = aemInfosLoader.fetchEndpointInfo(endpointKey, aemConfig)) {
            is Result2.Success -> Resource.Success(result.value)
            is Result2.Error -> Resource.Error(result.throwable ?: IllegalStateException(result.message))
        }
}

/** The membership bill: the amount due and whether it is paid by auto pay. */
data class PaymentInfo(val amount: Amount?, val method: Method?) {
    /** [value] is the amount due; [token] the product number it is due on. */
    data class Amount(val value: Double?, val token: String?)
    data class Method(val isAutoPay: Boolean)
}

/** Reads the membership's bill from the product-payment service. */
class GetMembershipPaymentInfoUseCase @Inject constructor(
    private val getMyCardsUseCase: GetMyCardsUseCase,
    private val getProductPaymentInfoUseCase: GetProductPaymentInfoUseCase,
) {
    suspend operator fun invoke(isPaymentsExtendedEnabled: Boolean, linkRootIndicator: String): PaymentInfo {
        val memberNumber = getMyCardsUseCase().memberInfo?.memberNumber
            ?: throw IllegalStateException("no membership number")
        val payment = getProductPaymentInfoUseCase.requestProductPayment(ProductType.MEMBERSHIP, memberNumber)
        return PaymentInfo(
            amount = payment.paymentDueInfo?.let { PaymentInfo.Amount(it.minimumDue, payment.productNumber) },
            method = PaymentInfo.Method(isAutoPay = payment.autoPayDetails != null),
        )
    }
}

/**
 * Membership payments: on when the club has the "Membership Payments" feature; [launch] saves the
 * membership's bill as the checkout event that the bill checkout ([PayBillActivity]) loads, then
 * opens it.
 */
class MembershipPaymentsFeatureProvider @Inject constructor(
    private val clubSettingsRepository: ClubSettingsRepository,
    private val paymentCheckoutEventSaver: PaymentCheckoutEventSaver,
) {
    val isEnabled: Boolean
        get() = clubSettingsRepository.getCurrentClubSettings()?.isEnabled("Membership Payments") == true

    /** [handle] is the product number the bill is due on; without one, the membership's [accountId]. */
    fun launch(activity: HostActivity, name: String, amount: Double?, handle: String?, isSaveCardEnabled: Boolean, accountId: String?) {
        val event = PaymentCheckoutEvent(handle ?: accountId.orEmpty(), ProductType.MEMBERSHIP, null, null, null, null, skipToPayBill = true)
        activity.lifecycleScope.launch {
            paymentCheckoutEventSaver.saveEvent(event)
            PayBillActivity.startWithPaymentEvent(activity, event)
        }
    }
}

/** Deep-link base paths of the membership and insurance graphs. */
enum class DeepLinkPath(val path: String) {
    Membership(LoginRoute.Membership.route()),
    Insurance(LoginRoute.Insurance.route()),
}
