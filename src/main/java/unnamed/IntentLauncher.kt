/*
 * Launches implicit intents for the dialer, map searches, the club's help pages, the store page
 * and the app settings screen. Most launchers go through startIntentSafely, which resolves the
 * intent first and runs onError when no activity matches; by default onError is an AppLogger
 * report. dialPhone and openAppSettings call startActivity directly instead. Help page URLs come
 * from GetEndpointUseCase through a Hilt entry point, so the context's application must be set up
 * with Hilt.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.common.app.domain.model.constant.SHLEndPoints
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

object IntentLauncher {

    // 전화번호로 다이얼 화면 열기
    fun dialPhone(phoneNumber: String, context: Context) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))

        // Starting an activity from an Application context requires FLAG_ACTIVITY_NEW_TASK, or
        // Android throws; an Activity context needs no flag.
        if (context is Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // No resolve check is made here, so on a device with no dialer startActivity throws
        // ActivityNotFoundException.
        context.startActivity(intent)
    }

    /**
     * Passing onError replaces the default report, so a caller that also wants logging must do it
     * itself.
     */
    fun startIntentSafely(
        intent: Intent,
        context: Context,
        onError: () -> Unit = {
            reportUnhandledIntent(intent)
        },
    ) {
        val activity = intent.resolveActivity(context.packageManager)
        if (activity != null) {
            context.startActivity(intent)
        } else {
            onError()
        }
    }

    private fun reportUnhandledIntent(intent: Intent) {
        // Only the URI path is logged, so a query such as the address in q= is left out. A missing
        // action or path becomes an empty string.
        AppLogger.recordExceptionWithAttributes(
            Exception("No activity found to handle the intent."),
            AnalyticsParams.builder()
                .put("action", intent.action ?: "")
                .put("uri", intent.data?.path ?: "")
                .build()
        )
    }

    // 지도앱으로 위치 찾기
    fun openMapLocation(
        latitude: Double,
        longitude: Double,
        context: Context,
        onError: () -> Unit = {
            reportMissingGeocodeApp()
        },
    ) {
        val intent = buildMapLocationIntent(latitude, longitude)
        startIntentSafely(intent, context, onError)
    }

    // 지도앱으로 특정 주소 찾기
    fun openMapAddress(
        address: String,
        context: Context,
        onError: () -> Unit = {
            reportMissingAddressApp()
        },
    ) {
        val intent = buildMapAddressIntent(address)
        startIntentSafely(intent, context, onError)
    }

    private fun reportMissingGeocodeApp() {
        AppLogger.recordException(Exception("No activity found to handle Maps intent by geocode."))
    }

    private fun reportMissingAddressApp() {
        AppLogger.recordException(Exception("No activity found to handle Maps intent by address."))
    }

    // The home screen's help: the club's contact page.
    fun openHelp(context: Context) = openClubPage(SHLEndPoints.CONTACT_US, context)

    // The redesigned home screen's help center: the club's frequently asked questions.
    fun openHelpCenter(context: Context) =
        openClubPage(SHLEndPoints.ENDPOINT_FREQUENTLY_ASKED_QUESTION_URL, context)

    /**
     * An object can't take constructor injection, so the use case is fetched from the singleton
     * component on demand.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface EndpointEntryPoint {
        fun getEndpointUseCase(): GetEndpointUseCase
    }

    // Opens the current club's page for the endpoint [key]; a club without it is reported.
    private fun openClubPage(key: String, context: Context) {
        // A null endpoint, or a null or empty URL, logs the key and launches nothing.
        val url = EntryPointAccessors.fromApplication(context, EndpointEntryPoint::class.java)
            .getEndpointUseCase().getEndpoint(key)?.endPointUrl
        if (url.isNullOrEmpty()) {
            AppLogger.recordException(Exception("No club endpoint $key"))
            return
        }
        startIntentSafely(Intent(Intent.ACTION_VIEW, Uri.parse(url)), context)
    }

    // 스토어 열기
    fun openStorePage(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app"))

        startIntentSafely(intent, context)
    }

    /**
     * The data is package:<this app's package>, so any other action passed in must accept such a
     * URI; the activity is started without a resolve check.
     */
    fun openAppSettings(context: Context, action: String = Settings.ACTION_APPLICATION_DETAILS_SETTINGS) {
        val intent = Intent(action).apply {
            data = Uri.fromParts("package", context.applicationContext.packageName, null)
        }
        context.startActivity(intent)
    }

    // 지도앱으로 위치 찾기
    fun buildMapLocationIntent(latitude: Double, longitude: Double): Intent {
        // No package is set, so any app that handles this web URL, a browser included, can open
        // it.
        return Intent(
            Intent.ACTION_VIEW,
            Uri.parse("http://maps.google.com/maps?daddr=$latitude,$longitude"),
        )
    }

    // 지도앱으로 특정 주소 찾기
    fun buildMapAddressIntent(address: String): Intent {
        // Uri.encode escapes spaces and symbols so the whole address stays one q value. With the
        // package fixed, a device without that app fails resolution and onError runs.
        return Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=${Uri.encode(address)}")).apply {
            setPackage("com.google.android.apps.maps")
        }
    }

}
