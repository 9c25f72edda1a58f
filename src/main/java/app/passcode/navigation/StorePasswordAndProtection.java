/*
 * Pass code event that carries one flag, sendToServer; equality and hashing depend only on that
 * flag.
 */
package app.passcode.navigation;

public final class StorePasswordAndProtection implements PassCodeEvent {
    public final boolean sendToServer;

    public StorePasswordAndProtection(boolean sendToServer) {
        this.sendToServer = sendToServer;
    }

    @Override
    public boolean equals(Object other) {
        // Identity is checked first; otherwise only another StorePasswordAndProtection with the
        // same flag matches.
        if (this != other) {
            if (other instanceof StorePasswordAndProtection) {
                StorePasswordAndProtection objStorePasswordAndProtection = (StorePasswordAndProtection)other;
                if (this.sendToServer == objStorePasswordAndProtection.sendToServer) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same values as Boolean.hashCode, 1231 for true and 1237 for false, so equal
        // events hash alike.
        return this.sendToServer ? 1231 : 1237;
    }

    @Override
    public String toString() {
        return "StorePasswordAndProtection(sendToServer=" + this.sendToServer + ")";
    }
}
