/*
 * Defines a formatter that turns any UBI component, including null, into an empty string.
 */
package com.dratetec.mobilesdk.ubi.internal

internal val ApiLogResultMapper: (TrueMotionUbiComponent?) -> String = { "" }
