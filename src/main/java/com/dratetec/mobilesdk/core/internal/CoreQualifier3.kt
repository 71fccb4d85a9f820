/*
 * Declares a Dagger qualifier annotation, kept at runtime, to tell apart bindings of one type.
 */
package com.dratetec.mobilesdk.core.internal

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class CoreQualifier3
