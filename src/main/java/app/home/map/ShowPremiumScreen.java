/*
 * Stateless open action used as a single shared INSTANCE.
 */
package app.home.map;

public final class ShowPremiumScreen implements OpenAction {
    public static final ShowPremiumScreen INSTANCE = new ShowPremiumScreen();

    public boolean equals(Object obj) {
        // Any ShowPremiumScreen equals any other, so hashCode returns one fixed constant.
        return this == obj || (obj instanceof ShowPremiumScreen);
    }

    public int hashCode() {
        return 1633984448;
    }

    public String toString() {
        return "ShowPremiumScreen";
    }
}
