/*
 * Orders tracking events by date, newest first, by comparing b's date before a's.
 */
package com.common.app.ui.debug

import unnamed.AnalyticsTracker

class DescendingSortComparator : Comparator<AnalyticsTracker.TrackingEventBase> {

    override fun compare(a: AnalyticsTracker.TrackingEventBase, b: AnalyticsTracker.TrackingEventBase): Int =
        compareValues(b.date, a.date)
}
