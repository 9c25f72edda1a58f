/*
 * Declares the community event endpoints for Retrofit: category listing, event creation, lookup of
 * events by active state, comments, likes and inappropriate-content reports. Each call suspends on
 * its trailing Continuation. Calls typed as Response<Unit> let the caller read the status code.
 * Calls with a decoded body type get a non-2xx reply from Retrofit as an exception instead.
 */
package app.api;

import kotlin.Unit;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import kotlin.coroutines.Continuation;

import app.network.dto.EventCategoryDto;
import com.priveno.android.network.model.event.EventDetailsDto;
import app.network.dto.GetEventsRequestDto;
import app.network.dto.PostEventLikeRequestBodyDto;
import app.network.dto.PostEventRequestDto;
import app.network.dto.PostEventResponseDto;

import inappropriate.PostCommentInappropriateRequestDto;
import inappropriate.PostEventInappropriateRequestDto;

import java.util.List;
import java.util.Map;

public interface CommunityApi {
    @GET("/communityV1/eventCategories")
    Object getEventCategories(
            Continuation<? super List<EventCategoryDto>> continuation2
    );

    /**
     * Both reports return Unit directly rather than wrapped in Response as postComment and postEventLike
     * do.
     */
    @POST("/communityV1/events/inappropriate")
    Object reportEventInappropriate(
            @Body PostEventInappropriateRequestDto request,
            Continuation<? super Unit> continuation2
    );

    @POST("/communityV1/events/comments/inappropriate")
    Object reportCommentInappropriate(
            @Body PostCommentInappropriateRequestDto request,
            Continuation<? super Unit> continuation2
    );

    @POST("/communityV1/events/")
    Object postEvent(
            @Body PostEventRequestDto request,
            Continuation<? super PostEventResponseDto> continuation2
    );

    /**
     * The comment body is an untyped string map, so its keys must match the server's field names
     * by hand; nothing here checks them.
     */
    @POST("/communityV1/events/comments/")
    Object postComment(
            @Body Map<String, String> requestBody,
            Continuation<? super Response<Unit>> continuation2
    );

    /**
     * Uses POST so the filter object travels as a JSON body rather than as query parameters.
     */
    @POST("/communityV1/getEventsByActiveState")
    Object getEventsByActiveState(
            @Body GetEventsRequestDto request,
            Continuation<? super List<EventDetailsDto>> continuation2
    );

    @POST("/communityV1/events/like/")
    Object postEventLike(
            @Body PostEventLikeRequestBodyDto requestBody,
            Continuation<? super Response<Unit>> continuation2
    );
}
