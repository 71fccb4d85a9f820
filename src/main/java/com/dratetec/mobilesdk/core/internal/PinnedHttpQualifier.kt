/*
 * Qualifier for the OkHttpClient that AppComponent exposes as pinnedHttpClient, separate from the
 * internal one.
 */
package com.dratetec.mobilesdk.core.internal

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
internal annotation class PinnedHttpQualifier
