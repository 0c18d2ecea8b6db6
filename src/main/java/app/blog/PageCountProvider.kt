/*
 * Counts only full pages as items.size / pageSize; for example, 5 items at 2 per page give 2.
 */
package app.blog

import app.model.BlogModel

class PageCountProvider(
    private val pageSize: Int,
    private val blogModel: BlogModel
) : () -> Int {
    override fun invoke() = blogModel.items.size / pageSize
}
