/*
 * Holds the crash details, checks whether they mention Realm, and carries out the crash screen's
 * two actions. setCrashDetails logs an analytics event and stores the text, and realmCheck must be
 * read only after that. onEvent either restarts into LauncherActivity, choosing the path by API
 * level and by whether the intent carries a CaocConfig, or opens the app's system settings page
 * and then restarts or kills the process.
 */
package com.vallenix.shell.ui.error

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.vallenix.shell.ui.launcher.LauncherActivity
import io.realm.kotlin.exceptions.RealmException
import javax.inject.Inject
import unnamed.AnalyticsParams
import unnamed.BaseViewModel
import cat.ereza.customactivityoncrash.config.CaocConfig
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import unnamed.Logger
import unnamed.ScreenInfo

class ErrorViewModel @Inject constructor() : BaseViewModel(ScreenInfo("maintenance", "crash")) {
    /**
     * Stays null until setCrashDetails is called. While it is null, isRealmCrash returns false.
     */
    private var crashDetails: String? = null
    /**
     * Computed only once, so a later change to crashDetails does not change this value.
     */
    val realmCheck: Lazy<Boolean> = lazy { isRealmCrash() }

    /**
     * Used by OpenSettings. Unlike restartWithConfig, it passes no launcher intent, leaving the
     * restart target to the library and the config.
     */
    fun restartApp(activity: AppCompatActivity, config: CaocConfig) {
        CustomActivityOnCrash.restartApplication(activity, config)
    }

    fun launcherIntent(context: Context) = Intent(context, LauncherActivity::class.java)
    /**
     * Returns null when the intent carries no config, and both onEvent branches handle that case.
     */
    fun configFrom(intent: Intent): CaocConfig? = CustomActivityOnCrash.getConfigFromIntent(intent)

    // A crash counts as a Realm crash when the Realm package name shows up in the crash details
    fun isRealmCrash() = crashDetails?.contains(RealmException::class.java.`package`?.name.orEmpty()) ?: false

    fun onEvent(event: ErrorEvent) {
        when (event) {
            is ErrorEvent.Restart -> {
                event.activity.apply {
                    // This check is true from API 30 upward; API 29 (Q) itself takes the else
                    // branch.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        startActivity(
                            launcherIntent(this).addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                            )
                        )
                        // On this path the process is left running; only the error activity is
                        // closed.
                        finish()
                    } else {
                        // Below that, a CaocConfig carried in the intent decides how the app
                        // restarts.
                        val config = configFrom(intent)
                        if (config != null) {
                            restartWithConfig(this, config)
                        } else {
                            startActivity(
                                launcherIntent(this)
                                    .addFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK or
                                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    )
                            )
                            finish()
                            // Runs after the launcher start is requested. killProcess does not
                            // return.
                            killProcess()
                        }
                    }
                }
            }
            is ErrorEvent.OpenSettings -> {
                event.activity.apply {
                    // The settings page is requested first, and only then does the app restart or
                    // exit.
                    startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            data = Uri.fromParts("package", packageName, null)
                        }
                    )
                    // The config is read from the error activity's own intent, the same way as in
                    // the Restart branch.
                    val config = configFrom(intent)
                    if (config != null) {
                        restartApp(this, config)
                    } else {
                        finish()
                        killProcess()
                    }
                }
            }
        }
    }

    fun restartWithConfig(activity: AppCompatActivity, config: CaocConfig) {
        CustomActivityOnCrash.restartApplicationWithIntent(activity, launcherIntent(activity), config)
    }

    fun killProcess() {
        // Kills this app's own process. System.exit follows in case the kill has not yet taken
        // effect.
        Process.killProcess(Process.myPid())
        System.exit(0)
        // This line is reached only if both calls return. Throwing ensures a caller never
        // continues as if nothing happened.
        throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
    }

    /**
     * A null value is logged as an empty string but stored as null, which isRealmCrash treats as
     * not a Realm crash.
     */
    fun setCrashDetails(value: String?) {
        Logger.logEvent(
            "ErrorActivity displayed",
            AnalyticsParams.builder()
                .put("crashDetails", value.orEmpty())
                .build()
        )
        this.crashDetails = value
    }
}
