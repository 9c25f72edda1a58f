package app.api;

import kotlin.Unit;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Url;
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
     * Unlike every other path in these interfaces, this one is a full URL with its own host:
     * BaseApiClient.phoneLimitsUrl.
     */
    @GET
    Object getPhoneLimits(
            @Url String url,
            Continuation<? super PhoneLimitsDto> continuation2
    );
}
