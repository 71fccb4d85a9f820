package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.UserActivityTransitionTuple
import java.util.concurrent.TimeUnit

/**
 * Lambda that compares two UserActivityTransitionTuple items for equality.
 * Two transitions are "equal" if they have the same transitionType AND the same
 * activityType AND fewer than 600 seconds lie between them.
 */
internal object TransitionEqualityLambda : (UserActivityTransitionTuple, UserActivityTransitionTuple) -> Boolean {
  override fun invoke(old: UserActivityTransitionTuple, new: UserActivityTransitionTuple): Boolean {
    val transitionMatch = old.transitionType == new.transitionType
    val activityMatch = old.activityType == new.activityType
    if (!transitionMatch || !activityMatch) {
      return false
    }
    // A negative difference, where the new tuple is earlier, is always below 600 and so counts as
    // equal.
    val elapsedMs = new.elapsedRealTime - old.elapsedRealTime
    // toSeconds truncates: 599999 ms becomes 599 s, which is equal, while 600000 ms becomes 600 s,
    // which is not.
    return TimeUnit.MILLISECONDS.toSeconds(elapsedMs) < 600L
  }
}
