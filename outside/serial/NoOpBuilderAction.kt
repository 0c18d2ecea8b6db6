/*
 * A single shared DescriptorBuilder action that leaves the builder unchanged.
 */
package serial

internal class NoOpBuilderAction private constructor(): (DescriptorBuilder) -> Unit {
    override fun invoke(p1: DescriptorBuilder) {
    }

    companion object {
        val Instance = NoOpBuilderAction()
    }
}
