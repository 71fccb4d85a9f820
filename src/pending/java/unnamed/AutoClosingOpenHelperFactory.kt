/*
 * Wraps another open-helper factory: each create call builds a helper through the delegate and
 * passes it, with the shared AutoCloser, to lv.
 */
package unnamed

import androidx.room.AutoCloser
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * A [SupportSQLiteOpenHelper.Factory] that creates [lv] instances.
 */
internal class AutoClosingOpenHelperFactory(
    private val delegate: SupportSQLiteOpenHelper.Factory,
    private val autoCloser: AutoCloser,
) : SupportSQLiteOpenHelper.Factory {

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): lv {
        return lv(
            delegate.create(configuration),
            autoCloser,
        )
    }
}
