/*
 * Freezes the element lists collected by a DescriptorBuilder into arrays and answers descriptor
 * queries by element index or by name. Names, descriptors, annotations and optional flags keep the
 * order in which element() added them, and a name-to-index map serves reverse lookups. Equality
 * looks at the serial name, the type parameter descriptors, the element count and each element
 * descriptor's serial name and kind, so descriptors whose element names differ can still be equal.
 */
package serial

import serialinternal.CachedNames

/**
 * Generated descriptor for classes.
 */
class GeneratedDescriptor(
    override val serialName: String,
    override val kind: SerialKind,
    override val elementsCount: Int,
    typeParameters: List<SerialDescriptor>,
    builder: DescriptorBuilder
) : SerialDescriptor, CachedNames {

    override val annotations: List<Annotation> = builder.annotations
    private val elementNameSet = builder.elementNames.toHashSet()
    override val elementNames: Set<String> = elementNameSet
    private val elementNameArray = builder.elementNames.toTypedArray()
    private val elementDescriptors = builder.elementDescriptors.toTypedArray()
    private val elementAnnotations = builder.elementAnnotations.toTypedArray()
    private val elementOptionals = builder.elementOptionals.toBooleanArray()

    /**
     * Maps each element name to its position; DescriptorBuilder.element rejects repeated names, so
     * each name has one index.
     */
    private val elementIndices = elementNameArray.withIndex().associate { (i, v) -> v to i }
    private val typeParameterDescriptors = typeParameters.toTypedArray()
    /**
     * Computed on the first hashCode call. With no type parameters, contentHashCode is 1, so the
     * hash reduces to 17 * serialName.hashCode() + elementsCount.
     */
    private val hashCodeLazy = lazy { 17 * serialName.hashCode() * typeParameterDescriptors.contentHashCode() + elementsCount }

    /**
     * An unknown name yields -3 instead of throwing.
     */
    override fun getElementIndex(name: String): Int = elementIndices[name] ?: -3

    /**
     * elementsCount is passed in separately and is not checked against the array sizes, so an
     * index outside the builder's elements throws ArrayIndexOutOfBoundsException.
     */
    override fun getElementName(index: Int): String = elementNameArray[index]

    override val isNullable: Boolean get() = false

    override val isInline: Boolean get() = false

    override fun getElementAnnotations(index: Int): List<Annotation>  = elementAnnotations[index]

    override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]

    override fun isElementOptional(index: Int): Boolean = elementOptionals[index]

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeneratedDescriptor) return false

        return serialName == other.serialName &&
               typeParameterDescriptors.contentEquals(other.typeParameterDescriptors) &&
               elementsCount == other.elementsCount &&
               (0 until elementsCount).all { this.getElementDescriptor(it).serialName == other.getElementDescriptor(it).serialName &&
                                             this.getElementDescriptor(it).kind == other.getElementDescriptor(it).kind }
    }

    override fun hashCode(): Int = hashCodeLazy.value

    /**
     * Lists element names in index order, e.g. "Point(x, y)" for serial name Point with elements x
     * and y.
     */
    override fun toString(): String = (0 until elementsCount).joinToString(", ", "$serialName(", ")") { getElementName(it) }
}
