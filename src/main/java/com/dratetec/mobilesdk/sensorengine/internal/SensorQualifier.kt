/*
 * A qualifier annotation that tells bindings apart, kept visible at runtime.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class SensorQualifier
