/*
 * Holds lazily built API objects and a shared Json instance; api() forces serviceLazy on first use
 * and casts the result to ApiService, throwing if it is null or another type.
 */
package app.network

import app.callbacks2.MenuActions
import app.favourites.StartupConfigurator
import kotlinx.serialization.json.Json

object ApiHolder {
    // MenuActions 22 builds the Retrofit instance that MenuActions 21 creates the ApiService from.
    @JvmField
    val apiLazy: Lazy<Any?> = lazy(MenuActions(22))
    val serviceLazy: Lazy<Any?> = lazy(MenuActions(21))
    @JvmField
    val apiSingleton: Json = Json { StartupConfigurator(8)(this) }

    val api: ApiService
        get() = api()

    @JvmStatic
    fun api(): ApiService {
        val value = serviceLazy.value
        return value as ApiService
    }
}
