/*
 * Serves as the base for color spaces identified by a name, a packed model value and a small id.
 * The constructor rejects an empty name or an out-of-range id, and subclasses supply component
 * ranges, packing, luminance and conversion. Equality compares class, id, name and model.
 */
package color

abstract class ColorSpace(
    val name: String,
    val model: Long,
    val id: Int
) {
    init {
        if (name.isEmpty()) {
            throw IllegalArgumentException("The name of a color space cannot be null and must contain at least 1 character")
        }
        // Accepted ids are -1 and 0 through 63, so -2 and 64 both throw.
        if (id < 0 && id != -1 || id > 63) {
            throw IllegalArgumentException("The id must be between -1 and 63")
        }
    }

    open val isLinear: Boolean get() = false
    abstract fun getMinComponent(component: Int): Float
    abstract fun getMaxComponent(component: Int): Float
    abstract fun pack(r: Float, g: Float, b: Float): Long
    abstract fun getLuminance(r: Float, g: Float, b: Float): Float

    abstract fun convert(r: Float, g: Float, b: Float, a: Float, colorSpace: ColorSpace): Long

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val other2 = other as ColorSpace
        if (id != other2.id) return false
        return name == other2.name && ColorModel.areEqual(model, other2.model)
    }

    override fun hashCode(): Int {
        val result = name.hashCode() * 31
        // The 64-bit model is folded into 32 bits by xoring its high half into its low half before
        // it is mixed with name and id.
        val j = model
        return (result + (j xor (j ushr 32)).toInt()) * 31 + id
    }

    final override fun toString(): String {
        return "$name (id=$id, model=${ColorModel.toDisplayString(model)})"
    }
}
