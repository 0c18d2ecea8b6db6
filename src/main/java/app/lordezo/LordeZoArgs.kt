/*
 * Navigation arguments for the web view screen, parsed from a Bundle: url is required and must be
 * non-null, while params is an optional nested Bundle.
 */
package app.lordezo

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class LordeZoArgs(

    val url: String,

    val params: Bundle?

) : NavArgs {

    companion object {

        @Suppress("UNCHECKED_CAST")

        @JvmStatic

        fun fromBundle(bundle: Bundle): LordeZoArgs {

            // Set before reading so the nested params Bundle can be unparceled with this app's
            // classes.
            bundle.classLoader = LordeZoArgs::class.java.classLoader

            val __url : String?

            if (bundle.containsKey("url")) {

                // A key that is present but holds null is rejected just like a missing key, only
                // with a different message.
                __url = bundle.getString("url")

                if (__url == null) {

                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")

                }

            } else {

                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")

            }

            val __params : Bundle?

            if (bundle.containsKey("params")) {

                if (Parcelable::class.java.isAssignableFrom(Bundle::class.java) ||

                    Serializable::class.java.isAssignableFrom(Bundle::class.java)

                ) {

                    // A stored null gives params null, as does a missing key below; a stored value
                    // that is not a Bundle throws ClassCastException.
                    __params = bundle.get("params") as Bundle?

                } else {

                    throw UnsupportedOperationException(Bundle::class.java.name +

                            " must implement Parcelable or Serializable or must be an Enum.")

                }

            } else {

                __params = null

            }

            // Only reached once url is known to be non-null, so the nullable local passes as
            // String.
            return LordeZoArgs(__url, __params)

        }

    }

}
