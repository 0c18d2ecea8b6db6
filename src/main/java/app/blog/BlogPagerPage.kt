/*
 * Draws one pager page as a row holding itemsPerPage blog items taken from blogModel.items, with
 * each item given a weight of 0.5 of the row.
 */
package app.blog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.model.BlogModel

class BlogPagerPage(
    private val itemsPerPage: Int,
    private val blogModel: BlogModel
) : app.base.ComposableFunction2<PagerScope, Int, Unit> {
    @Composable
    override fun invoke(
        scope: PagerScope,
        page: Int
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each slot maps to a flat index, page times itemsPerPage plus the slot; for example,
            // page 2 with 2 per page shows items 4 and 5.
            repeat(itemsPerPage) { index ->
                val itemIndex = (page * itemsPerPage) + index
                val item = blogModel.items[itemIndex]
                com.bumptech.glide.c_2.c(
                    Modifier.weight(0.5f),
                    item
                )
            }
        }
    }
}
