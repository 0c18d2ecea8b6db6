/*
 * Maps each Compose locale, in list order, to its Java Locale, then either sets the result as a
 * paint's text locales or returns it as a wrapped platform locale list.
 */
package app.text

import R0.e_2
import androidx.compose.ui.text.intl.AndroidLocale
import androidx.compose.ui.text.intl.LocaleList

/**
 * Helper object to apply [LocaleList] on a text paint.
 */
object LocaleListHelper {

    fun setTextLocales(paint: e_2, localeList: LocaleList) {
        val textLocales = localeList.map {
            (it.platformLocale as AndroidLocale).javaLocale
        }
        paint.textLocales = LocaleCompat.createLocaleList(*textLocales.toTypedArray())
    }

    fun toPlatformLocaleList(localeList: LocaleList): Any {
        val locales = localeList.map {
            (it.platformLocale as AndroidLocale).javaLocale
        }
        return LocaleCompat.wrapLocaleList(LocaleCompat.createLocaleList(*locales.toTypedArray()))
    }

}
