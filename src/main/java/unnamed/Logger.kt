/*
 * Every public method and every Channel method ends in write, which logs under one tag and appends
 * a braced context of user name, customer id and app state when any of them is set. Those keys and
 * the login flags are shared fields changed only by the setters at the bottom, so a line carries
 * whatever they hold when it is written; set them before the lines meant to show them.
 */
package unnamed

import android.util.Log

/**
 * The app's logging facade: messages, handled exceptions and analytics-style events go to the
 * Android log with the current user keys and session flags attached.
 */
object Logger {

    /**
     * Every line goes out under this one tag, whatever Channel or method wrote it.
     */
    private const val TAG = "App"

    enum class AnalyticsLoginFlags { AutoLogin, Ubi, recordException }

    enum class AnalyticsAppStateFlags { AppForeground, AppBackground, Logout, UbiLogout }

    /**
     * Holds only flags passed to setFlag, so a flag never set is left out of the text rather than
     * shown as false; mutableMapOf keeps insertion order, which is the order the flags print in.
     */
    private val loginFlags = mutableMapOf<AnalyticsLoginFlags, Boolean>()
    /**
     * Each of these that is null is left out of the context suffix.
     */
    private var appState: AnalyticsAppStateFlags? = null
    private var userName: String? = null
    private var customerId: String? = null

    /** The same facade, for callers written against an instance. */
    val instance: Logger get() = this

    /** Messages about the sign-in flow, tagged with the current login flags. */
    val analyticsLoginFlags = Channel("login")

    /** The analytics channel of [AppLogger] callers. */
    val analytics = Channel("analytics")

    /** The plain channel of [AppLogger] callers. */
    val logger = Channel(TAG)

    /**
     * With AutoLogin set true, Channel("login").info("x") writes "[login AutoLogin=true] x"; with
     * no flags it writes "[login ] x". event puts the word event where the flags go.
     */
    class Channel(private val name: String) {
        fun log(message: String) = write(Log.INFO, "[$name ${flagsText()}] $message", null)
        // Records the app state through setAppState instead of writing a channel line; that call
        // logs its own line.
        fun log(state: AnalyticsAppStateFlags) = setAppState(state)
        fun debug(message: String) = write(Log.DEBUG, "[$name ${flagsText()}] $message", null)
        fun info(message: String) = write(Log.INFO, "[$name ${flagsText()}] $message", null)
        fun warn(message: String) = write(Log.WARN, "[$name ${flagsText()}] $message", null)
        fun event(message: String) = write(Log.INFO, "[$name event] $message", null)
        fun logException(e: Throwable) = write(Log.ERROR, "[$name ${flagsText()}] ${e.message}", e)
        fun recordException(e: Throwable) = write(Log.ERROR, "[$name ${flagsText()}] recorded: ${e.message}", e)
    }

    private fun flagsText(): String = loginFlags.entries.joinToString(",") { "${it.key}=${it.value}" }

    private fun context(): String = listOfNotNull(
        userName?.let { "user=$it" }, customerId?.let { "customer=$it" }, appState?.let { "state=$it" }
    ).joinToString(" ")

    private fun write(priority: Int, message: String, throwable: Throwable?) {
        // For example, with only a customer id of 7 and state AppForeground set, "hi" becomes "hi
        // {customer=7 state=AppForeground}".
        val text = if (context().isEmpty()) message else "$message {${context()}}"
        try {
            if (throwable == null) Log.println(priority, TAG, text) else Log.println(priority, TAG, text + "\n" + Log.getStackTraceString(throwable))
        } catch (e: RuntimeException) {
            // android.util.Log is not mocked on a plain JVM
            System.err.println(text)
            throwable?.printStackTrace()
        }
    }

    /**
     * Null parts drop out: a null message with no params yields an empty string.
     */
    private fun withParams(message: String?, params: AnalyticsParams2?): String =
        listOfNotNull(message, params?.let { "params=$it" }).joinToString(" ")

    fun log(message: String) = write(Log.INFO, message, null)
    fun logInfo(message: String) = write(Log.INFO, message, null)
    fun info(message: String) = write(Log.INFO, message, null)
    fun info(message: String, params: AnalyticsParams2?) = write(Log.INFO, withParams(message, params), null)
    fun debug(message: String) = write(Log.DEBUG, message, null)
    fun debug(message: String, params: AnalyticsParams2?) = write(Log.DEBUG, withParams(message, params), null)
    fun verbose(message: String) = write(Log.VERBOSE, message, null)
    fun v(message: Any?) = write(Log.VERBOSE, message.toString(), null)
    fun warn(message: String) = write(Log.WARN, message, null)
    fun warn(message: String, params: AnalyticsParams2?) = write(Log.WARN, withParams(message, params), null)
    fun warn(e: Throwable, params: AnalyticsParams2?) = write(Log.WARN, withParams(e.message, params), e)
    fun warning(message: String) = write(Log.WARN, message, null)
    fun logWarning(message: String) = write(Log.WARN, message, null)
    fun logWarning(message: String, params: AnalyticsParams2?) = write(Log.WARN, withParams(message, params), null)
    fun logWarning(e: Throwable, params: AnalyticsParams2? = null) = write(Log.WARN, withParams(e.message, params), e)
    /**
     * A null exception message logs as empty text here, while the recorded and reported forms
     * print the word null after their prefix.
     */
    fun error(exception: Throwable) = write(Log.ERROR, exception.message.orEmpty(), exception)
    fun error(message: String) = write(Log.ERROR, message, null)
    fun e(t: Throwable, params: AnalyticsParams2? = null) = write(Log.ERROR, withParams(t.message, params), t)
    fun logError(e: Throwable, params: AnalyticsParams2? = null) = write(Log.ERROR, withParams(e.message, params), e)
    fun logError(response: okhttp3.Response, e: Throwable) =
        write(Log.ERROR, "${e.message} url=${response.request.url}", e)
    fun logException(e: Throwable) = write(Log.ERROR, e.message.orEmpty(), e)
    /**
     * A null message prints as "null: " before the exception's message.
     */
    fun logException(e: Throwable, message: String?) = write(Log.ERROR, "$message: ${e.message}", e)
    fun logExceptionWithParams(e: Throwable, params: AnalyticsParams2?) = write(Log.ERROR, withParams(e.message, params), e)
    fun logHandled(e: Throwable) = write(Log.WARN, "handled: ${e.message}", e)
    fun logThrowable(e: Throwable) = write(Log.ERROR, e.message.orEmpty(), e)
    fun recordException(e: Throwable) = write(Log.ERROR, "recorded: ${e.message}", e)
    fun recordExceptionWithAttributes(e: Throwable, params: AnalyticsParams2?) = write(Log.ERROR, withParams("recorded: ${e.message}", params), e)
    fun reportException(e: Throwable, params: AnalyticsParams2? = null) = write(Log.ERROR, withParams("reported: ${e.message}", params), e)
    fun logMessage(message: String) = write(Log.INFO, message, null)
    fun logExtras(message: String, extras: Map<String, Any?>) = write(Log.INFO, "$message extras=$extras", null)
    fun logEvent(name: String, params: AnalyticsParams2?) = write(Log.INFO, withParams("event: $name", params), null)
    /**
     * Same as logEvent(name, params), for callers that pass the arguments the other way round.
     */
    fun logEvent(params: AnalyticsParams2?, name: String) = logEvent(name, params)
    fun logUrl(url: Any?) = write(Log.INFO, "url: $url", null)
    fun logNavigation(route: Any?) = write(Log.INFO, "navigate: $route", null)
    /**
     * Only builds a string, e.g. tag("Home") gives "App:Home"; write itself always uses the plain
     * tag.
     */
    fun tag(name: String): String = "$TAG:$name"

    /** A message naming the method that handled an exception. */
    fun buildMessage(invokingMethodName: String): String = "exception in $invokingMethodName"
    fun getTag(invokingMethodName: String): String = tag(invokingMethodName)

    /**
     * Flags are never removed; a flag set false stays and prints as false.
     */
    fun setFlag(flag: AnalyticsLoginFlags, value: Boolean) {
        loginFlags[flag] = value
    }

    /**
     * Unlike the other setters this writes a line, and that line already carries the new state in
     * its context.
     */
    fun setAppState(state: AnalyticsAppStateFlags) {
        appState = state
        write(Log.INFO, "app state $state", null)
    }

    /**
     * Passing null drops the user from the context of later lines.
     */
    fun setUserName(name: String?) {
        userName = name
    }

    fun setCustomerId(id: String?) {
        customerId = id
    }
}

/** The same facade under the name some callers use. */
typealias AppLogger = Logger
