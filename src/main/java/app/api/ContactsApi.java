/*
 * Declares the contact endpoints in two parallel families, privateV1 and privateV2, whose paired
 * methods take the same arguments and differ only in path prefix, plus alert-history lookups. A
 * contact is addressed by the phone number placed in the URL path. Create sends a ContactDbo,
 * updates send either string or boolean field maps, and bulk delete sends a
 * ContactsMultipleDeleteRequest in a DELETE body. Callers pick the V1 or V2 method themselves;
 * nothing here chooses between them.
 */
package app.api;

import kotlin.Unit;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import kotlin.coroutines.Continuation;

import alert.AlertHistoryDto;
import alert.OrganizationAlertHistoryResponseDto;

import app.network.contact.ContactsMultipleDeleteRequest;
import app.network.contact.ContactDbo;
import app.network.contact.GetContactListResponse;

import java.util.List;
import java.util.Map;

public interface ContactsApi {
    /**
     * Declared through HTTP with method "DELETE" and hasBody = true, so the request object travels
     * with the DELETE.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "/privateV2/contactsMultipleDelete/")
    Object deleteContactsV2(
            @Body ContactsMultipleDeleteRequest request,
            Continuation<? super Response<Unit>> continuation2
    );


    /**
     * The {phoneNumber} placeholder and the Path value must stay identical, or the number cannot be
     * placed in the path.
     */
    @DELETE(value = "/privateV1/contacts/{phoneNumber}/")
    Object deleteContactV1(
            @Path("phoneNumber") String phoneNumber,
            Continuation<? super Response<Unit>> continuation2
    );

    /**
     * Shares its path with updateContactBooleanV2; only the body's value type differs, so one
     * PATCH carries text fields and the other boolean flags.
     */
    @PATCH("/privateV2/contacts/{phoneNumber}/")
    Object updateContactV2(
            @Path("phoneNumber") String phoneNumber,
            @Body Map<String, String> params,
            Continuation<? super Response<Unit>> continuation2
    );

    @HTTP(hasBody = true, method = "DELETE", path = "/privateV1/contactsMultipleDelete/")
    Object deleteContactsV1(
            @Body ContactsMultipleDeleteRequest request,
            Continuation<? super Response<Unit>> continuation2
    );

    @GET("/privateV2/getContacts")
    Object getContactsV2(
            Continuation<? super GetContactListResponse> continuation2
    );

    /**
     * Because encoded is not set on Path, Retrofit URL-encodes the phone number before placing it
     * in the path.
     */
    @DELETE("/privateV2/contacts/{phoneNumber}/")
    Object deleteContactV2(
            @Path("phoneNumber") String phoneNumber,
            Continuation<? super Response<Unit>> continuation2
    );

    @PATCH("/privateV2/contacts/{phoneNumber}/")
    Object updateContactBooleanV2(
            @Path("phoneNumber") String phoneNumber,
            @Body Map<String, Boolean> body,
            Continuation<? super Response<Unit>> continuation2
    );

    @PATCH("/privateV1/contacts/{phoneNumber}/")
    Object updateContactBooleanV1(
            @Path("phoneNumber") String phoneNumber,
            @Body Map<String, Boolean> body,
            Continuation<? super Response<Unit>> continuation2
    );

    /**
     * timestampFilter is a long here but a String in ContactsLocationsApi; the list comes wrapped
     * in Response so callers can check the status before reading it.
     */
    @GET("/privateV1/contactsStatusesHistory")
    Object getContactsStatusesHistory(
            @Query("timestampFilter") long timestampFilter,
            Continuation<? super Response<List<AlertHistoryDto>>> continuation2
    );

    @GET("/privateV1/getContacts")
    Object getContactsV1(
            Continuation<? super GetContactListResponse> continuation2
    );

    @PATCH("/privateV1/contacts/{phoneNumber}/")
    Object updateContactV1(
            @Path("phoneNumber") String phoneNumber,
            @Body Map<String, String> map1,
            Continuation<? super Response<Unit>> continuation2
    );

    @POST("/privateV1/contacts/")
    Object createContactV1(
            @Body ContactDbo params,
            Continuation<? super Response<Unit>> continuation2
    );

    @POST("/privateV2/contacts/")
    Object createContactV2(
            @Body ContactDbo params,
            Continuation<? super Response<Unit>> continuation2
    );

    /**
     * The Java parameter names differ from the query keys: orgUid goes out as organizationId and
     * pageSize as itemsQty, and only the key strings reach the server.
     */
    @GET(value = "/privateV1/userOrganizationAlerts")
    Object getUserOrganizationAlerts(
            @Query("organizationId") String orgUid,
            @Query("offset") int offset,
            @Query("itemsQty") int pageSize,
            Continuation<? super Response<OrganizationAlertHistoryResponseDto>> continuation2
    );

}
