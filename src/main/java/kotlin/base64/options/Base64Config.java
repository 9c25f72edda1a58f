/*
 * Holds two option flags, lineWrap and padding, that may not both be set, plus a shared Default
 * with both off.
 */
package kotlin.base64.options;

import kotlin.io.encoding.Base64;

public class Base64Config {
    public static final Base64PaddingOptions Default;
    public final boolean lineWrap;
    public final boolean padding;

    static {
        Base64.PaddingOption[] paddingOptions = Base64.PaddingOption.values();
        // Default has the subclass type and both flags false, so it passes the check.
        Default = new Base64PaddingOptions(-1, false, false);
        // The remaining variants are built but not kept.
        new Base64Config(-1, true, false);
        new Base64Config(76, false, true);
        new Base64Config(64, false, true);
    }

    public Base64Config(int lineLength, boolean lineWrap, boolean padding) {
        Base64.PaddingOption[] paddingOptions = Base64.PaddingOption.values();
        this.lineWrap = lineWrap;
        this.padding = padding;
        // Example: (76, false, true) passes, while (76, true, true) throws
        // IllegalArgumentException.
        if (lineWrap && padding) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }
}
