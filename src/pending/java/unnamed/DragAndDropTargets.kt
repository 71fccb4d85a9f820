/*
 * Builds a DropTarget from plain callbacks by passing DropTargetFactory a start predicate and a
 * listener that forwards each drag event. A drag is taken up only if its clip description matches
 * one of the requested media types, or if MediaType2.ANY is requested. mimeTypes is a function and
 * is called again for each drag, so the accepted types can change between drags; an empty result
 * accepts nothing. On drop, prepareDrop runs first, then acceptDrop decides the Boolean result.
 */
package unnamed

/**
 * Class for creating drop targets.
 */
public abstract class DragAndDropTargets {

    internal companion object {

        /**
         * Returns a drop target configured for the specific [mimeTypes] with
         * the given callbacks. For more details, see [DropTargetListener].
         */
        internal fun createDropTarget(
            mimeTypes: () -> Iterable<MediaType2>,
            acceptDrop: (ClipContent, ClipInfo) -> Boolean,
            prepareDrop: (DragEventHolder) -> Unit,
            onExited: ((DragEventHolder) -> Unit)? = null,
            onStarted: ((DragEventHolder) -> Unit)? = null,
            onMoved: ((Offset) -> Unit)? = null,
            onReserved: ((DragEventHolder) -> Unit)? = null,
            onEntered: ((DragEventHolder) -> Unit)? = null,
            onEnded: ((DragEventHolder) -> Unit)? = null
        ): DropTarget =
            DropTargetFactory.create(
                shouldStartDragAndDrop = { dragEvent ->
                    dragEvent.event.clipDescription.let { desc ->
                        mimeTypes().any { mediaType ->
                            mediaType == MediaType2.ANY ||
                                desc.hasMimeType(mediaType.representation)
                        }
                    }
                },
                listener = object : DropTargetListener {
                    // Each optional callback that was left null does nothing; the elvis operator
                    // keeps the return type Unit.
                    override fun onEnded(dropEvent: DragEventHolder) =
                        onEnded?.invoke(dropEvent) ?: Unit

                    override fun onEntered(dropEvent: DragEventHolder) =
                        onEntered?.invoke(dropEvent) ?: Unit

                    override fun onExited(dropEvent: DragEventHolder) =
                        onExited?.invoke(dropEvent) ?: Unit

                    // Only the pointer's x and y reach the onMoved callback, packed into an
                    // Offset; the rest of the event is dropped.
                    override fun onMoved(dropEvent: DragEventHolder) {
                        val event = dropEvent.event
                        onMoved?.invoke(
                            offsetOf(
                                event.x,
                                event.y
                            )
                        )
                    }

                    override fun onStarted(dropEvent: DragEventHolder) =
                        onStarted?.invoke(dropEvent) ?: Unit

                    // prepareDrop always runs before acceptDrop, even when the drop is then
                    // refused. acceptDrop receives the clip data and description converted to
                    // ClipContent and ClipInfo.
                    override fun onDrop(dropEvent: DragEventHolder): Boolean {
                        prepareDrop(dropEvent)
                        return acceptDrop(
                            dropEvent.event.clipData.toClipContent(),
                            dropEvent.event.clipDescription.toClipInfo()
                        )
                    }
                }
            )
    }
}
