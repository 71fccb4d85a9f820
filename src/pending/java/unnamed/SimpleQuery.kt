package unnamed

/**
 * An implementation of [SupportSQLiteQuery] which holds the query string and the arguments.
 *
 * @constructor Creates a new query with the given query and bind arguments.
 *
 * @param query The query string.
 * @param args The list of bind arguments. May contain [ByteArray], [Long], [Double],
 *             [String], and `null`.
 */
class SimpleSQLiteQuery(
    private val query: String,
    private val args: Array<Any?>?
) : SupportSQLiteQuery {

    /**
     * Builds a query with no bind arguments, so getArgCount returns 0 and bindTo binds nothing.
     */
    constructor(query: String) : this(query, null)

    override fun getSql(): String = query

    override fun bindTo(statement: SupportSQLiteProgram) {
        bindArgs(statement, args)
    }

    /**
     * A null args array counts as zero arguments, matching bindArgs, which returns without binding
     * anything.
     */
    override fun getArgCount(): Int = args?.size ?: 0

    companion object ArgBinder {
        /**
         * Helper method to bind the arguments at the given index to the statement.
         *
         * @param statement The statement to bind the arg to.
         * @param index The 1-based index of the argument.
         * @param arg The value of the argument
         */
        fun bindArg(statement: SupportSQLiteProgram, index: Int, arg: Any?) {
            // Float widens to Double and Int, Short and Byte widen to Long. Boolean binds as 1 or
            // 0. Any other type throws IllegalArgumentException.
            when (arg) {
                null -> statement.bindNull(index)
                is ByteArray -> statement.bindBlob(index, arg)
                is Float -> statement.bindDouble(index, arg.toDouble())
                is Double -> statement.bindDouble(index, arg)
                is Long -> statement.bindLong(index, arg)
                is Int -> statement.bindLong(index, arg.toLong())
                is Short -> statement.bindLong(index, arg.toLong())
                is Byte -> statement.bindLong(index, arg.toLong())
                is String -> statement.bindString(index, arg)
                is Boolean -> statement.bindLong(index, if (arg) 1 else 0)
                else -> throw IllegalArgumentException(
                    "Cannot bind $arg at index $index Supported types: Null, ByteArray, Float," +
                            " Double, Long, Int, Short, Byte, String"
                )
            }
        }

        fun bindArgs(statement: SupportSQLiteProgram, args: Array<out Any?>?) {
            if (args == null) return
            // Array position i binds to SQLite parameter i + 1, so args[0] fills ?1 and args[2]
            // fills ?3.
            args.forEachIndexed { i, o ->
                // sqlite index starts at 1
                bindArg(statement, i + 1, o)
            }
        }
    }
}
