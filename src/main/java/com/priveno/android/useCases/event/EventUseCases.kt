/*
 * Wraps community actions (commenting, liking, uploading media and creating events) in Result
 * values, with each call passing through runCatching, then mapCatching, then toUserFailure. Every
 * action casts the injected repository to CommunityServiceRepositoryImpl, so any other
 * implementation makes each call fail. For event creation, the request is posted to the service
 * before the repository records the new event's id and location.
 */
package com.priveno.android.useCases.event

import com.google.android.gms.maps.model.LatLng
import com.priveno.android.network.repository.community.CommunityServiceRepositoryImpl
import app.common.CommonUtils.toUserFailure
import app.network.dto.PostEventRequestDto
import media.MediaAttachment
import repository.CommunityRepository

/**
 * The cast is made inside runCatching, so a repository of another type never throws to the caller
 * and instead produces a failed Result.
 */
class EventUseCases(
    private val repository: CommunityRepository,
    private val kind: Int // 3 = photo upload, any other value = video upload
) {
    /**
     * A false answer from the repository becomes a failure carrying NullPointerException, so a
     * successful result only ever holds true.
     */
    suspend fun addComment(eventId: String, comment: String): Result<Boolean> {
        return runCatching {
            (repository as CommunityServiceRepositoryImpl).addComment(eventId, comment)
        }.mapCatching { added ->
            (if (added) Result.success(true) else Result.failure(NullPointerException())).getOrThrow()
        }.toUserFailure()
    }

    suspend fun likeEvent(eventId: String, like: Boolean): Result<Boolean> {
        return runCatching {
            (repository as CommunityServiceRepositoryImpl).changeLikeStatus(eventId, like)
        }.mapCatching { changed ->
            (if (changed) Result.success(true) else Result.failure(NullPointerException())).getOrThrow()
        }.toUserFailure()
    }

    /**
     * A null URL from either upload becomes a failure carrying an "Image send issue"
     * NullPointerException.
     */
    suspend fun uploadMedia(attachment: MediaAttachment): Result<String> {
        return runCatching {
            val url = if (kind == 3) {
                (repository as CommunityServiceRepositoryImpl).uploadImage(attachment)
            } else {
                (repository as CommunityServiceRepositoryImpl).uploadVideo(attachment)
            }

            url
        }.mapCatching { url ->
            (if (url != null) Result.success(url) else Result.failure(NullPointerException("Image send issue"))).getOrThrow()
        }.toUserFailure()
    }

    suspend fun addEvent(
        title: String,
        content: String,
        isPublic: Boolean,
        images: ArrayList<String>?,
        videos: ArrayList<String>?,
        isAnonymous: Boolean,
        location: LatLng,
        cluster: String
    ): Result<Boolean> {
        // The cluster.toInt() conversion for categoryId runs before postEvent, so a non-numeric
        // cluster such as "abc" fails with NumberFormatException and no request is sent.
        return runCatching {
            val service = (repository as CommunityServiceRepositoryImpl).communityService.value
            // Null image or video lists are sent as empty lists, and isHidden is always false from
            // this path.
            val dto = PostEventRequestDto(
                title = title,
                description = content,
                categoryId = cluster.toInt(),
                commentsEnabled = isPublic,
                photos = images ?: listOf(),
                videos = videos ?: listOf(),
                isAnonymous = isAnonymous,
                isHidden = false
            )

            // The repository addEvent call needs the eventId from this response, so if postEvent
            // throws, that call never runs.
            val response = service.postEvent(dto)
            val eventId = response.eventId

            (repository as CommunityServiceRepositoryImpl).addEvent(
                eventId,
                location,
                cluster,
                isAnonymous
            )

        }.mapCatching { added ->
            Result.success(added as Boolean).getOrThrow()
        }.toUserFailure()
    }
}
