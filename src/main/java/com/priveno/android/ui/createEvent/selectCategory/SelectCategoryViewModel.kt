/*
 * Loads the event categories once, when the view model is created, and publishes the result as a
 * Loading, data-ready or error state. User actions on the list become one-off effects on a
 * separate flow.
 */
package com.priveno.android.ui.createEvent.selectCategory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priveno.android.extensions.launchInViewModel
import com.priveno.android.model.event.EventCategory
import com.priveno.android.useCases.event.GetEventCategoriesUseCase
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import viewmodel.CategoryCleared
import viewmodel.CategoryEvent
import viewmodel.CategoryUiEvent
import viewmodel.CategorySelectEvent
import viewmodel.CategoryState
import viewmodel.DataReadyState
import viewmodel.ErrorState
import viewmodel.GoNextScreen
import viewmodel.Loading
import viewmodel.SelectCategoryClick

class SelectCategoryViewModel(
   private val categoryUseCase: GetEventCategoriesUseCase
) : ViewModel() {

    private val stateFlow = MutableStateFlow<CategoryState>(Loading)
    /**
     * Backed by a StateFlow that starts at Loading, so each new collector first receives the
     * latest state.
     */
    val state = stateFlow.asSharedFlow()

    /**
     * No replay or buffer: an effect emitted while nothing collects is dropped, and emit suspends
     * until active collectors take it.
     */
    private val effects =  MutableSharedFlow<CategoryEvent>()
    val effectFlow =  effects.asSharedFlow()



    init {
        launchInViewModel {
            stateFlow.emit(Loading)
            loadData()
        }
    }
     private suspend fun loadData() {
        val result = categoryUseCase.getEventCategories()

        result.onSuccess {
            viewModelScope.launch {
                stateFlow.emit(
                    DataReadyState(
                        categories = it
                    )
                )
            }
        }

        result.onFailure {
            viewModelScope.launch {
                // If the failure carries no localized message, the fixed fallback text is shown
                // instead.
                stateFlow.emit(ErrorState(it.localizedMessage ?: "Unexpected error Try again later"))
            }
        }

    }

    fun onCategorySelected(category: EventCategory) = sendEffect(SelectCategoryClick(category))

    fun sendEffect(event: CategoryUiEvent){
        // A category click becomes a GoNextScreen effect carrying that category, and
        // CategorySelectEvent becomes CategoryCleared.
        when(event) {
            is SelectCategoryClick -> {
                val effect = GoNextScreen(event.category)
                launchInViewModel {
                    effects.emit(effect)
                }
            }
            CategorySelectEvent -> {
                launchInViewModel {
                    effects.emit(CategoryCleared)
                }
            }
        }
    }
}
