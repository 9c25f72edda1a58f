package viewmodel

/** State of the select-category screen: Loading, then a Loaded state (data or error). */
interface CategoryState

object Loading : CategoryState

interface Loaded : CategoryState
