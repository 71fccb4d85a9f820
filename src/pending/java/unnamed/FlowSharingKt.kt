package unnamed

/**
 * Shares the flow in [scope] and replays the last emitted item.
 */
fun <R> uz2<R>.shareInScope(scope: ki1): uz2<R> {
    // The final 1 is the replay count, so new collectors get the latest item.
    return b03.t(b03.X(this, scope, u88.a.b(u88.a_4, 0L, 0L, 3, null), 1))
}
