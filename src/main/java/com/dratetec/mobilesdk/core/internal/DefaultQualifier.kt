/*
 * Qualifier for choosing one binding among several of the same type; kept at runtime and in
 * generated docs.
 */
package com.dratetec.mobilesdk.core.internal

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultQualifier
