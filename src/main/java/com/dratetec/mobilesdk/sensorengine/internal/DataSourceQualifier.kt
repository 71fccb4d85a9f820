/*
 * Defines a JSR-330 qualifier, retained at runtime, that tells apart injected bindings of the same
 * type.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class DataSourceQualifier
