/*
 * Wraps an XML resource parser and accumulates the changing-configuration flags of each TypedArray
 * read through it. readFloatAttribute returns the array's float only when the parser has the named
 * attribute and the default otherwise. In both cases it ORs the array's flags into config.
 * Equality and hash cover both the parser and the accumulated flags.
 */
package vector.parser

import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import attributes.AttributeUtils
import org.xmlpull.v1.XmlPullParser

internal class AndroidVectorParser(xmlParser: XmlResourceParser) {
    val xmlParser: XmlPullParser = xmlParser
    var config: Int = 0

    fun readFloatAttribute(
        typedArray: TypedArray,
        attributeResourceName: String,
        index: Int,
        default: Float,
    ): Float {
        val value =
            if (AttributeUtils.hasAttribute(xmlParser, attributeResourceName)) {
                typedArray.getFloat(index, default)
            } else {
                default
            }
        addChangingConfigurations(typedArray.changingConfigurations)
        return value
    }

    fun addChangingConfigurations(configuration: Int) {
        // Flags only accumulate; for example, adding 0x1 and then 0x4 leaves config at 0x5.
        config = config or configuration
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidVectorParser) return false

        if (xmlParser != other.xmlParser) return false
        if (config != other.config) return false

        return true
    }

    override fun hashCode(): Int {
        var result = xmlParser.hashCode()
        result = 31 * result + config
        return result
    }

    override fun toString(): String {
        return "AndroidVectorParser(xmlParser=$xmlParser, config=$config)"
    }
}
