/*
 * Declares two subscription calls: fetching the available plans and confirming an Android
 * subscription. The confirmation body is a raw kotlinx JsonObject, so the caller assembles its
 * fields instead of a typed DTO.
 */
package app.api;

import kotlin.Unit;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import kotlin.coroutines.Continuation;

import kotlinx.serialization.json.JsonObject;

import subscription.AvailablePlansDto;

public interface SubscriptionApi {
    @POST("/privateV1/subscriptions/android/confirmSubscription")
    Object confirmSubscription(
            @Body JsonObject requestBody,
            Continuation<? super Response<Unit>> continuation
    );

    /** The product ids of the plans that the store offers on Android. */
    @GET("/privateV1/subscriptions/availablePlans")
    Object fetchAvailablePlans(Continuation<? super AvailablePlansDto> continuation);
}
