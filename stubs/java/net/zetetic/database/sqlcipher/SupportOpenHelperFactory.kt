/*
 * Stand-in for SQLCipher's Room open-helper factory (sqlcipher-android). The real library opens
 * its databases through a native library built only for Android devices, so it cannot open a
 * database on the JVM that Robolectric runs on. This stand-in opens the same Room database through
 * the framework SQLite helper instead: the data is stored and read the same way, but the file is
 * not encrypted and the passphrase is not used.
 */
package net.zetetic.database.sqlcipher

import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

@Suppress("UNUSED_PARAMETER")
open class SupportOpenHelperFactory(password: ByteArray) : SupportSQLiteOpenHelper.Factory {
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper =
        FrameworkSQLiteOpenHelperFactory().create(configuration)
}
