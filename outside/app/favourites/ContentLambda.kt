/*
 * Wraps a content value and two ints as a two-argument call that, by kind, draws a favourites row
 * or passes the content on; the second argument is never read.
 */
package app.favourites

import favourites.FavouritesRows

class ContentLambda(
    val content: Ja.e_2,
    val key: Int,
    val changedBits: Int,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(o: Any?, o1: Any?): Any? = when (kind) {
        0 -> {
            val favouriteList = content as Wa.d_2
            val composer = o as V.n_2
            FavouritesRows.FavouritesRow(favouriteList, key, composer, V.u_2.m(changedBits or 1))
            Unit
        }
        else -> {
            val contentComposable = content as Wa.c_2
            val composer = o as V.n_2
            // Here key, not changedBits, gets bit 0 set, so the two ints swap roles between
            // branches.
            o9.g_2.m(contentComposable, composer, V.u_2.m(key or 1), changedBits)
            Unit
        }
    }
}
