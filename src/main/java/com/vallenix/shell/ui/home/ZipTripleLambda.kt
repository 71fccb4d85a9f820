/*
 * Bundles three values of any types into a Triple, keeping argument order.
 */
package com.vallenix.shell.ui.home

suspend fun<X,A,B> zip(a: X, b: A, c: B): Triple<X,A,B> =
    Triple(a, b, c)
