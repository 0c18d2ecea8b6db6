/*
 * Holds translated strings keyed by id in cache, which LanguageSync fills, and looks them up with
 * fallback to Android string resources. It runs as a coroutine scope on the Main dispatcher and
 * resolves Koin from GlobalContext. The ProfileSession is resolved lazily and synchronized on
 * first getProfile(). The companion loads the same language file by its resource-given name from
 * app storage or from bundled assets.
 */
package app.language

import org.koin.core.context.GlobalContext
import com.syvanex.R
import app.bridge.KoinLazyResolver
import com.syvanex.SyvanexApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext
import login2.ProfileSession
import org.json.JSONObject
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import java.io.ByteArrayOutputStream
import java.io.File

class LanguageManager: CoroutineScope, KoinComponent {
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main
    override fun getKoin(): Koin = GlobalContext.get()

    val lazyValue: Lazy<ProfileSession>

    val cache: HashMap<String, String> = HashMap()

    init {
        // The resolution does not happen here but on the first lazyValue.value.
        this.lazyValue = lazy(LazyThreadSafetyMode.SYNCHRONIZED, KoinLazyResolver(this, 6)) as Lazy<ProfileSession>
    }

    fun getProfile(): ProfileSession{
        return lazyValue.value
    }

    /**
     * A cached id wins over the resource r. When r is -1 there is no resource fallback, and a
     * missing id gives an empty string. Each arg replaces the next "%s" token in order.
     */
    fun translate(id: String, args: Array<String> = arrayOf(), r: Int = -1): String {

        if (cache.containsKey(id)) {
            // For example, a cached "Hi %s, %s" with args ["A","B"] gives "Hi A, B". An arg with
            // no "%s" left to replace is ignored.
            var string = cache[id]

            for (arg in args) {
                string = string?.let { str ->
                    str.replaceFirst("%s", arg)
                }
            }

            // A cached null falls back to the resource, and its args are not applied.
            return string ?: if (r != -1) getString(r) else ""
        } else if (r != -1) {
            var string2 = getString(r)
            for (arg in args) {
                string2 = string2.replaceFirst("%s", arg)
            }
            return string2
        }
        return  ""
    }

    companion object{

        fun getString(id: Int): String {
            // Gives an empty string when no application context exists.
            return SyvanexApplication.appContext?.getString(id) ?: ""
        }

        fun loadLocalLanguage(): JSONObject?{
            try {
                // Without a current activity there is no files dir, so null is returned.
                SyvanexApplication.currentActivity?.let {
                    val dir = it.filesDir
                    val file = SyvanexApplication.appContext?.resources?.getString(R.string.language_file_name) ?: ""
                    val lFile = File(dir, file)
                    if (lFile.exists()) {
                        val json: String = lFile.readText(Charsets.UTF_8)
                        return JSONObject(json)
                    }
                }
            } catch (ex: Exception) {
            }
            return null
        }

        fun loadAssetLanguage(): JSONObject? {
            SyvanexApplication.currentActivity?.let {

                try {
                    val manage = it.assets
                    val key = SyvanexApplication.appContext?.resources?.getString(R.string.language_file_name)
                    val isStream = manage.open(key ?: "")
                    // Reads the asset one byte at a time until the stream returns -1.
                    var size = isStream.read()
                    val bAStream = ByteArrayOutputStream()
                    while (size != -1) {
                        bAStream.write(size)
                        size = isStream.read()
                    }
                    isStream.close()
                    return JSONObject(bAStream.toString("UTF-8"))
                } catch (ex: Exception){
                    return null
                }
            }
            return null
        }
    }
}
