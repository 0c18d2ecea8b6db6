package app.network

import holders.ValueHolder
import providers.IndexedBuilder
import providers.IndexedProvider
import util.CommonUtils

object ApiHolder {
    @JvmField
    val apiLazy: Lazy<Any?> = lazy(IndexedProvider(21))
    @JvmField
    val holder: ValueHolder = CommonUtils.holderOf(IndexedBuilder(11))

    /**
     * The cast fails if the lazy value is null or is not an ApiService.
     */
    @JvmStatic
    fun api(): ApiService {
        val value = apiLazy.value
        return value as ApiService
    }
}
