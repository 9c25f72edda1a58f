/*
 * Turns several hand-parsed JSON payload shapes into DTOs, with the constructor's kind choosing
 * the shape. Kind 0 is a contact list keyed by opt-in value, 1 is a single organization, 2 is
 * dispatchers plus groups, and any other value is a footsteps-pro status string. Each branch reads
 * the raw JsonElement tree through the JsonDecoder and uses decoder.json to decode nested objects.
 * collectDispatchers serves only the groups part of kind 2. Only the status kind writes output;
 * the other kinds encode nothing.
 */
package app.serializers

import com.priveno.android.network.model.UserFootstepsProStatus
import app.network.contact.ContactDbo
import app.network.contact.GetContactListResponse
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import pa.OrganizationDto
import pa.UserDispatcherDto
import pa.UserDispatchersGroupsDto
import user.AffiliatedDetailsDto

@OptIn(ExperimentalSerializationApi::class)
class PortalDtoSerializer(val kind: Int) : KSerializer<Any> {
    /**
     * Only the serial name varies with kind, and no elements are declared; kind 0 and any kind
     * above 3 share the contact-list name.
     */
    override val descriptor: SerialDescriptor = when (kind) {
        1 -> buildClassSerialDescriptor("com.priveno.android.network.model.businessPortal.OrganizationDto") { }
        2 -> buildClassSerialDescriptor("com.priveno.android.network.model.businessPortal.UserDispatchersGroupsDto") { }
        3 -> buildClassSerialDescriptor("com.priveno.android.network.model.UserFootstepsProStatusSerializer") { }
        else -> buildClassSerialDescriptor("com.priveno.android.network.model.contact.GetContactListResponse") { }
    }

    override fun deserialize(decoder: Decoder): Any {
        // Every kind needs the JSON format; any other decoder fails this cast.
        decoder as JsonDecoder

        return when (kind) {
            0 -> {
                // The payload is an object whose keys each map to a contact object, and each key
                // is copied into createOptIn.
                val jsonObject = decoder.decodeJsonElement().jsonObject
                val list = mutableListOf<ContactDbo>()
                try {
                    jsonObject.keys.forEach { key ->
                        jsonObject[key]?.jsonObject?.let { o ->
                            list.add(decoder.json.decodeFromJsonElement<ContactDbo>(o).copy(createOptIn = key))
                        }
                    }
                } catch (e: IllegalArgumentException) {
                    // A value that is not an object, or that fails to decode, throws an
                    // IllegalArgumentException (SerializationException is one). It is printed and
                    // rethrown, so one bad entry fails the whole list.
                    e.printStackTrace()
                    throw e
                }
                GetContactListResponse(contacts = list)
            }
            1 -> {
                val jsonObject = decoder.decodeJsonElement()
                // Only the first key is read as the organization id; an empty object makes first()
                // throw NoSuchElementException.
                val key = jsonObject.jsonObject.keys.first()
                val value = jsonObject.jsonObject[key] ?: throw IllegalArgumentException("Organization object not present")
                // Missing or null text fields become "" at the top level but stay null inside the
                // address. Missing booleans become false, and a non-boolean value under those keys
                // throws.
                OrganizationDto(
                    id = key,
                    organizationName = value.jsonObject["organization_name"]?.jsonPrimitive?.takeIf { it !is JsonNull }?.content ?: "",
                    description = value.jsonObject["description"]?.jsonPrimitive?.takeIf { it !is JsonNull }?.content ?: "",
                    personalContactAllowed = value.jsonObject["personal_contact_allowed"]?.jsonPrimitive?.boolean ?: false,
                    isAppUser = value.jsonObject["is_app_user"]?.jsonPrimitive?.boolean ?: false,
                    footstepsProAllowed = value.jsonObject["footsteps_pro_enabled"]?.jsonPrimitive?.boolean ?: false,
                    address = AffiliatedDetailsDto(
                        city = value.jsonObject["city"]?.jsonPrimitive?.takeIf { it !is JsonNull }?.content,
                        state = value.jsonObject["state"]?.jsonPrimitive?.takeIf { it !is JsonNull }?.content,
                        zipCode = value.jsonObject["zip"]?.jsonPrimitive?.takeIf { it !is JsonNull }?.content,
                        country = value.jsonObject["country"]?.jsonPrimitive?.takeIf { it !is JsonNull }?.content,
                        primaryAddress = value.jsonObject["address"]?.jsonPrimitive?.takeIf { it !is JsonNull }?.content,
                    )
                )
            }
            2 -> {
                val jsonObject = decoder.decodeJsonElement().jsonObject
                val list = mutableListOf<UserDispatcherDto>()
                // Each array element is an object whose first key becomes firstName and whose
                // value decodes as a UserDispatcherDto.
                jsonObject.get("dispatchers")?.jsonArray?.let {
                    try {
                        it.forEach { element ->
                            element.jsonObject.let { o ->
                                val key = o.keys.first()
                                o[key]?.let { dis ->
                                    list.add(decoder.json.decodeFromJsonElement<UserDispatcherDto>(dis).copy(firstName = key))
                                }
                            }
                        }
                    } catch (e: IllegalArgumentException) {
                        // Entries added before the failure stay in the list, and the fallback
                        // entry is appended after them.
                        e.printStackTrace()

                        // Fall back to the "911" entry of the last dispatcher object; any failure here is ignored.
                        try {
                            // Only the last element of the array is inspected; if it is not an
                            // object, no fallback entry is added.
                            val safetyOrg = runCatching { it.lastOrNull()?.jsonObject }.getOrNull()
                            safetyOrg?.let {
                                val emergencyData = UserDispatcherDto(
                                    "911",
                                    "",
                                    safetyOrg["911"]?.jsonPrimitive?.content,
                                )
                                val emergencyKey = safetyOrg["911"]?.jsonPrimitive?.content
                                list.add(emergencyData.copy(firstName = emergencyKey))
                            }
                        } catch (npe: Throwable) {
                        }
                    }
                }
                // Groups are read whether or not the dispatcher list succeeded, and their entries
                // are appended after the top-level ones.
                jsonObject.get("groups")?.jsonArray?.let {
                    try {
                        it.forEach { element ->
                            list.addAll(collectDispatchers(decoder, element))
                        }

                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                }
                // distinctBy keeps the first entry for each phone value, so a top-level dispatcher
                // wins over a group entry with the same phone.
                UserDispatchersGroupsDto(
                    list.distinctBy { obj -> obj.phone }
                )
            }
            else -> {
                // A JSON null, like any unrecognised string, yields NotApplicable.
                if (decoder.decodeNotNullMark()) {
                    when (decoder.decodeString()) {
                        "approved" -> UserFootstepsProStatus.Approved
                        "declined" -> UserFootstepsProStatus.Declined
                        "not_applicable" -> UserFootstepsProStatus.NotApplicable
                        else -> UserFootstepsProStatus.NotApplicable
                    }
                } else {
                    UserFootstepsProStatus.NotApplicable
                }
            }
        }
    }

    /**
     * Catches every exception, so the result holds whatever was added before a failure, or is
     * empty if the expected path is absent.
     */
    private fun collectDispatchers(decoder: JsonDecoder, element: JsonElement): ArrayList<UserDispatcherDto> {
        val list = arrayListOf<UserDispatcherDto>()
        try {
            val group = element.jsonObject
            // A group nests its dispatchers under <group key> -> "dispatchers" -> "company_list".
            val companies = runCatching {
                // Any missing key or wrong node type on this path becomes null via runCatching,
                // which leaves the group contributing no entries.
                group[group.keys.first()]?.jsonObject?.get("dispatchers")?.jsonObject?.get("company_list")?.jsonArray
            }.getOrNull()
            companies?.forEach { company ->
                company.jsonObject.let { o ->
                    val key = o.keys.first()
                    o[key]?.let { dis ->
                        list.add(decoder.json.decodeFromJsonElement<UserDispatcherDto>(dis).copy(firstName = key))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    override fun serialize(encoder: Encoder, value: Any) {
        when (kind) {
            // Contact list, organization and dispatcher groups are never written.
            0, 1, 2 -> {}
            else -> {
                // For kinds outside 0 to 2, value must be a UserFootstepsProStatus, or this cast
                // throws.
                val status = value as UserFootstepsProStatus
                // These strings match what deserialize reads, so each status round-trips
                // unchanged.
                encoder.encodeString(
                    when (status) {
                        UserFootstepsProStatus.Declined -> "declined"
                        UserFootstepsProStatus.Approved -> "approved"
                        UserFootstepsProStatus.NotApplicable -> "not_applicable"
                    }
                )
            }
        }
    }
}
