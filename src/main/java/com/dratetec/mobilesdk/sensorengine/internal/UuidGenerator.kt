/*
 * Every read of name yields a new random UUID string in upper case.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import java.util.Locale
import java.util.UUID

/**
 * Generates upper-case random UUID strings.
 */
internal class UuidGenerator : StringProvider {
    /**
     * Locale.US keeps the hex letters a–f turning into A–F the same way on every device locale.
     */
    override val name: String
        get() = UUID.randomUUID().toString().uppercase(Locale.US)
}
