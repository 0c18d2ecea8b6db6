package app.core

import java.util.Locale

/** The locale the app runs in. */
object AppLocale {
    val locale: Locale
        get() = Locale.getDefault()
}
