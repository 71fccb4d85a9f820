/*
 * A predicate that is true only when the observed state is null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal val NullCheckPredicate: (ObservedState?) -> Boolean =
  { state -> state == null }
