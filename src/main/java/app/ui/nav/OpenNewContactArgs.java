/*
 * Navigation directions for the openNewContactFragment action, carrying one optional PhoneContact
 * under the key "contact". The argument map is the single source for getArguments, equals,
 * hashCode and toString, so all four agree on the same entry.
 */
package app.ui.nav;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.priveno.android.R;
import com.priveno.android.model.PhoneContact;

import java.io.Serializable;
import java.util.HashMap;

public final class OpenNewContactArgs implements NavDirections {
    /**
     * The constructor seeds "contact" with null, so the key is present unless the map is changed
     * from outside.
     */
    public final HashMap arguments;

    public OpenNewContactArgs() {
        HashMap hashMap = new HashMap();
        this.arguments = hashMap;
        hashMap.put("contact", null);
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        // Because the constructor seeds the key, the bundle normally holds a "contact" entry even
        // when its value is null.
        if (this.arguments.containsKey("contact")) {
            PhoneContact phoneContact = (PhoneContact) this.arguments.get("contact");
            // Parcelable is tried first, and a null value also goes this way because it needs no
            // type. Serializable is the fallback, and a class that implements neither interface
            // throws.
            if (Parcelable.class.isAssignableFrom(PhoneContact.class) || phoneContact == null) {
                bundle.putParcelable("contact", (Parcelable) Parcelable.class.cast(phoneContact));
            } else {
                if (!Serializable.class.isAssignableFrom(PhoneContact.class)) {
                    throw new UnsupportedOperationException(PhoneContact.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
                bundle.putSerializable("contact", (Serializable) Serializable.class.cast(phoneContact));
            }
        }
        return bundle;
    }

    @Override
    public final int getActionId() {
        return R.id.openNewContactFragment;
    }

    public final PhoneContact getContact() {
        return (PhoneContact) this.arguments.get("contact");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        OpenNewContactArgs openNewContactArgs = (OpenNewContactArgs) obj;
        // Key presence is compared first, so a map that holds "contact" mapped to null differs
        // from one that lacks the key.
        if (this.arguments.containsKey("contact") != openNewContactArgs.arguments.containsKey("contact")) {
            return false;
        }
        return getContact() == null ? openNewContactArgs.getContact() == null : getContact().equals(openNewContactArgs.getContact());
    }

    @Override
    public final int hashCode() {
        // For example, with no contact the result is (31 + 0) * 31 plus the action id, which is
        // 961 plus the id.
        return (31 + (getContact() != null ? getContact().hashCode() : 0)) * 31 + R.id.openNewContactFragment;
    }

    @Override
    public final String toString() {
        return "OpenNewContactFragment(actionId=2131362564){contact=" + getContact() + "}";
    }
}
