/*
 * A stateless singleton Kotlin lambda with no arguments. Equality depends only on the type, so
 * every instance matches every other, hashes to one constant and prints as NormalApp.
 */
package app.account;

import kotlin.jvm.internal.Lambda;

public final class NormalApp extends Lambda<Object> {

    public static final NormalApp instance = new NormalApp();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NormalApp)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 323317272;
    }

    @Override
    public final String toString() {
        return "NormalApp";
    }

    public NormalApp() {
        super(0);
    }
}
