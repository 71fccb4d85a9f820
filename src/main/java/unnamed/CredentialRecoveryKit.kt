package unnamed

import com.common.app.domain.model.ClubSettings
import com.common.app.domain.model.Endpoint

// What the credential recovery view model names besides the form kit: its analytics events, the
// club settings and the validation engine in the form it calls them.

/** A tap on [link] in [section] of [page]. */
fun ClickEvent(page: String, link: String, section: String) = ClickEvent(channel = page, page = section, cta = link)

/** A request of [section] of [page] that succeeded, named by the [link] that sent it. */
class SuccessEvent(page: String, link: String, section: String) : ClickEvent(channel = page, page = section, cta = link)

/** The view of [link] (a form's mode) on [page]. */
class PageViewEvent(page: String, link: String) : PageTrackingKey(channel = page, page = link)

/** A refusal shown in [section] of [page]: [errorMessage] says which. */
class ErrorEvent(page: String, section: String, errorMessage: String) : AnalyticsEvent(page, section, errorMessage)

fun AnalyticsTracker.track(screen: PageTrackingKey) = trackViewEventObject(screen)

fun AnalyticsTracker.trackClick(event: TrackingEvent) = trackEventObject(event)

/** A club text setting, or null when the club does not set it. */
fun ClubSettings.getValue(key: String): String? = getGenericString(key, null)

/** Pages that are not shown in the app's web view open in the browser. */
val Endpoint.opensExternally: Boolean get() = !isWebView

/** Protected pages open in the secure web view. */
val Endpoint.requiresSecure: Boolean get() = isProtectedContent

/** The join page, shown without the app's toolbar. */
fun JoinNowParams(
    activityTitle: String,
    url: String,
    clubCode: String?,
    subtitle: String?,
    opensExternally: Boolean,
    requiresSecure: Boolean,
    headers: Map<String, String>?,
    showToolbar: Boolean,
) = WebViewRequest(
    title = activityTitle,
    url = url,
    clubCode = clubCode,
    isExternal = opensExternally,
    isProtectedContent = requiresSecure,
    headers = headers,
    showToolbar = showToolbar,
)

/** Checks field [name] and marks it touched (on leaving it). */
fun ValidationEngine.validateSingle(
    name: String,
    fields: HashMap<String, PaymentMethodField>,
    rules: Map<String, FieldState>,
) = validateField(name, fields, rules)

/** Stores [value] in field [name] and checks it. */
fun ValidationEngine.validatePair(
    name: String,
    value: Any?,
    fields: HashMap<String, PaymentMethodField>,
    rules: Map<String, FieldState>,
) = updateField(name, value, fields, rules)

/** Marks the fields [ids] as refused with [message]. */
fun ValidationEngine.validateSet(ids: Set<String>, message: String, fields: HashMap<String, PaymentMethodField>) =
    markErrors(ids, message, fields)

/** Enables the fields [clearFields] and disables the fields [resetFields], then checks them. */
fun ValidationEngine.validateSets(
    clearFields: Set<String>,
    resetFields: Set<String>,
    fields: HashMap<String, PaymentMethodField>,
    validators: Map<String, FieldState>,
) = updateRequiredFields(clearFields, resetFields, fields, validators)

/** Pages that are not shown in the app's web view open in the browser (the one-time PIN's terms). */
val Endpoint.isExternal: Boolean get() = !isWebView

/** Stores [inputFieldValue] in field [inputFieldName] and checks it. */
fun ValidationEngine.validate(
    inputFieldName: String,
    inputFieldValue: Any?,
    inputFields: HashMap<String, PaymentMethodField>,
    fieldValidators: Map<String, FieldState>,
) = updateField(inputFieldName, inputFieldValue, inputFields, fieldValidators)
