/*
 * Converts between TransitionType and LabelEnum in both directions, pairing Enter with ENTER and
 * Exit with EXIT.
 */
package unnamed

fun TransitionType.toEventType(): LabelEnum = when (this) {
    TransitionType.Enter -> LabelEnum.ENTER
    TransitionType.Exit -> LabelEnum.EXIT
}

fun LabelEnum.toLifecycleType(): TransitionType = when (this) {
    LabelEnum.ENTER -> TransitionType.Enter
    LabelEnum.EXIT -> TransitionType.Exit
}
