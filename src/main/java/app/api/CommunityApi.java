package app.api;

import Cd.r_2;

import De.S_2;

import Ee.a_2;
import Ee.f_2;
import Ee.o_2;

import Gd.c_2;

import app.network.dto.EventCategoryResponse;
import app.network.dto.EventResponse;
import app.network.dto.GetEventsRequestDto;
import app.network.dto.PostEventLikeRequestBodyDto;
import app.network.dto.PostEventRequestDto;
import app.network.dto.PostEventResponseDto;

import inappropriate.PostCommentInappropriateRequestDto;
import inappropriate.PostEventInappropriateRequestDto;

import java.util.List;
import java.util.Map;

public interface CommunityApi {
    /**
     * This path and getEventsByActiveState have no trailing slash, unlike the other event paths;
     * keep them as written.
     */
    @f_2("/communityV1/eventCategories")
    Object getEventCategories(
            c_2<? super List<EventCategoryResponse>> continuation2
    );

    /**
     * Both reports return r_2 directly rather than wrapped in S_2 as postComment and postEventLike
     * do.
     */
    @o_2("/communityV1/events/inappropriate")
    Object reportEventInappropriate(
            @a_2 PostEventInappropriateRequestDto request,
            c_2<? super r_2> continuation2
    );

    @o_2("/communityV1/events/comments/inappropriate")
    Object reportCommentInappropriate(
            @a_2 PostCommentInappropriateRequestDto request,
            c_2<? super r_2> continuation2
    );

    @o_2("/communityV1/events/")
    Object postEvent(
            @a_2 PostEventRequestDto request,
            c_2<? super PostEventResponseDto> continuation2
    );

    /**
     * Only this post takes a plain map, so its keys are not checked by the compiler as the DTO
     * bodies are.
     */
    @o_2("/communityV1/events/comments/")
    Object postComment(
            @a_2 Map<String, String> requestBody,
            c_2<? super S_2<r_2>> continuation2
    );

    @o_2("/communityV1/getEventsByActiveState")
    Object getEventsByActiveState(
            @a_2 GetEventsRequestDto request,
            c_2<? super List<EventResponse>> continuation2
    );

    @o_2("/communityV1/events/like/")
    Object postEventLike(
            @a_2 PostEventLikeRequestBodyDto requestBody,
            c_2<? super S_2<r_2>> continuation2
    );
}
