package sqlite.support

import com.google.crypto.tink.shaded.protobuf.i_2
import sqlitedb.SQLiteStatement

/** A raw SQL query that binds no arguments. */
class SqlQuery(private val query: String) : DatabaseQuery {

    override val sql: String
        get() = query

    /**
     * The statement is passed on with null as the second argument, since this query has nothing to
     * bind.
     */
    override fun execute(statement: SQLiteStatement) {
        i_2.a(statement, null)
    }
}
