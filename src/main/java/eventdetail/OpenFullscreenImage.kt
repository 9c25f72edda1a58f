/*
 * Event detail navigation request that carries a single image URL.
 */
package eventdetail

data class OpenFullscreenImage(val url: String) : EventDetailNavigation
