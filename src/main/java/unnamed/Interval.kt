/*
 * Holds a mutable start and end time in milliseconds, with no ordering check.
 */
package unnamed

class Interval(var startMs: Long, var endMs: Long)
