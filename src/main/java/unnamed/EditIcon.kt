/*
 * Exposes a Filled.Edit extension on Icons that builds a vector image from two closed path
 * outlines on first read and keeps it in a file-level variable, so later reads return the same
 * instance.
 */
package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Shared by every read of the property and stays null until the getter first runs.
 */
private var editIcon: ImageVector? = null

public val Icons.Filled.Edit: ImageVector
    get() {
        if (editIcon != null) {
            return editIcon!!
        }
        editIcon = materialIcon(name = "Filled.Edit") {
            materialPath {
                moveTo(3.0f, 17.25f)
                verticalLineTo(21.0f)
                horizontalLineToRelative(3.75f)
                lineTo(17.81f, 9.94f)
                lineToRelative(-3.75f, -3.75f)
                lineTo(3.0f, 17.25f)
                close()
                // close() ended the first outline, so this starts a separate second subpath.
                moveTo(20.71f, 7.04f)
                curveToRelative(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                lineToRelative(-2.34f, -2.34f)
                curveToRelative(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                lineToRelative(-1.83f, 1.83f)
                lineToRelative(3.75f, 3.75f)
                lineToRelative(1.83f, -1.83f)
                close()
            }
        }
        return editIcon!!
    }
