package com.dratetec.mobilesdk.core.api.generic.error

/**
 * Thrown when the host app's customConfiguration can't be decoded or parsed.
 */
class InvalidCustomConfigurationError : IllegalArgumentException("Invalid custom configuration")
