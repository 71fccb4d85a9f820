package unnamed

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Immutable tree of vector graphics content, built with [ImageVectorBuilder].
 *
 * @param name Name of the root group
 * @param root The root group that holds all child elements
 * @param version Id taken from a shared counter when not given
 */
class ImageVector internal constructor(
    val name: String,
    val defaultWidth: Dp,
    val defaultHeight: Dp,
    val viewportWidth: Float,
    val viewportHeight: Float,
    val root: VectorGroup,
    val tintColor: Color,
    val tintBlendMode: BlendMode,
    val autoMirror: Boolean,
    val version: Int = nextId()
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return when (other) {
            !is ImageVector -> false
            else -> {
                when {
                    name != other.name -> false
                    defaultWidth != other.defaultWidth -> false
                    defaultHeight != other.defaultHeight -> false
                    viewportWidth != other.viewportWidth -> false
                    viewportHeight != other.viewportHeight -> false
                    root != other.root -> false
                    tintColor != other.tintColor -> false
                    tintBlendMode != other.tintBlendMode -> false
                    autoMirror != other.autoMirror -> false
                    else -> true
                }
            }
        }
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + defaultWidth.hashCode()
        result = 31 * result + defaultHeight.hashCode()
        result = 31 * result + viewportWidth.hashCode()
        result = 31 * result + viewportHeight.hashCode()
        result = 31 * result + root.hashCode()
        result = 31 * result + tintColor.hashCode()
        result = 31 * result + tintBlendMode.hashCode()
        result = 31 * result + autoMirror.hashCode()
        return result
    }

    /**
     * Builder used to construct new [ImageVector] instances.
     * Instances of this class are single use only: once [build] has been called,
     * every further call on the same instance fails.
     */
    class ImageVectorBuilder internal constructor(
        private val name: String = "",
        private val defaultWidth: Dp,
        private val defaultHeight: Dp,
        private val viewportWidth: Float,
        private val viewportHeight: Float,
        private val tintColor: Color = Color.Unspecified,
        private val tintBlendMode: BlendMode = BlendMode.SrcIn,
        private val autoMirror: Boolean = false
    ) {
        private var built: Boolean = false

        // Stack of open groups; the first entry is the root group.
        private val groupStack = ArrayList<GroupBuilder>()
        private var currentGroup: GroupBuilder = GroupBuilder()

        init {
            ListStack.push(groupStack, currentGroup)
        }

        /**
         * Pushes a new group. Following paths and groups are added to it until [clearGroup]
         * pops it into its parent.
         */
        fun addGroup(
            name: String = "",
            rotate: Float = 0f,
            pivotX: Float = 0f,
            pivotY: Float = 0f,
            scaleX: Float = 1f,
            scaleY: Float = 1f,
            translationX: Float = 0f,
            translationY: Float = 0f,
            clipPathData: List<PathNode> = emptyPath()
        ): ImageVectorBuilder {
            ensureNotBuilt()
            val group = GroupBuilder(
                name,
                rotate,
                pivotX,
                pivotY,
                scaleX,
                scaleY,
                translationX,
                translationY,
                clipPathData
            )
            ListStack.push(groupStack, group)
            return this
        }

        /**
         * Adds a new path as a child to the current group.
         */
        fun addPath(
            pathData: List<PathNode>,
            pathFillType: Int = DefaultFillType,
            name: String = "",
            fill: Brush? = null,
            fillAlpha: Float = 1f,
            stroke: Brush? = null,
            strokeAlpha: Float = 1f,
            strokeLineWidth: Float = 0f,
            strokeLineCap: Int = DefaultStrokeLineCap,
            strokeLineJoin: Int = DefaultStrokeLineJoin,
            strokeLineMiter: Float = 4f,
            trimPathStart: Float = 0f,
            trimPathEnd: Float = 1f,
            trimPathOffset: Float = 0f
        ): ImageVectorBuilder {
            ensureNotBuilt()
            val parent = peekGroup()
            parent.children += VectorPath(
                name,
                pathData,
                pathFillType,
                fill,
                fillAlpha,
                stroke,
                strokeAlpha,
                strokeLineWidth,
                strokeLineCap,
                strokeLineJoin,
                strokeLineMiter,
                trimPathStart,
                trimPathEnd,
                trimPathOffset
            )
            return this
        }

        /**
         * Transforms a GroupBuilder into a finalized VectorGroup.
         */
        private fun toGroup(group: GroupBuilder): VectorGroup {
            return VectorGroup(
                name = group.name,
                rotate = group.rotation,
                pivotX = group.pivotX,
                pivotY = group.pivotY,
                scaleX = group.scaleX,
                scaleY = group.scaleY,
                translationX = group.translationX,
                translationY = group.translationY,
                clipPathData = group.clipPathData,
                children = group.children
            )
        }

        /**
         * Turn this Builder instance into a [ImageVector] instance.
         *
         * This will generate a VectorGroup from all of the previous actions
         */
        fun build(): ImageVector {
            ensureNotBuilt()
            // Make sure we pop all the groups.
            while (groupStack.size > 1) {
                clearGroup()
            }

            val root = toGroup(currentGroup)
            val vector = ImageVector(
                name = name,
                defaultWidth = defaultWidth,
                defaultHeight = defaultHeight,
                viewportWidth = viewportWidth,
                viewportHeight = viewportHeight,
                root = root,
                tintColor = tintColor,
                tintBlendMode = tintBlendMode,
                autoMirror = autoMirror
            )
            built = true
            return vector
        }

        /**
         * Pop the pushed group. All the following [addPath] operations will be applied
         * to the parent group. All the following [addGroup] operations will be added as a child of
         * this parent group as well.
         */
        fun clearGroup(): ImageVectorBuilder {
            ensureNotBuilt()
            val group = toGroup(ListStack.pop(groupStack))
            peekGroup().children += group
            return this
        }

        private fun ensureNotBuilt() {
            if (built) {
                fail("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
            }
        }

        private fun peekGroup(): GroupBuilder = ListStack.peek(groupStack)

        /**
         * Internal data structure to represent a VectorGroup. This stores all the same fields
         * but with a mutable list of children.
         */
        private class GroupBuilder(
            val name: String = "",
            val rotation: Float = 0f,
            val pivotX: Float = 0f,
            val pivotY: Float = 0f,
            val scaleX: Float = 1f,
            val scaleY: Float = 1f,
            val translationX: Float = 0f,
            val translationY: Float = 0f,
            val clipPathData: List<PathNode> = emptyPath(),
            val children: MutableList<Any> = ArrayList()
        )
    }

    companion object {

        private var idCounter = 0

        /**
         * Generates a new ID for a vector image.
         */
        fun nextId(): Int = synchronized(this) { idCounter++ }
    }
}
