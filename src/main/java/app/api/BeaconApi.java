/*
 * Declares the two beacon calls as Retrofit suspend methods: addBeacon posts a string map and
 * decodes a BeaconConnectionResponse, while removeBeacon posts no body and returns only the raw
 * response.
 */
package app.api;

import kotlin.Unit;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.POST;

import kotlin.coroutines.Continuation;

import beacon.BeaconConnectionResponse;

import java.util.Map;

public interface BeaconApi {
    @POST("/privateV1/removeBeacon/")
    Object removeBeacon(
            Continuation<? super Response<Unit>> continuation2
    );

    @POST("/privateV1/addBeacon/")
    Object addBeacon(
            @Body Map<String, String> body,
            Continuation<? super BeaconConnectionResponse> continuation2
    );
}
