package com.dratetec.mobilesdk.core.internal

/** Read access to the merged SDK configuration, handed out by the core graph. */
internal interface SdkConfigurationReader
