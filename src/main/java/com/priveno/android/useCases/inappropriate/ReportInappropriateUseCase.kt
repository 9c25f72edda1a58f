/*
 * Files inappropriate-content reports for events and comments by building request DTOs and passing
 * them to the API behind the community repository, with each outcome returned as a Result.
 */
package com.priveno.android.useCases.inappropriate

import community.CommunityRepository
import inappropriate.PostCommentInappropriateRequestDto
import inappropriate.PostEventInappropriateRequestDto
import com.priveno.android.network.repository.community.CommunityServiceRepositoryImpl

class ReportInappropriateUseCase(private val repository: CommunityRepository) {

    suspend fun reportEvent(eventId: String, reason: String): Result<Unit> {
        // The cast needs the injected repository to be a CommunityServiceRepositoryImpl; otherwise
        // the cast throws, and runCatching turns that into a failed Result, as it does for API
        // errors.
        return runCatching {
            (repository as CommunityServiceRepositoryImpl).api.value.reportEventInappropriate(
                PostEventInappropriateRequestDto(
                    eventId = eventId,
                    description = reason
                )
            )
        }
    }

    /**
     * The reason text goes out as the description, together with both the event id and the comment
     * id.
     */
    suspend fun reportComment(eventId: String, commentId: String, reason: String): Result<Unit> {
        return runCatching {
            (repository as CommunityServiceRepositoryImpl).api.value.reportCommentInappropriate(
                PostCommentInappropriateRequestDto(
                    eventId = eventId,
                    commentId = commentId,
                    description = reason
                )
            )
        }
    }

}
