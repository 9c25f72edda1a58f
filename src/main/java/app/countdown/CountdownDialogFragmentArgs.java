/*
 * Holds the two required integer navigation arguments of the countdown dialog, message and
 * timeInSec, in a map keyed by argument name. An instance is built empty, from a copy of a
 * caller's map, from a Bundle or from a SavedStateHandle. Both factories check message before
 * timeInSec and throw before returning if either is missing. The getters unbox straight from the
 * map, so equals, hashCode and toString need both keys to be present.
 */
package app.countdown;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public final class CountdownDialogFragmentArgs
        implements NavArgs {
    /**
     * Maps each argument name to its boxed Integer. The field is public and mutable, so keys can
     * still be added after construction.
     */
    public final HashMap values;

    public CountdownDialogFragmentArgs() {
        HashMap hashMap = new HashMap();
        values = hashMap;
    }


    /**
     * Copies the entries so that later changes to the caller's map do not reach this instance.
     */
    public CountdownDialogFragmentArgs(HashMap hashMap) {
        HashMap hashMap2 = new HashMap();
        values = hashMap2;
        hashMap2.putAll(hashMap);
    }

    public static CountdownDialogFragmentArgs fromBundle(Bundle bundle) {
        CountdownDialogFragmentArgs countdownFragmentArgs = new CountdownDialogFragmentArgs();
        // Sets the class loader so that any parcelled values in the bundle can be read with this
        // app's classes.
        bundle.setClassLoader(CountdownDialogFragmentArgs.class.getClassLoader());
        // When both keys are absent, the exception names message, because it is checked first.
        if (bundle.containsKey("message")) {
            countdownFragmentArgs.values.put("message", Integer.valueOf(bundle.getInt("message")));
            if (bundle.containsKey("timeInSec")) {
                countdownFragmentArgs.values.put("timeInSec", Integer.valueOf(bundle.getInt("timeInSec")));
                return countdownFragmentArgs;
            } else {
                throw new IllegalArgumentException("Required argument \"timeInSec\" is missing and does not have an android:defaultValue");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue");
        }
    }

    public static CountdownDialogFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        CountdownDialogFragmentArgs countdownFragmentArgs = new CountdownDialogFragmentArgs();
        if (savedStateHandle.contains("message")) {
            // contains can be true while the stored value is null. That case is rejected with a
            // NullPointerException rather than the missing-argument error.
            Integer message = (Integer) savedStateHandle.get("message");
            if (message != null) {
                countdownFragmentArgs.values.put("message", message);
                if (savedStateHandle.contains("timeInSec")) {
                    Integer timeInSec = (Integer) savedStateHandle.get("timeInSec");
                    if (timeInSec != null) {
                        countdownFragmentArgs.values.put("timeInSec", timeInSec);
                        return countdownFragmentArgs;
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    throw new IllegalArgumentException("Required argument \"timeInSec\" is missing and does not have an android:defaultValue");
                }
            } else {
                throw new NullPointerException();
            }
        } else {
            throw new IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue");
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            CountdownDialogFragmentArgs countdownFragmentArgs = (CountdownDialogFragmentArgs) obj;
            // Key presence is compared as well as the values, but the getters in the same
            // expression unbox without a check, so both keys must be present on both sides.
            return values.containsKey("message") == countdownFragmentArgs.values.containsKey("message") && getMessage() == countdownFragmentArgs.getMessage() && values.containsKey("timeInSec") == countdownFragmentArgs.values.containsKey("timeInSec") && getTimeInSec() == countdownFragmentArgs.getTimeInSec();
        }
        return false;
    }

    public int getMessage() {
        return ((Integer) values.get("message")).intValue();
    }

    public int getTimeInSec() {
        return ((Integer) values.get("timeInSec")).intValue();
    }

    public int hashCode() {
        // Example: message 7 and timeInSec 30 give (31 + 7) * 31 + 30 = 1208.
        return ((31 + getMessage()) * 31) + getTimeInSec();
    }

    public String toString() {
        return "CountdownDialogFragmentArgs{message=" + getMessage() + ", timeInSec=" + getTimeInSec() + "}";
    }
}
