/*
 * Builds the data for a debug screen and runs test actions when the screen sends events. On
 * ViewStartEvent it gathers labelled values from debug settings, analytics, the OkHttp cache,
 * remote config, navigation state and the stored access token into one map. It sorts that map by
 * label, ignoring case, and publishes it through a read-only state flow. The other events either
 * throw or log a test exception carrying a random attribute, clear WebView cookies, or pass a
 * toast or snackbar description back through the event's own callback. The published map is the
 * only state kept between events, and each ViewStartEvent replaces it whole.
 */
package com.common.app.ui.debug

import android.app.Application
import android.webkit.CookieManager
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import com.common.app.domain.model.error.CustomException
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import javax.inject.Inject
import kotlin.random.Random
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.Cache
import unnamed.AccountManagerHelper
import unnamed.AnalyticsHelper
import unnamed.AnalyticsParams
import unnamed.AppLogger
import unnamed.BaseViewModel
import unnamed.DebugSettings
import unnamed.GetFeatureFlagUseCase
import unnamed.JwtParser
import unnamed.NavigationHelper
import unnamed.OtherInfo
import unnamed.ParamKeys
import unnamed.R
import unnamed.ScreenInfo
import unnamed.SeedProvider
import unnamed.SnackbarData
import unnamed.StatusMessages
import unnamed.ToastData

class DebugOtherViewModel @Inject constructor(
    private val application: Application,
    private val analyticsHelper: AnalyticsHelper,
    private val accountManagerHelper: AccountManagerHelper,
    private val cache: Cache,
    private val aceNavigationHelper: NavigationHelper,
    private val getFeatureFlagUseCase: GetFeatureFlagUseCase
) : BaseViewModel(ScreenInfo("debug", "other")) {

    /**
     * Keys are localized label texts. The map stays empty until the first ViewStartEvent
     * completes, so collectors see an empty map first.
     */
    private val mutableDebugInfo = MutableStateFlow<Map<String, OtherInfo>>(emptyMap())
    val debugInfo = mutableDebugInfo.asStateFlow()

    fun handleEvent(event: DebugEvent) {
        when (event) {
            is DebugEvent.ViewStartEvent -> {
                // emit is a suspend call, so it runs in viewModelScope, which is cancelled
                // together with the view model.
                viewModelScope.launch {
                    // put replaces an existing key, so two labels that resolve to the same text
                    // keep only the later value. The case-insensitive sort then merges keys that
                    // differ only in case into one entry.
                    mutableDebugInfo.emit(buildMap {
                        put(application.getString(R.string.title_debug_slot_id), OtherInfo(DebugSettings.slotId.value))
                        put(application.getString(R.string.title_debug_ubi), OtherInfo(analyticsHelper.isUbiEnabled()))
                        // A null status message is shown as the default_settings text. The same
                        // fallback applies to the secondary message.
                        put(application.getString(R.string.title_debug_primary_message), OtherInfo(StatusMessages.primary() ?: application.getString(R.string.default_settings)))
                        put(application.getString(R.string.title_debug_secondary_message), OtherInfo(StatusMessages.secondary() ?: application.getString(R.string.default_settings)))

                        // urls() gives an iterator, which joinToString consumes in full. For
                        // cached URLs a and b the value is "a, b". An empty cache produces an
                        // empty string, which is shown as the default text instead.
                        val urls = cache.urls().asSequence().joinToString(", ").ifEmpty {
                            application.getString(R.string.default_settings)
                        }
                        put(application.getString(R.string.title_debug_cached_urls), OtherInfo(urls))
                        // maxSize is the cache's configured limit and size is its current usage,
                        // both in bytes.
                        put(application.getString(R.string.title_debug_cache_max_size), OtherInfo(cache.maxSize()))
                        put(application.getString(R.string.title_debug_cache_size), OtherInfo(cache.size()))
                        put(application.getString(R.string.title_version), OtherInfo("1.2021.6"))
                        put(
                            application.getString(R.string.title_min_version),
                            OtherInfo(
                                try {
                                    // The catch covers anything thrown while reading remote
                                    // config. The entry is always added, holding either the config
                                    // value or the error text.
                                    val remoteConfig = Firebase.remoteConfig
                                    remoteConfig.getString("minAppVersionAndroid")
                                } catch (ex: Exception) {
                                    // If the exception has no message, the full stack trace is
                                    // shown instead.
                                    ex.message ?: ex.stackTraceToString()
                                }
                            )
                        )
                        put(
                            application.getString(R.string.url),
                            OtherInfo(
                                aceNavigationHelper.currentUrl.orEmpty().ifEmpty {
                                    // Example: with currentUrl null, headers {a=1, b=2} and
                                    // formData null, the value is the default text followed by ",
                                    // headers=[a=1; b=2]". A null map adds nothing to the value.
                                    application.getString(R.string.default_settings)
                                } +
                                    aceNavigationHelper.headers?.let {
                                        ", headers=[" + it.entries.joinToString("; ") { (k, v) -> "$k=$v" } + "]"
                                    }.orEmpty() +
                                    aceNavigationHelper.formData?.let {
                                        ", form=[" + it.entries.joinToString("; ") { (k, v) -> "$k=$v" } + "]"
                                    }.orEmpty()
                            )
                        )
                        // These token entries are added only when an access token exists. Without
                        // one, their labels are missing from the map entirely.
                        accountManagerHelper.getAccessToken()?.let { token ->
                            put(application.getString(R.string.token_type), OtherInfo(token.tokenType))
                            put(application.getString(R.string.expires_at), OtherInfo(token.expiresAt))
                            put(application.getString(R.string.access_token), OtherInfo(token.accessToken, true))
                            put(application.getString(R.string.raw_token), OtherInfo(token.rawToken, true))
                            put(application.getString(R.string.refresh_token), OtherInfo(token.refreshToken, true))
                            // The username and club code come from parsing rawToken. A null field
                            // is shown as the default text.
                            JwtParser.parseToken(token.rawToken, getFeatureFlagUseCase).let { jwt ->
                                put(application.getString(R.string.username), OtherInfo(jwt.username ?: application.getString(R.string.default_settings)))
                                put(application.getString(R.string.club_code), OtherInfo(jwt.clubCode ?: application.getString(R.string.default_settings)))
                            }
                        }
                    }.toSortedMap(String.CASE_INSENSITIVE_ORDER))
                }
            }

            is DebugEvent.RefreshEvent -> {
                // crashing on purpose buddy
                throw CustomException("test app crash", attributes = AnalyticsParams.builder()
                    .put(ParamKeys.longKey("crash_random"), Random(SeedProvider.nextSeed()).nextLong())
                    .build())
            }

            is DebugEvent.ShowToastEvent -> {
                // Each event seeds a new Random from SeedProvider, so every logged exception
                // carries its own long value.
                val attributes = AnalyticsParams.builder()
                    .put(ParamKeys.longKey("exception_random"), Random(SeedProvider.nextSeed()).nextLong())
                    .build()

                // The exception is logged but not thrown, so the app keeps running and the toast
                // callback below still fires.
                AppLogger.logException(CustomException("test app exception", attributes = attributes))
                event.callback(ToastData(messageId = R.string.toast_test_ex, toastLength = Toast.LENGTH_SHORT))
            }

            is DebugEvent.ShowToastAltEvent -> {
                // Every cookie is removed without a completion callback. flush then writes the
                // cookie store to persistent storage.
                CookieManager.getInstance().run { // clear cookies
                    removeAllCookies(null)
                    flush()
                }

                // The toast is sent right after the calls above, without waiting for any removal
                // result.
                event.callback(ToastData(messageId = R.string.toast_process, toastLength = Toast.LENGTH_SHORT))
            }

            is DebugEvent.ShowToastOnlyEvent -> {
                event.callback(ToastData(messageId = R.string.toast_only, toastLength = Toast.LENGTH_SHORT))
            }

            is DebugEvent.ShowSnackbarEvent -> {
                // The trailing empty lambda means the snackbar action does nothing, while
                // shouldShowDismissAction still lets the user close the snackbar.
                event.callback(SnackbarData(
                    messageId = R.string.snackbar_only_desc,
                    shouldShowDismissAction = true
                ) {
                })
            }
        }
    }
}
