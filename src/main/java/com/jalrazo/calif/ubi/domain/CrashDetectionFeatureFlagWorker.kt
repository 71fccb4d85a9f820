/*
 * Periodically checks a club's crash-detection feature flags and brings UBI setup, the CMT device
 * state and any Zendrive session in line with them. The companion builds one unique periodic
 * request, carrying the club code as input data; doWork reads that code back, fetches the club
 * settings, sets up UBI when either provider flag is on, then updates the CMT device for a
 * logged-in user or logs out a leftover Zendrive session. When the Zendrive flag is off,
 * enqueueIfInactive tears Zendrive down and re-enqueues the work with the UPDATE policy.
 */
package com.jalrazo.calif.ubi.domain

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import com.dratetec.mobilesdk.core.api.generic.error.NotAuthenticatedError
import com.zendrive.sdk.Zendrive

import java.util.concurrent.TimeUnit

import unnamed.GetClubSettingsUseCase
import unnamed.IsLoggedInUseCase
import unnamed.LogoutUbiUseCase
import unnamed.SetupUbiUseCase
import unnamed.TearDownZendriveUseCase
import unnamed.UbiManager
import androidx.work.PeriodicWorkRequest
import androidx.work.NetworkType
import androidx.work.ExistingPeriodicWorkPolicy
import unnamed.Logger
import androidx.work.Constraints
import androidx.work.BackoffPolicy
import androidx.work.WorkManager

/**
 * context and workerParams are kept as fields because cancelWork and enqueueIfInactive need them
 * after construction.
 */
class CrashDetectionFeatureFlagWorker(
    private val context: Context,
    private val workerParams: WorkerParameters,
    private val tearDownZendriveUseCase: TearDownZendriveUseCase,
    private val getClubSettingsUseCase: GetClubSettingsUseCase,
    private val ubiManager: UbiManager,
    private val setupUbiUseCase: SetupUbiUseCase,
    private val logoutUbiUseCase: LogoutUbiUseCase,
    private val isLoggedInUseCase: IsLoggedInUseCase,
) : CoroutineWorker(context, workerParams) {

    companion object {
        /**
         * By default the check runs once a day; with LINEAR backoff a retried run waits 6, then
         * 12, then 18 hours.
         */
        private const val REPEAT_INTERVAL = 1L
        private val REPEAT_INTERVAL_TIME_UNIT = TimeUnit.DAYS
        private val BACKOFF_DELAY = 6L
        private val BACKOFF_TIME_UNIT = TimeUnit.HOURS

        /**
         * Serves as both the tag and the unique work name, so enqueueUniquePeriodicWork and
         * cancelUniqueWork address the same chain.
         */
        private const val TAG_NAME = "crash_detection_flag_check"

        /**
         * A run waits for a network connection and a battery that is not low; charging is not
         * required.
         */
        fun buildConstraints(): Constraints =
            Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresCharging(false)
                .setRequiresBatteryNotLow(true)
                .build()

        /**
         * The input key "club_code_key" must match the key doWork reads, or every run takes the
         * missing-club-code path.
         */
        fun buildRequest(
            clubCode: String,
            repeatInterval: Long,
            repeatIntervalTimeUnit: TimeUnit,
            backoffDelay: Long,
            backoffTimeUnit: TimeUnit,
        ): PeriodicWorkRequest =
            PeriodicWorkRequest.Builder(
                CrashDetectionFeatureFlagWorker::class.java,
                repeatInterval,
                repeatIntervalTimeUnit
            )
                .setConstraints(buildConstraints())
                .addTag(TAG_NAME)
                .setBackoffCriteria(BackoffPolicy.LINEAR, backoffDelay, backoffTimeUnit)
                .setInputData(
                    Data.Builder()
                        .putString("club_code_key", clubCode)
                        .build()
                )
                .build()

        /**
         * The default KEEP leaves an already scheduled chain untouched, so repeated calls do not
         * reset its schedule; UPDATE changes the existing request in place.
         */
        fun enqueueUniquePeriodicWork(
            context: Context,
            clubCode: String,
            existingPeriodicWorkPolicy: ExistingPeriodicWorkPolicy = ExistingPeriodicWorkPolicy.KEEP,
            repeatInterval: Long = REPEAT_INTERVAL,
            repeatIntervalTimeUnit: TimeUnit = REPEAT_INTERVAL_TIME_UNIT,
            backoffDelay: Long = BACKOFF_DELAY,
            backoffTimeUnit: TimeUnit = BACKOFF_TIME_UNIT,
        ) {
            Logger.debug(
                "enqueue work existingPeriodicWorkPolicy=$existingPeriodicWorkPolicy, repeatInterval=$repeatInterval, repeatIntervalTimeUnit=$repeatIntervalTimeUnit, backoffDelay=$backoffDelay, backoffTimeUnit=$backoffTimeUnit"
            )
            WorkManager
                .getInstance(context)
                .enqueueUniquePeriodicWork(
                    TAG_NAME,
                    existingPeriodicWorkPolicy,
                    buildRequest(
                        clubCode = clubCode,
                        repeatInterval = repeatInterval,
                        repeatIntervalTimeUnit = repeatIntervalTimeUnit,
                        backoffDelay = backoffDelay,
                        backoffTimeUnit = backoffTimeUnit,
                    )
                )
        }

        /**
         * Cancels the work. Does NOT enqueue a replacement.
         */
        fun cancelUniqueWork(context: Context) {
            // Cancels the whole named chain, whereas cancelWork cancels by this worker's id.
            WorkManager
                .getInstance(context)
                .cancelUniqueWork(TAG_NAME)
            Logger.debug("${CrashDetectionFeatureFlagWorker::class.java.simpleName} stopped")
        }
    }

    override suspend fun doWork(): ListenableWorker.Result {
        val clubCode = workerParams.inputData.getString("club_code_key")
        // A null or empty club code cancels this work and fails without fetching any settings.
        if (clubCode.isNullOrEmpty()) {
            cancelWork()
            return ListenableWorker.Result.failure()
        }
        return try {
            Logger.debug("${CrashDetectionFeatureFlagWorker::class.java.simpleName}.doWork()")
            // An exception here or in setupUbiUseCase skips enqueueIfInactive and reaches the
            // outer catch, which logs it and fails.
            val clubSettings = getClubSettingsUseCase(clubCode)
            val isZendriveActive = clubSettings.isFeatureEnabled("Zendrive Crash Detection V2")
            val isCmtActive = clubSettings.isFeatureEnabled("CMT Crash Detection")

            // Set up UBI if either crash detection provider is active
            if (isZendriveActive || isCmtActive) {
                setupUbiUseCase(
                    context,
                    skipNotificationPermission = false,
                    skipTrackingPermission = false,
                )
            }

            try {
                // For a logged-in user the CMT device is enabled or disabled to follow the CMT
                // flag.
                if (isLoggedInUseCase()) {
                    enableCmtDevice(isCmtActive)
                } else {
                    // If the user is not logged in to CMT, look if there is an active Zendrive SDK session. If so, log out
                    if (Zendrive.isSDKSetup(context)) {
                        Exception("CMT session not found but Zendrive SDK is set up. User will be logged out.")
                            .let { Logger.logException(it) }
                        logoutUbiUseCase()
                    }
                }
                // Runs only when the block above completes; after NotAuthenticatedError no
                // teardown or re-enqueue happens.
                enqueueIfInactive(isZendriveActive, clubCode)
                ListenableWorker.Result.success()
            } catch (e: NotAuthenticatedError) {
                Exception("CMT session not found. User will be logged out.").let { Logger.logException(it) }
                logoutUbiUseCase()
                ListenableWorker.Result.success()
            } catch (e: Exception) {
                // Any other failure still applies the Zendrive teardown and re-enqueue before
                // rethrowing, so the outer catch logs it and fails the run.
                enqueueIfInactive(isZendriveActive, clubCode)
                throw e
            }
        } catch (e: Exception) {
            Logger.logException(e)
            ListenableWorker.Result.failure()
        }
    }

    fun enqueueIfInactive(
        isZendriveFeatureActive: Boolean,
        clubCode: String,
    ) {
        // For example, with Zendrive Crash Detection V2 off and CMT on, UBI is set up, Zendrive is
        // torn down and the request is updated in place.
        if (isZendriveFeatureActive.not()) {
            // Zendrive is inactive: tear it down and re-enqueue the check, updating the existing work
            tearDownZendriveUseCase()
            enqueueUniquePeriodicWork(
                context,
                clubCode,
                ExistingPeriodicWorkPolicy.UPDATE
            )
        }
    }

    /**
     * cancelWork cancels by the current work id, which stops this periodic request.
     */
    fun cancelWork() {
        WorkManager
            .getInstance(context)
            .cancelWorkById(workerParams.id)

        Logger.debug("${CrashDetectionFeatureFlagWorker::class.java.simpleName} stopped")
    }

    suspend fun enableCmtDevice(isCmtFeatureActive: Boolean) {
        // With no crash settings manager the device state is left unchanged.
        val ubiClientManager = ubiManager.getCrashSettingsManager() ?: return
        ubiClientManager.enableDevice(isCmtFeatureActive)
    }
}
