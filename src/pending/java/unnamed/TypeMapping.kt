/*
 * Maps every tb2 to the same qb2 value, xr8.i, whatever the receiver is.
 */
package unnamed

val tb2.toMappedType: qb2
    get() = xr8.i
