/*
 * Declares an enum with a single constant, UNKNOWN, and nothing else.
 */
package com.dratetec.mobilesdk.ubi.internal

enum class UnknownStatus { UNKNOWN }
