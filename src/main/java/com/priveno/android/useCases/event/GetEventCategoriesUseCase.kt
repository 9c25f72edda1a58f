/*
 * Loads event categories from the repository once and maps them to EventCategory models. The raw
 * list is kept in a companion-object cache that every instance shares, and later calls answer from
 * that cache.
 */
package com.priveno.android.useCases.event

import app.common.CommonUtils.toUserFailure
import domain.CommunityRepository
import app.network.dto.EventCategoryDto
import com.priveno.android.model.event.EventCategory
import kotlinx.coroutines.delay

class GetEventCategoriesUseCase(
    private val repository: CommunityRepository,
) {
    companion object {
        private var cachedCategories: List<EventCategoryDto> = emptyList()
    }

    suspend fun getEventCategories(): Result<List<EventCategory>> {
        return runCatching {
            // An empty fetched list leaves the cache empty, so the next call asks the repository
            // again.
            if (cachedCategories.isEmpty()) {
                repository.getEventCategories().also { cachedCategories = it }
            } else {
                // Cached categories are still served after a short pause
                delay(100)
                cachedCategories
            }
        }
            .mapCatching { data -> data.map { it.toEventCategory() } }
            .toUserFailure()
    }
}
