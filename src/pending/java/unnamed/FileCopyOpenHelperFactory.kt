/*
 * Each create call builds the delegate factory's helper for the configuration and wraps it in a
 * FileCopyOpenHelper, together with the context, the callback's version, and this factory's
 * database name, file and copy source.
 */
package unnamed

import java.io.File
import java.util.concurrent.Callable

class FileCopyOpenHelperFactory(
    private val databaseName: String?,
    private val file: File?,
    private val copySource: Callable<*>?,
    private val mDelegate: DatabaseOpenHelper.OpenHelperFactory
) : DatabaseOpenHelper.OpenHelperFactory {
    override fun create(configuration: DatabaseOpenHelper.OpenHelperConfiguration): DatabaseOpenHelper {
        return FileCopyOpenHelper(
            configuration.context,
            databaseName,
            file,
            copySource,
            configuration.callback.version,
            mDelegate.create(configuration)
        )
    }
}
