/*
 * Passes all three values unchanged to Base64Config, which enforces its flag rule.
 */
package kotlin.base64.options;

public final class Base64PaddingOptions extends Base64Config {
    public Base64PaddingOptions(int lineLength, boolean lineWrap, boolean padding) {
        super(lineLength, lineWrap, padding);
    }
}
