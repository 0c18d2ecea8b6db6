package serial

/**
 * Mutable builder used to compose a [SerialDescriptor].
 */
class DescriptorBuilder(@PublishedApi internal val serialName: String) {

    /**
     * The four lists are parallel: index i in each describes the same element, in the order it was
     * added.
     */
    @PublishedApi
    internal val elementNames: MutableList<String> = ArrayList()

    /**
     * Used only to reject duplicate names. It is never read for ordering.
     */
    @PublishedApi
    internal val elementNameSet: MutableSet<String> = HashSet()

    @PublishedApi
    internal val elementDescriptors: MutableList<SerialDescriptor> = ArrayList()

    @PublishedApi
    internal val elementAnnotations: MutableList<List<Annotation>> = ArrayList()

    @PublishedApi
    internal val elementOptionals: MutableList<Boolean> = ArrayList()

    /**
     * List of annotations on serialized class.
     */
    var annotations: List<Annotation> = emptyList()

    /**
     * Add an element to this descriptor with a given [elementName],
     * associated with descriptor [descriptor], no annotations and not optional.
     */
    inline fun element(elementName: String, descriptor: SerialDescriptor) {
        // The duplicate check runs before any list grows, so a rejected name leaves all four lists
        // the same length and index-aligned.
        require(elementNameSet.add(elementName)) {
            "Element with name '$elementName' is already registered in ${serialName}"
        }
        elementNames.add(elementName)
        elementDescriptors.add(descriptor)
        elementAnnotations.add(emptyList())
        elementOptionals.add(false)
    }
}
