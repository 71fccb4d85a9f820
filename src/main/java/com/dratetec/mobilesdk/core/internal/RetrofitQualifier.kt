/*
 * Public Dagger qualifier, kept at runtime and documented, that separates same-type bindings by
 * Retrofit setup.
 */
package com.dratetec.mobilesdk.core.internal

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class RetrofitQualifier
