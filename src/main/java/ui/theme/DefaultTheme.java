/*
 * Exposes one shared TextPlatformStyle built with a null first argument and a default paragraph
 * style.
 */
package ui.theme;

import text.ParagraphPlatformStyle;
import text.TextPlatformStyle;

public abstract class DefaultTheme {
    public static final TextPlatformStyle defaultStyle = new TextPlatformStyle(null, new ParagraphPlatformStyle());
}
