/*
 * Parses one entry of a panels JSON array into fields. The large mobile image and the action
 * object are required. Analytics, attributes and the terms URL are read only when present and
 * non-null, and missing strings inside action and analytics become empty. toBundle exposes the
 * analytics label and the panel position.
 */
package panels.data

import android.os.Bundle
import org.json.JSONObject

class Panel(
    val index: Int,
    json: JSONObject
) {
    var launchGameId: String = ""
    var imageUrl: String = ""
    var termsUrl: String = ""
    val actionParams: MutableMap<String, String> = LinkedHashMap()
    val analytics: MutableMap<String, String> = LinkedHashMap()
    var enabled: Boolean = false

    init {
        // getJSONObject and getString throw JSONException when image or mobileAppLarge is missing,
        // so such an entry cannot become a Panel.
        imageUrl = json.getJSONObject("image").getString("mobileAppLarge")

        val action = json.getJSONObject("action")
        actionParams["type"] = action.optString("type", "")
        actionParams["target"] = action.optString("target", "")
        actionParams["url"] = action.optString("url", "")

        if (json.has("analytics") && !json.isNull("analytics")) {
            val analyticsJson = json.getJSONObject("analytics")
            analytics["area"] = analyticsJson.optString("area", "")
            analytics["category"] = analyticsJson.optString("category", "")
            analytics["label"] = analyticsJson.optString("label", "")
            analytics["value"] = analyticsJson.optString("value", "")
        }

        if (json.has("attributes") && !json.isNull("attributes")) {
            val attributes = json.getJSONObject("attributes")
            // Once attributes is present, mobileApp is required there, or construction throws.
            val mobileApp = attributes.getJSONObject("mobileApp")
            if (!mobileApp.isNull("data-app-launchgame")) {
                launchGameId = mobileApp.optString("data-app-launchgame", "")
            }
        }

        if (json.has("termsAndConditionsUrl") && !json.isNull("termsAndConditionsUrl")) {
            termsUrl = json.getString("termsAndConditionsUrl")
        }
    }

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("cp_name", analytics["label"] ?: "")
        // index is the 1-based position set by PanelRepository, so the first panel reports "1".
        bundle.putString("cp_position", index.toString())
        return bundle
    }

    /** The panel's own link, which ClickActionHandler kind 1 opens: its terms and conditions page. */
    val linkUrl: String
        get() = termsUrl
}
