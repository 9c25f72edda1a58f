/*
 * A stateless singleton Kotlin lambda with no arguments. Equality depends only on the type, so all
 * instances are equal, share one fixed hash and print as BusinessApp.
 */
package app.account;

import kotlin.jvm.internal.Lambda;

public final class BusinessApp extends Lambda<Object> {

    public static final BusinessApp instance = new BusinessApp();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BusinessApp)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is constant so it agrees with equals, which treats every instance as equal.
        return -1310543585;
    }

    @Override
    public final String toString() {
        return "BusinessApp";
    }

    public BusinessApp() {
        super(0);
    }
}
