package com.dratetec.mobilesdk.core.internal

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

/**
 * Selects the OkHttpClient and Retrofit bindings of the SDK's own services (log upload).
 */
@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
internal annotation class ServiceQualifier
