/*
 * A sealed class is abstract, so it cannot be constructed directly.
 */
package com.dratetec.mobilesdk.core.internal

internal sealed class NonInstantiable
