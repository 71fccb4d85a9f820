package unnamed

import android.net.Uri
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import com.vallenix.shell.production.R
import kotlin.coroutines.CoroutineContext

// What the account lookup and create view models name besides the form kit: their field rules,
// the membership number's formatter, the coroutine names and the join page's address.

/** Fails unless the ZIP code has five characters. */
typealias InvalidZipRule = LengthValidator

/** Fails while the membership number has fewer digits than a full number. */
class IncompleteNumberRule(private val failMessage: String) : Validator<String> {
    override fun validate(value: String?): ValidationRuleResult =
        ValidationRuleResult(value.orEmpty().removeSpaces().length < MembershipNumberMode.LENGTH, failMessage)
}

/** Keeps the digits of a typed membership number, at most a full number of them. */
class MembershipNumberMode : BaseConfig(LENGTH, true) {
    companion object {
        const val LENGTH = 16
    }
}

/** Names a view model's coroutine and logs what it throws. */
object CoroutineTracing {
    fun trace(name: String, tag: Any?): CoroutineContext = CoroutineNameProvider.createContext(name)

    fun create(name: String, tag: Any?): CoroutineContext = trace(name, tag)
}

/** The coroutine names under the name the create form gives them. */
typealias CoroutineNames = CoroutineTracing

/** Builds a page address from a base address and query parameters. */
object UrlBuilder {
    fun parse(url: String): Uri = Uri.parse(url)

    fun build(baseUrl: Uri, queryParams: Map<String, String>): String =
        queryParams.entries.fold(baseUrl.buildUpon()) { builder, (key, value) -> builder.appendQueryParameter(key, value) }
            .build().toString()

    /** [baseUrl] with each of [params] added to its query. */
    fun appendParams(baseUrl: String, params: Map<String, String>): String = build(parse(baseUrl), params)
}

/** Logs a failure the user was shown. */
fun AnalyticsTracker.logError(error: String?) = Logger.error(error.orEmpty())

/** A form field as the lookup screen names it. */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias LookupInputField<T> = PaymentMethodField

/** True when no enabled, required field of the form has an error in its summary. */
fun Map<String, Any>.hasSummaryEnabled(): Boolean = hasSummaryEnabled(this)

/** A banner with [text] that runs [onClick] when tapped. */
@androidx.compose.runtime.Composable
fun SimpleActionButton(text: String, onClick: () -> Unit) {
    androidx.compose.material3.Surface(
        onClick = onClick,
        color = androidx.compose.ui.res.colorResource(R.color.PrimaryColor),
        shape = androidx.compose.foundation.shape.RoundedCornerShape(8.dp),
        modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
    ) {
        androidx.compose.material3.Text(
            text,
            color = androidx.compose.ui.graphics.Color.White,
            modifier = androidx.compose.ui.Modifier.padding(16.dp),
        )
    }
}

/** The create screen's route: the member's number, ZIP code and club from the lookup. */
@kotlinx.serialization.Serializable
data class CreateRoute(val membershipNumber: String, val zipCode: String, val clubCode: String)

// The account screens' titles, named through the holder other screens share.
val StringResources.account_lookup_page_title: Int get() = R.string.account_lookup_page_title
val StringResources.account_create_page_title: Int get() = R.string.account_create_page_title

/** The field itself, as the create form reads its value. */
val PaymentMethodField.wrapped: PaymentMethodField get() = this

/** True when every enabled, required field of the form passed its rules. */
fun Map<String, PaymentMethodField>.isReadyToSubmit(): Boolean = areAllFieldsValid(this)

/** Keeps the digits of a typed date of birth (MMDDYYYY). */
class DateOfBirthFieldSpec : BaseConfig(8, true)

/** Fails unless the text is an email address. */
class InvalidEmailRule(private val failMessage: String) : Validator<String> {
    override fun validate(value: String?): ValidationRuleResult =
        ValidationRuleResult(!StringUtils.isValidEmail(value.orEmpty()), failMessage)
}

/** Fails unless the digits MMDDYYYY name a real day; a day after today fails unless [isFutureAllowed]. */
class InvalidDateRule(private val isFutureAllowed: Boolean, private val errorMessage: String) : Validator<String> {
    override fun validate(value: String?): ValidationRuleResult {
        val date = runCatching {
            java.time.LocalDate.parse(value.orEmpty(), java.time.format.DateTimeFormatter.ofPattern("MMdduuuu").withResolverStyle(java.time.format.ResolverStyle.STRICT))
        }.getOrNull()
        return ValidationRuleResult(date == null || (!isFutureAllowed && date.isAfter(java.time.LocalDate.now())), errorMessage)
    }
}

/** The password rules the app has (length, a letter and a number, not "password"). */
typealias PasswordLengthRule = PasswordValidator

/** Fails unless the confirmation equals [password]. */
class PasswordMatchRule(private val failMessage: String, private val password: String) : Validator<String> {
    override fun validate(value: String?): ValidationRuleResult = ValidationRuleResult(value != password, failMessage)
}

/** Tracks a completed step. */
fun AnalyticsTracker.trackSuccess(event: AnalyticsEvent) = trackEvent(event.pageId, null)

/** Tracks a form's refusal. */
fun AnalyticsTracker.trackFormError(event: AnalyticsEvent) = trackErrorEvent(event)

/** The field as the create form hands it to a text field. */
fun PaymentMethodField.getInputField(): PaymentMethodField = this
