package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat

/** The views of the layout `permission`: its root and the container the permission screens go in. */
class PermissionBinding private constructor(val root: View, val container: FrameLayout) {
    companion object {
        fun inflate(inflater: LayoutInflater): PermissionBinding {
            val root = inflater.inflate(R.layout.permission, null, false)
            return PermissionBinding(root, ViewCompat.requireViewById<FrameLayout>(root, R.id.container))
        }
    }
}
