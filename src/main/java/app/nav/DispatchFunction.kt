/*
 * Implements one generic single-argument function whose behavior is chosen by the integer kind
 * fixed at construction, so one class serves many small callbacks. Each branch first casts its
 * argument to the type it expects, throwing ClassCastException on anything else, then either
 * returns a derived value or registers descriptor elements and returns Unit. Any kind above 26
 * falls into the final branch.
 */
package app.nav

import app.ble.events.PairedState
import app.ble.events.PairedStateConnecting
import app.ble.events.PairedStateFailed
import app.ble.events.PairedStateInitial
import app.ble.events.PairedStateReady
import app.ble.events.PairedStateScanning
import app.ble.events.PairedStateUnpaired
import app.contacts4.ContactsTabViewState
import app.model.types.SerialDescriptorBuilder
import app.network.contact.ListSerializerLambda
import app.serialization2.StringSerializer
import archive.ContactEntry
import archive.EntryConstants
import builtins.BuiltinSerializers
import com.priveno.android.PriveNo
import encoding.JsonStringEncoder
import home.ViewModelOptions
import json.ElementBuilderWrapper
import json.JsonElement
import lookup.ContactLookup
import navigation.NavDestination

class DispatchFunction(val kind: Int): (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Returns the parent graph only when this destination is that graph's start destination;
        // otherwise, or with no parent, null.
        0 -> {
            (p1 as NavDestination).parent?.takeIf { it.graphImpl.startDestinationId == p1.impl.id }
        }
        1 -> {
            (p1 as NavDestination).parent?.takeIf { it.graphImpl.startDestinationId == p1.impl.id }
        }
        2 -> {
            val entry = p1 as NavDestination
            entry.impl.id
        }
        3 -> {
            val builder = p1 as SerialDescriptorBuilder
            // Elements are registered in this order, and only fullDialCode accepts null.
            builder.element("code", StringSerializer.descriptor, emptyList())
            builder.element("name", StringSerializer.descriptor, emptyList())
            builder.element("dialCode", StringSerializer.descriptor, emptyList())
            builder.element("fullDialCode", BuiltinSerializers.nullable(StringSerializer).descriptor, emptyList())
            Unit
        }
        4 -> {
            // The throwable is only cast and the constant is read without being used; the result
            // is always Unit.
            p1 as Throwable
            PriveNo.DEFAULT_FLAG
            Unit
        }
        5 -> {
            (p1 as ViewModelOptions).copy(isSyncing = p1.isSyncing)
        }
        6 -> {
            (p1 as ViewModelOptions).copy(isSynced = true)
        }
        7 -> {
            (p1 as ViewModelOptions).copy(isSynced = false)
        }
        8 -> {
            val buildSerialDescriptor = p1 as SerialDescriptorBuilder
            // Each element kind gets a ListSerializerLambda with its own index, 1 through 5 in the
            // order registered here.
            SerialDescriptorBuilder.buildElement(
                buildSerialDescriptor,
                "JsonPrimitive",
                ElementBuilderWrapper(ListSerializerLambda(1))
            )
            SerialDescriptorBuilder.buildElement(
                buildSerialDescriptor,
                "JsonNull",
                ElementBuilderWrapper(ListSerializerLambda(2))
            )
            SerialDescriptorBuilder.buildElement(
                buildSerialDescriptor,
                "JsonLiteral",
                ElementBuilderWrapper(ListSerializerLambda(3))
            )
            SerialDescriptorBuilder.buildElement(
                buildSerialDescriptor,
                "JsonObject",
                ElementBuilderWrapper(ListSerializerLambda(4))
            )
            SerialDescriptorBuilder.buildElement(
                buildSerialDescriptor,
                "JsonArray",
                ElementBuilderWrapper(ListSerializerLambda(5))
            )
            Unit
        }
        9 -> {
            val entry = p1 as Map.Entry<*, *>
            val key = entry.key as String
            val value = entry.value as JsonElement
            // Writes one object member: the key through appendQuoted, a colon, then the value's
            // own toString, with no spaces.
            StringBuilder().apply {
                JsonStringEncoder.appendQuoted(key, this)
                append(':')
                append(value)
            }.toString()
        }
        10 -> {
            // Kinds 10 through 20 ignore which state they receive and always return the one fixed
            // state named in their branch.
            p1 as PairedState
            PairedStateUnpaired
        }
        11 -> {
            p1 as PairedState
            PairedStateUnpaired
        }
        12 -> {
            p1 as PairedState
            PairedStateInitial
        }
        13 -> {
            p1 as PairedState
            PairedStateInitial
        }
        14 -> {
            p1 as PairedState
            PairedStateScanning
        }
        15 -> {
            p1 as PairedState
            PairedStateUnpaired
        }
        16 -> {
            p1 as PairedState
            PairedStateUnpaired
        }
        17 -> {
            p1 as PairedState
            PairedStateConnecting
        }
        18 -> {
            p1 as PairedState
            PairedStateScanning
        }
        19 -> {
            p1 as PairedState
            PairedStateReady
        }
        20 -> {
            p1 as PairedState
            PairedStateFailed
        }
        21 -> {
            (p1 as String).contains(".", false)
        }
        // Kinds 22 and 24 produce the same copy with isLoading set to true.
        22 -> {
            (p1 as ContactsTabViewState).copy(isLoading = true)
        }
        23 -> {
            (p1 as ContactsTabViewState).copy(draggedContact = null)
        }
        24 -> {
            (p1 as ContactsTabViewState).copy(isLoading = true)
        }
        25 -> {
            (p1 as ContactsTabViewState).copy(isLoading = false)
        }
        26 -> {
            val e = p1 as ContactEntry
            EntryConstants.root
            // Reads EntryConstants.root, then returns whether ContactLookup keeps the entry's
            // path.
            ContactLookup.isKept(e.path)
        }
        else -> {
            // Every other kind returns true for any ContactEntry, after only checking its type.
            p1 as ContactEntry
            true
        }
    }
}
