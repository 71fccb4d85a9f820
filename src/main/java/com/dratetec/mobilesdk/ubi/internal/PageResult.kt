/*
 * One page of items plus a nullable total count, covariant in T.
 */
package com.dratetec.mobilesdk.ubi.internal

internal abstract class PageResult<out T> {
    abstract val items: List<T>
    abstract val total: Int?
}
