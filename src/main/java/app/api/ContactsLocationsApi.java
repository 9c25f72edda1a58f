/*
 * Fetches contact locations filtered by a timestampFilter query string; the reply is decoded as a
 * list of maps whose values are ContactLocationDto.
 */
package app.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import kotlin.coroutines.Continuation;

import location.ContactLocationDto;

import java.util.List;
import java.util.Map;

public interface ContactsLocationsApi {
    @GET("/privateV1/contactsLocations/")
    Object getContactsLocations(
            @Query("timestampFilter") String timestampFilter,
            Continuation<? super List<? extends Map<String, ContactLocationDto>>> continuation2
    );
}
