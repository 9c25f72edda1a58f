/*
 * Holds the arguments for the customize-message screen, where messageType is the only argument and
 * must be present and non-null. fromBundle and fromSavedStateHandle each check that the key exists
 * and its value is not null, throwing IllegalArgumentException otherwise, and then store the value
 * in the arguments map. The getter, equals, hashCode and toString all read back from that map.
 */
package app.navigation2;

import android.os.Bundle;
import android.os.Parcelable;

import com.priveno.android.model.MessageType;

import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public final class CustomizeMessageFragmentArgs implements NavArgs {
    /**
     * Raw map keyed by argument name; an instance made with the constructor directly starts empty,
     * so getMessageType returns null for it.
     */
    public final HashMap arguments = new HashMap();

    public static CustomizeMessageFragmentArgs fromBundle(Bundle bundle) {
        CustomizeMessageFragmentArgs __result = new CustomizeMessageFragmentArgs();
        // Sets the class loader first so the Bundle resolves MessageType with the same loader as
        // this class when the value is read.
        bundle.setClassLoader(CustomizeMessageFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("messageType")) {
            MessageType messageType;
            // Depends only on MessageType's type, so for a given build it either always passes or
            // always throws UnsupportedOperationException.
            if (Parcelable.class.isAssignableFrom(MessageType.class) || Serializable.class.isAssignableFrom(MessageType.class)) {
                messageType = (MessageType) bundle.get("messageType");
            } else {
                throw new UnsupportedOperationException(MessageType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            if (messageType == null) {
                throw new IllegalArgumentException("Argument \"messageType\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("messageType", messageType);
        } else {
            throw new IllegalArgumentException("Required argument \"messageType\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    /** Rebuilds the args from a view model's saved state, with the same checks as fromBundle. */
    public static CustomizeMessageFragmentArgs fromSavedStateHandle(androidx.lifecycle.SavedStateHandle savedStateHandle) {
        CustomizeMessageFragmentArgs __result = new CustomizeMessageFragmentArgs();
        // Unlike fromBundle, this path has no Parcelable or Serializable check and reads the value
        // straight from the handle.
        if (!savedStateHandle.contains("messageType")) {
            throw new IllegalArgumentException("Required argument \"messageType\" is missing and does not have an android:defaultValue");
        }
        MessageType messageType = savedStateHandle.get("messageType");
        if (messageType == null) {
            throw new IllegalArgumentException("Argument \"messageType\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("messageType", messageType);
        return __result;
    }

    public MessageType getMessageType() {
        return (MessageType) arguments.get("messageType");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        CustomizeMessageFragmentArgs that = (CustomizeMessageFragmentArgs) object;
        // Key presence is compared before the values, so two empty instances are equal, and an
        // instance holding the key differs from one without it.
        if (this.arguments.containsKey("messageType") != that.arguments.containsKey("messageType")) {
            return false;
        }
        if (getMessageType() != null ? !getMessageType().equals(that.getMessageType()) : that.getMessageType() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // With one argument the result is 31 plus the value's hash, for example exactly 31 when
        // messageType is null.
        result = 31 * result + (getMessageType() != null ? getMessageType().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CustomizeMessageFragmentArgs{" +
                "messageType=" + getMessageType() +
                "}";
    }
}
