package communityfilter

/** State of the community filters sheet (CommunityFilterViewModel.uiState). */
interface CommunityFilterUiState

/** One-off effects of the community filters sheet (CommunityFilterViewModel.effects). */
interface CommunityFilterEffect
