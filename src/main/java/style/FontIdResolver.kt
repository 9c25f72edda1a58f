package style

/**
 * Maps a style's font name ("Roboto-Bold") to the app's font resource (R.font.roboto_bold); 0 when
 * the app has no such font.
 */
object FontIdResolver {
    fun resolve(fontName: String): Int {
        val resourceName = fontName.substringBeforeLast('.').lowercase().replace(Regex("[^a-z0-9_]"), "_")
        return try {
            Class.forName("com.priveno.android.R\$font").getField(resourceName).getInt(null)
        } catch (e: Exception) {
            0
        }
    }

    fun resolveFontId(fontName: String): Int = resolve(fontName)
}
