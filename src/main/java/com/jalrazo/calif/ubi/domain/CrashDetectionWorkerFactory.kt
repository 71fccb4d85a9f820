/*
 * A WorkManager factory that builds CrashDetectionFeatureFlagWorker with the injected use cases
 * and UbiManager, which WorkManager's default reflective construction cannot supply. Returning
 * null for any other class name hands that worker back to WorkManager's default factory.
 */
package com.jalrazo.calif.ubi.domain

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Inject
import unnamed.GetClubSettingsUseCase
import unnamed.IsLoggedInUseCase
import unnamed.LogoutUbiUseCase
import unnamed.SetupUbiUseCase
import unnamed.TearDownZendriveUseCase
import unnamed.UbiManager

/**
 * The app's WorkManager worker factory: it makes [CrashDetectionFeatureFlagWorker] with the use cases
 * the worker takes, and leaves every other worker to WorkManager's default factory.
 */
class CrashDetectionWorkerFactory @Inject constructor(
    private val tearDownZendriveUseCase: TearDownZendriveUseCase,
    private val getClubSettingsUseCase: GetClubSettingsUseCase,
    private val ubiManager: UbiManager,
    private val setupUbiUseCase: SetupUbiUseCase,
    private val logoutUbiUseCase: LogoutUbiUseCase,
    private val isLoggedInUseCase: IsLoggedInUseCase,
) : WorkerFactory() {
    /**
     * The match is on the fully qualified class name, so a subclass of the worker does not match
     * and falls through to null.
     */
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
        if (workerClassName != CrashDetectionFeatureFlagWorker::class.java.name) null else CrashDetectionFeatureFlagWorker(
            appContext, workerParameters, tearDownZendriveUseCase, getClubSettingsUseCase, ubiManager, setupUbiUseCase, logoutUbiUseCase, isLoggedInUseCase,
        )
}
