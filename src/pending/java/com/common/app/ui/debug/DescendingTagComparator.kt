/*
 * Orders tracking events newest date first; swapping a and b reverses natural order.
 */
package com.common.app.ui.debug

import unnamed.AnalyticsTracker

class DescendingTagComparator : Comparator<AnalyticsTracker.TrackingEventBase> {

    override fun compare(a: AnalyticsTracker.TrackingEventBase, b: AnalyticsTracker.TrackingEventBase): Int =
        compareValues(b.date, a.date)
}
