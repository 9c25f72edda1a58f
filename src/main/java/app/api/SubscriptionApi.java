package app.api;

import kotlin.Unit;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.POST;

import kotlin.coroutines.Continuation;

import kotlinx.serialization.json.JsonObject;

public interface SubscriptionApi {
    /**
     * The path includes an "android" segment and has no trailing slash; keep it verbatim.
     */
    @POST("/privateV1/subscriptions/android/confirmSubscription")
    Object confirmSubscription(
            @Body JsonObject requestBody,
            Continuation<? super Response<Unit>> continuation
    );
}
