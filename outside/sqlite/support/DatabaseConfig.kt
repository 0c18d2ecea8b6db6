package sqlite.support

import android.content.Context
import dbhelper.OpenCallback

/**
 * Configuration for opening a database.
 */
class DatabaseConfig(
    val context: Context,
    val name: String?,
    val callback: OpenCallback,
    val allowDataLoss: Boolean,
    val inMemory: Boolean,
)
