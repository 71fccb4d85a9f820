package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The tick-file uploads under the name `TickUploadCoordinator` and `UploadTicksRepository` give
 * them: the first commit's [SuspendableLifecycle] (prepare, release, restart), which
 * `UploaderScheduler` drives at a drive's start and end.
 */
typealias TickFileUploadFacade = SuspendableLifecycle
