package unnamed

import java.io.File

/** File-tree helper called from Java (pablo Config): deletes a directory with everything under it. */
object DirectoryUtils {
    @JvmStatic
    fun deleteRecursively(dir: File): Boolean = dir.deleteRecursively()
}
