/*
 * Drives the payment method form through its view model alone. form builds a fresh view model over
 * real mappers, Realm-backed stores and network services. errorAfterTyping sends an update event
 * and then a focus-lost event for one field, and reads that field's error. Each test types several
 * values into the same form in turn, so each read reflects the field's latest text.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.jalrazo.calif.account.AccountTestGraph
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.CardTypeMapper
import unnamed.CheckoutDetailsMapper
import unnamed.CheckoutDetailsRepository
import unnamed.CheckoutEventStore
import unnamed.CheckoutFlowFactory
import unnamed.CardTokenizer
import unnamed.CreateRealmConfigurationUseCase
import unnamed.DebugClubSettings
import unnamed.GetProductDetailsFromLocalUseCase
import unnamed.InsuranceApiModule
import unnamed.NetworkModule
import unnamed.PaymentMethodMapper
import unnamed.PolicyItemMapper
import unnamed.PolicyPaymentMapper
import unnamed.ProductDetailsSaver
import unnamed.R
import unnamed.RealmHolder
import unnamed.ValidationEngine

/** The payment method form's own checks of an expiry and a routing number, made as the member leaves each field. */
@RunWith(RobolectricTestRunner::class)
class PaymentMethodDetailsRulesTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Every call builds its own test graph and Realm holder. Within one form, the details reader,
     * repository, saver and event store share that holder, and the tokenizer's two services share
     * one client and converter.
     */
    private fun form(): PaymentMethodDetailsViewModel {
        val graph = AccountTestGraph(app)
        val realm = RealmHolder(app, CreateRealmConfigurationUseCase(app))
        val methods = PaymentMethodMapper(CardTypeMapper())
        val api = InsuranceApiModule()
        val client = OkHttpClient()
        val converter = NetworkModule.provideConverterFactory()
        return PaymentMethodDetailsViewModel(
            SavedStateHandle(), app, CheckoutFlowFactory(app), graph.accountManagerHelper,
            CardTokenizer(api.provideIpgService(client, converter), api.provideAwsPaymentsService(client, converter), graph.accountManagerHelper),
            graph.analytics, ValidationEngine(), DebugClubSettings(graph.clubSettingsRepository, graph.prefs),
            GetProductDetailsFromLocalUseCase(realm, PolicyPaymentMapper(PolicyItemMapper(), methods, Gson())),
            CheckoutDetailsRepository(realm, CheckoutDetailsMapper(methods)),
            ProductDetailsSaver(realm, PolicyPaymentMapper(PolicyItemMapper(), methods, Gson())),
            CheckoutEventStore(realm, CheckoutDetailsMapper(methods)),
        )
    }

    /** The field's error after the member types [text] into [field] and leaves it; null when it passed. */
    private fun PaymentMethodDetailsViewModel.errorAfterTyping(field: String, text: String): String? {
        onEvent(PaymentMethodDetailsEvent.InputFieldUpdateEvent(field, text))
        // Idling the main looper after each event lets the view model's main-thread work for that
        // event finish before the next event is sent or the flow is read.
        shadowOf(Looper.getMainLooper()).idle()
        onEvent(PaymentMethodDetailsEvent.InputFieldFocusLostEvent(field))
        shadowOf(Looper.getMainLooper()).idle()
        // The !! throws if the flow has no entry for the field; a valid value maps to null, so
        // null means the field passed.
        return fieldValuesFlow.value[field]!!.takeIf { !it.isValid }?.errorMessage
    }

    @Test
    fun anExpiredOrImpossibleExpiryIsRefused() {
        val form = form()
        // Two-digit form of the year after the current one; for example, 2025 gives "26". A 09
        // expiry in that year is therefore always in the future, and 13 can only be refused for
        // its month.
        val nextYear = (java.time.Year.now().value + 1).toString().takeLast(2)

        assertEquals(app.getString(R.string.expiration_date_expired), form.errorAfterTyping("expiration_date", "01/20"))
        assertEquals(app.getString(R.string.expiration_date_invalid), form.errorAfterTyping("expiration_date", "13/$nextYear"))
        assertEquals(null, form.errorAfterTyping("expiration_date", "09/$nextYear"))
    }

    @Test
    fun aRoutingNumberFailingItsCheckSumIsRefused() {
        val form = form()

        // The two numbers differ only in their last digit, so this pair pins the check digit: 359
        // is refused and 358 passes.
        assertEquals(app.getString(R.string.routing_number_invalid), form.errorAfterTyping("routing_number", "121000359"))
        assertEquals(null, form.errorAfterTyping("routing_number", "121000358"))
    }
}
