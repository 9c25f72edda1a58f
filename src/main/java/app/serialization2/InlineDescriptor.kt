/*
 * Describes an inline serial type with one element, built from a name and a DescriptorBuilder, and
 * marks itself inline. Its equality compares structure rather than identity, and hashCode scales
 * the parent's hash.
 */
package app.serialization2

class InlineDescriptor(name: String, generator: DescriptorBuilder) :
    GeneratedSerialDescriptor(name, generator, 1) {

    override val isInline: Boolean = true

    // Equal when name, type parameters and every element's name and kind match
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InlineDescriptor) return false
        if (serialName != other.getName()) return false
        if (!other.isInline) return false
        if (!typeParameterDescriptors.value.contentEquals(other.typeParameterDescriptors.value)) return false

        val otherSize = other.getSize()
        if (collectionsCount != otherSize) return false

        // This runs only once the element counts match, so every index stays in range for both
        // descriptors.
        return (0 until collectionsCount).all { this.getElementDescriptor(it).getName() == other.getElementDescriptor(it).getName() && this.getElementDescriptor(it).getType() == other.getElementDescriptor(it).getType() }
    }

    override fun hashCode(): Int {
        return super.hashCode() * 31
    }
}
