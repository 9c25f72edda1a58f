package app.api;

import kotlin.Unit;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import kotlin.coroutines.Continuation;

import app.network.phonelimits.PhoneLimitsDto;

import java.util.Map;

public interface PhoneLimitApi {
    @POST("/privateV1/selfCall/")
    Object selfCall(
            @Body Map<String, String> body,
            Continuation<? super Response<Unit>> continuation2
    );

    /**
     * Unlike every other path in these interfaces, this value is a full URL with its own host.
     */
    @GET("https://phonelimits.example/PhoneLimit.json")
    Object getPhoneLimits(
            Continuation<? super PhoneLimitsDto> continuation2
    );
}
