package app.serializers

import app.network.contact.GetContactListResponse
import com.priveno.android.network.model.UserFootstepsProStatus
import kotlinx.serialization.KSerializer
import pa.OrganizationDto
import pa.UserDispatchersGroupsDto

// @Serializable(with = ...) needs a serializer without constructor arguments: one object per type,
// each handing on to PortalDtoSerializer with that type's kind.

@Suppress("UNCHECKED_CAST")
object GetContactListResponseSerializer :
    KSerializer<GetContactListResponse> by (PortalDtoSerializer(0) as KSerializer<GetContactListResponse>)

@Suppress("UNCHECKED_CAST")
object OrganizationDtoSerializer :
    KSerializer<OrganizationDto> by (PortalDtoSerializer(1) as KSerializer<OrganizationDto>)

@Suppress("UNCHECKED_CAST")
object UserDispatchersGroupsDtoSerializer :
    KSerializer<UserDispatchersGroupsDto> by (PortalDtoSerializer(2) as KSerializer<UserDispatchersGroupsDto>)

@Suppress("UNCHECKED_CAST")
object UserFootstepsProStatusSerializer :
    KSerializer<UserFootstepsProStatus> by (PortalDtoSerializer(3) as KSerializer<UserFootstepsProStatus>)
