/*
 * Builds a Room database opened through SQLCipher's open helper factory, so the given password
 * bytes key the file.
 */
package unnamed

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

// Builds a Room database whose file is encrypted with SQLCipher using the given password.
fun <T : RoomDatabase> buildEncryptedDatabase(context: Context,
                                              klass: Class<T>,
                                              name: String,
                                              password: ByteArray,
                                              migrations: List<Migration> = listOf()
): T {
    // Main-thread queries are allowed, so DAO calls on the UI thread do not throw. With the
    // default empty list, a version bump without a matching migration makes Room fail on open.
    return Room.databaseBuilder(context, klass, name)
        .openHelperFactory(SupportOpenHelperFactory(password))
        .allowMainThreadQueries()
        .setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING)
        .addMigrations(*migrations.toTypedArray())
        .build()
}
