package com.dratetec.mobilesdk.core.internal

/** The [ApiLoggerFactory] under the name the core graph's factories take it by. */
internal class ViewportUtils : ApiLoggerFactory()
