/*
 * Builder block that declares a country's serial descriptor elements: code, name and dialCode as
 * strings, then fullDialCode as a nullable string.
 */
package com.priveno.android.utils.serializers

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

object CountryDescriptorBuilder : (ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(it: ClassSerialDescriptorBuilder) {
        with(it) {
            // Declaration order sets the element indices 0 to 3. The final false marks each
            // element as not optional, so fullDialCode may be null but is not declared optional.
            element("code", String.Companion.serializer().descriptor, emptyList(), false)
            element("name", String.Companion.serializer().descriptor, emptyList(), false)
            element("dialCode", String.Companion.serializer().descriptor, emptyList(), false)
            element("fullDialCode", String.Companion.serializer().nullable.descriptor, emptyList(), false)
        }
    }
}
