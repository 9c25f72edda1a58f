package app.api;

import Cd.r_2;

import De.S_2;

import Ee.a_2;
import Ee.b_2;
import Ee.f_2;
import Ee.h_2;
import Ee.n_2;
import Ee.o_2;
import Ee.s_2;
import Ee.t_2;

import Gd.c_2;

import alert.AlertHistoryDto;
import alert.OrganizationAlertHistoryResponseDto;

import app.network.contact.ContactsMultipleDeleteRequest;
import app.network.contact.CreateContactRequest;
import app.network.contact.GetContactListResponse;

import java.util.List;
import java.util.Map;

/**
 * V1 and V2 variants of most calls coexist under /privateV1/ and /privateV2/; changing one leaves
 * its twin untouched.
 */
public interface ContactsApi {
    /**
     * Declared through h_2 with method "DELETE" and hasBody = true, so the request object travels
     * with the DELETE.
     */
    @h_2(hasBody = true, method = "DELETE", path = "/privateV2/contactsMultipleDelete/")
    Object deleteContactsV2(
            @a_2 ContactsMultipleDeleteRequest request,
            c_2<? super S_2<r_2>> continuation2
    );


    /**
     * The {phoneNumber} placeholder and the s_2 value must stay identical, or the number cannot be
     * placed in the path.
     */
    @b_2(value = "/privateV1/contacts/{phoneNumber}/")
    Object deleteContactV1(
            @s_2("phoneNumber") String phoneNumber,
            c_2<? super S_2<r_2>> continuation2
    );

    /**
     * Shares its path with updateContactBooleanV2; only the map value type differs.
     */
    @n_2("/privateV2/contacts/{phoneNumber}/")
    Object updateContactV2(
            @s_2("phoneNumber") String phoneNumber,
            @a_2 Map<String, String> params,
            c_2<? super S_2<r_2>> continuation2
    );

    @h_2(hasBody = true, method = "DELETE", path = "/privateV1/contactsMultipleDelete/")
    Object deleteContactsV1(
            @a_2 ContactsMultipleDeleteRequest request,
            c_2<? super S_2<r_2>> continuation2
    );

    /**
     * getContactsV1 and getContactsV2 paths have no trailing slash, unlike the per-contact paths.
     */
    @f_2("/privateV2/getContacts")
    Object getContactsV2(
            c_2<? super GetContactListResponse> continuation2
    );

    @b_2("/privateV2/contacts/{phoneNumber}/")
    Object deleteContactV2(
            @s_2("phoneNumber") String phoneNumber,
            c_2<? super S_2<r_2>> continuation2
    );

    @n_2("/privateV2/contacts/{phoneNumber}/")
    Object updateContactBooleanV2(
            @s_2("phoneNumber") String phoneNumber,
            @a_2 Map<String, Boolean> body,
            c_2<? super S_2<r_2>> continuation2
    );

    @n_2("/privateV1/contacts/{phoneNumber}/")
    Object updateContactBooleanV1(
            @s_2("phoneNumber") String phoneNumber,
            @a_2 Map<String, Boolean> body,
            c_2<? super S_2<r_2>> continuation2
    );

    /**
     * timestampFilter is a long here but a String in ContactsLocationsApi.
     */
    @f_2("/privateV1/contactsStatusesHistory")
    Object getContactsStatusesHistory(
            @t_2("timestampFilter") long timestampFilter,
            c_2<? super S_2<List<AlertHistoryDto>>> continuation2
    );

    @f_2("/privateV1/getContacts")
    Object getContactsV1(
            c_2<? super GetContactListResponse> continuation2
    );

    @n_2("/privateV1/contacts/{phoneNumber}/")
    Object updateContactV1(
            @s_2("phoneNumber") String phoneNumber,
            @a_2 Map<String, String> map1,
            c_2<? super S_2<r_2>> continuation2
    );

    @o_2("/privateV1/contacts/")
    Object createContactV1(
            @a_2 CreateContactRequest params,
            c_2<? super S_2<r_2>> continuation2
    );

    @o_2("/privateV2/contacts/")
    Object createContactV2(
            @a_2 CreateContactRequest params,
            c_2<? super S_2<r_2>> continuation2
    );

    /**
     * pageSize goes under "itemsQty" and orgUid under "organizationId"; the strings, not the Java
     * names, are the keys.
     */
    @f_2(value = "/privateV1/userOrganizationAlerts")
    Object getUserOrganizationAlerts(
            @t_2("organizationId") String orgUid,
            @t_2("offset") int offset,
            @t_2("itemsQty") int pageSize,
            c_2<? super S_2<OrganizationAlertHistoryResponseDto>> continuation2
    );

}
