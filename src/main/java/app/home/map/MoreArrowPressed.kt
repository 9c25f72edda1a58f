/*
 * Home event carrying a show flag and the id it applies to.
 */
package app.home.map

data class MoreArrowPressed(val show: Boolean, val id: String) : HomeEvent
