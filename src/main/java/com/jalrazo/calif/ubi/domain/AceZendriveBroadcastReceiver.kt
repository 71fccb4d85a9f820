/*
 * Receives drive and accident callbacks from the Zendrive SDK and only logs a fixed info line for
 * each, without reading their arguments. The settings-change callback is the only one with real
 * logic. When the SDK flags errors or warnings, it asks Zendrive for the current settings and,
 * inside that callback, turns the error and warning lists into ';'-joined strings of type names.
 * SettingErrorNameFunction and SettingWarningNameFunction supply those names, and each string is
 * logged as its own event with OpenTelemetry attributes. With neither flag set, a single plain
 * event is logged instead.
 */
package com.jalrazo.calif.ubi.domain

import android.content.Context

import com.zendrive.sdk.AccidentInfo
import com.zendrive.sdk.AnalyzedDriveInfo
import com.zendrive.sdk.DriveResumeInfo
import com.zendrive.sdk.DriveStartInfo
import com.zendrive.sdk.EstimatedDriveInfo
import com.zendrive.sdk.Zendrive
import com.zendrive.sdk.ZendriveBroadcastReceiver

import io.opentelemetry.api.common.Attributes

import unnamed.AppLogger

class AceZendriveBroadcastReceiver : ZendriveBroadcastReceiver() {
    override fun onAccident(context: Context?, accidentInfo: AccidentInfo?) {
        AppLogger.logger.info("Zendrive DriveAccident")
    }

    override fun onDriveAnalyzed(context: Context?, driveInfo: AnalyzedDriveInfo?) {
        AppLogger.logger.info("Zendrive DriveAnalyzed")
    }

    override fun onDriveStart(context: Context?, driveInfo: DriveStartInfo?) {
        AppLogger.logger.info("Zendrive DriveStart")
    }

    override fun onDriveEnd(context: Context?, driveInfo: EstimatedDriveInfo?) {
        AppLogger.logger.info("Zendrive DriveEnd")
    }

    override fun onDriveResume(context: Context?, driveInfo: DriveResumeInfo?) {
        AppLogger.logger.info("Zendrive DriveResume")
    }

    override fun onZendriveSettingsConfigChanged(
        context: Context?,
        errorsFound: Boolean,
        warningsFound: Boolean
    ) {
        // Either flag triggers the fetch, and both lists are then reported separately from the
        // same settings result.
        if (errorsFound || warningsFound) {
            // Fetch the current settings to report the details of the errors and warnings
            context?.let {
                // With a null context nothing is logged at all, not even the plain event; the
                // reporting runs inside the lambda passed to getZendriveSettings.
                Zendrive.getZendriveSettings(it) { result ->
                    // Names of the setting errors, joined by ';'
                    var errors: String? = result?.errors?.joinToString(
                        separator = ";",
                        transform = SettingErrorNameFunction
                    )
                    // A null result or null list skips the event, but an empty list still joins to
                    // an empty string and is logged.
                    if (errors != null) {
                        val errorInfo = Attributes.builder()
                            .put("errors", errors)
                            .build()
                        AppLogger.logger.event("Zendrive errors", attributes = errorInfo)
                    }

                    // Names of the setting warnings, joined by ';'
                    var warnings: String? = result?.warnings?.joinToString(
                        separator = ";",
                        transform = SettingWarningNameFunction
                    )
                    if (warnings != null) {
                        val warningsInfo = Attributes.builder()
                            .put("warnings", warnings)
                            .build()
                        AppLogger.logger.event("Zendrive warnings", attributes = warningsInfo)
                    }
                }
            }
        } else {
            AppLogger.logger.event("ZendriveSettingsConfigChanged")
        }
    }
}
