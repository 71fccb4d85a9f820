package com.vallenix.shell.ui.launcher

import unnamed.HostActivity

sealed class LauncherEvent {
    /**
     * handleEvent runs exactly one path, chosen by the feature flags, the root check or the
     * compatibility result.
     */
    data class ViewStartEvent(
        val onDeviceRooted: () -> Unit,
        val onForceUpdate: () -> Unit,
        val onMaintenance: () -> Unit,
        val onNationalAppDownload: () -> Unit,
        val activity: HostActivity,
        val onDebugCrash: (Throwable) -> Unit,
    ) : LauncherEvent()
}
