package unnamed

/**
 * A handle that can be released, or asked whether it is still the current handle of its owner.
 */
public class ListenerHandle
  internal constructor(
  private val owner: SessionRegistry,
  private val callbacks: SessionCallbacks,
) {

  // The owner does the releasing, so its current handle is what changes.
  public fun release() {
    owner.release(this)
  }

  // A handle is current if its owner reports it as the current one
  public fun isCurrent(): Boolean = owner.currentHandle() == this

  // Forwards to the callbacks only while this handle is current; the returned flag tells the
  // caller whether the update was delivered.
  internal fun notifyItem(arg: Bounds?): Boolean {
    val isCurrent = isCurrent()
    if (isCurrent) callbacks.onBoundsChanged(arg)
    return isCurrent
  }

  internal fun notifyPair(arg1: EditingValue?, arg2: EditingValue?): Boolean {
    val isCurrent = isCurrent()
    if (isCurrent) callbacks.onValueChanged(arg1, arg2)
    return isCurrent
  }

  // Same rule as notifyItem: a handle that is no longer current drops the update and returns
  // false.
  internal fun notifyFull(
    textFieldValue: EditingValue,
    positionMapping: PositionMapping,
    layoutSnapshot: LayoutSnapshot?,
    composingDecorations: Function1<*, *>?,
    selection: Bounds?,
    composition: Bounds?,
  ): Boolean {
    val isCurrent = isCurrent()
    if (isCurrent) {
      callbacks.onLayoutChanged(textFieldValue, positionMapping, layoutSnapshot, composingDecorations, selection, composition)
    }
    return isCurrent
  }
}
