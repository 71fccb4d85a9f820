/*
 * Builds a remote LogModel from one LogData entry. invoke loads the session token and install id,
 * and sends the entry's timestamp both as epoch millis and as ISO text. It maps the Android
 * priority to a LogLevel and attaches device, app and version context. Missing token fields become
 * fixed placeholder strings from the companion object.
 */
package com.dratetec.mobilesdk.core.internal.logging.logger.remote

import android.os.Build
import android.util.Log
import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration
import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager
import com.dratetec.mobilesdk.core.internal.ApiKeyNormalizer
import com.dratetec.mobilesdk.core.internal.LogData
import com.dratetec.mobilesdk.core.internal.LogLevel
import com.dratetec.mobilesdk.core.internal.LogModelMapper
import com.dratetec.mobilesdk.core.internal.SdkInfoProvider
import com.dratetec.mobilesdk.core.internal.TokenStore
import com.dratetec.mobilesdk.core.internal.logging.logger.remote.model.ErrorInfo
import com.dratetec.mobilesdk.core.internal.logging.logger.remote.model.LogContext
import com.dratetec.mobilesdk.core.internal.logging.logger.remote.model.LogModel
import com.dratetec.mobilesdk.core.internal.logging.logger.remote.model.VersionInfo
import java.time.format.DateTimeFormatter
import javax.inject.Inject

/**
 * Factory for constructing [LogModel] instances from [LogData].
 *
 * This class collects device, app, and session metadata and attaches it
 * to the provided [LogData].
 *
 */
internal class LogModelFactory @Inject constructor(
    private val configuration: TrueMotionCoreConfiguration,
    private val tokenRepository: TokenStore,
    private val appInfoManager: AppInfoManager,
    private val sdkVersions: SdkInfoProvider
) : LogModelMapper {

    /**
     * Suspends while loading the token and install id. A null token fills the company, device and
     * driver fields with placeholders instead of failing.
     */
    override suspend fun invoke(logData: LogData): LogModel {
         val sessionToken = tokenRepository.loadToken()
         val appId = appInfoManager.installId()

         // The timestamp supports toInstant() and format(), so it carries an offset or zone. The
         // same instant is sent as epoch millis and as ISO date-time text, and the text keeps that
         // offset.
         val now = logData.timestamp
         val tsEpochMillis = now.toInstant().toEpochMilli()
         val tsIso = now.format(DateTimeFormatter.ISO_DATE_TIME)

         return LogModel(
            timestamp = tsEpochMillis,
            iso8601Timestamp = tsIso,
            logLevel = logData.level.toLogLevel(),
            logSource = logData.sourceName,
            message = logData.messageText,
            logContext = LogContext(
                applicationId = configuration.applicationId,
                installId = appId,
                companyId = sessionToken?.company ?: NO_COMPANY_ID,
                deviceId = sessionToken?.device ?: NO_DEVICE_ID,
                driverId = sessionToken?.driver ?: NO_DRIVER_ID,
                deviceModel = listOf(Build.MANUFACTURER, Build.MODEL)
                    .filterNotNull()
                    .joinToString(" "),
                callSiteInfo = logData.callSite,
                platform = PLATFORM_ANDROID,
                versionInfo = VersionInfo(
                    appVersion = configuration.applicationVersion,
                    coreVersion = "9.2.1",
                    osVersion = "${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})",
                    customVersions = sdkVersions.getSdkHeaders().mapKeys {
                        // Each SDK header key is normalized. If two keys normalize to the same
                        // string, mapKeys keeps the value of the later entry.
                        ApiKeyNormalizer.normalizeKey(it)
                    }
                )
            ),
            errorInfo = logData.throwable?.let { ErrorInfo(it) }
        )
    }

    /**
     * VERBOSE and DEBUG both become DEBUG. Any other integer outside the listed priorities throws
     * IllegalStateException, and that exception propagates out of invoke.
     */
    private fun Int.toLogLevel(): LogLevel {
        return when (this) {
            Log.VERBOSE, Log.DEBUG -> LogLevel.DEBUG
            Log.INFO -> LogLevel.INFO
            Log.WARN -> LogLevel.WARNING
            Log.ERROR -> LogLevel.ERROR
            Log.ASSERT -> LogLevel.FATAL
            else -> error("Unexpected log priority $this")
        }
    }

    /**
     * Placeholder values are used when the session token or its fields are absent.
     * PLATFORM_ANDROID is the fixed platform tag.
     */
    companion object {
        const val NO_COMPANY_ID = "No Company Id"
        const val NO_DEVICE_ID = "No Device Id"
        const val NO_DRIVER_ID = "No Driver Id"
        const val PLATFORM_ANDROID = "ANDROID"
    }
}
