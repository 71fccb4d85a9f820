package com.dratetec.mobilesdk.core.internal.sdkconfiguration

import com.dratetec.mobilesdk.core.internal.SdkConfigurationReader

/** [SdkConfigurationReader] over the merged (local, remote, override) configuration. */
internal class SdkConfigurationReaderImpl(
    val configuration: MergedSdkConfiguration,
) : SdkConfigurationReader
