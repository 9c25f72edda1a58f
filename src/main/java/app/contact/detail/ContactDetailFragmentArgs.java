/*
 * Holds two arguments, a phone string and a Contact, in one map. Instances come from
 * fromSavedStateHandle or fromBundle, and both factories put both keys every time, writing null
 * when the source lacks a key; the getters then read the map back with casts. equals and hashCode
 * go through the getters, so two instances built from sources holding the same values compare
 * equal.
 */
package app.contact.detail;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;

import com.priveno.android.model.contact.Contact;

import java.io.Serializable;
import java.util.HashMap;

import androidx.navigation.NavArgs;

public final class ContactDetailFragmentArgs implements NavArgs {
    /**
     * Raw map keyed by the strings contactPhone and contact; the factories fill both keys, while a
     * freshly constructed instance has neither, and the getters return null in both cases.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
        public static ContactDetailFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
                ContactDetailFragmentArgs __result = new ContactDetailFragmentArgs();
                // A key stored with a value of another type fails at this cast with
                // ClassCastException rather than being skipped.
                if (savedStateHandle.contains("contactPhone")) {
                    String contactPhone;
                    contactPhone = (String) savedStateHandle.get("contactPhone");
                    __result.arguments.put("contactPhone", contactPhone);
                } else {
                    __result.arguments.put("contactPhone", null);
                }
                if (savedStateHandle.contains("contact")) {
                    Contact contact;
                    contact = (Contact) savedStateHandle.get("contact");
                    __result.arguments.put("contact", contact);
                } else {
                    __result.arguments.put("contact", null);
                }
                return __result;
            }

    @SuppressWarnings("unchecked")
    public static ContactDetailFragmentArgs fromBundle(Bundle bundle) {
        ContactDetailFragmentArgs __result = new ContactDetailFragmentArgs();
        // Sets the class loader before any value is read so that a Parcelable or Serializable
        // Contact can be unmarshalled with the app's classes.
        bundle.setClassLoader(ContactDetailFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("contactPhone")) {
            String contactPhone;
            contactPhone = bundle.getString("contactPhone");
            __result.arguments.put("contactPhone", contactPhone);
        } else {
            __result.arguments.put("contactPhone", null);
        }
        if (bundle.containsKey("contact")) {
            // This test depends only on the Contact type, not on the stored value: if Contact
            // implements neither interface, any bundle holding the key throws
            // UnsupportedOperationException.
            if (Parcelable.class.isAssignableFrom(Contact.class) || Serializable.class.isAssignableFrom(Contact.class)) {
                Contact contact = (Contact) bundle.get("contact");
                __result.arguments.put("contact", contact);
            } else {
                throw new UnsupportedOperationException(Contact.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            __result.arguments.put("contact", null);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public final Contact getContact() {
        return (Contact) arguments.get("contact");
    }

    @SuppressWarnings("unchecked")
    public final String getContactPhone() {
        return (String) arguments.get("contactPhone");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ContactDetailFragmentArgs that = (ContactDetailFragmentArgs) object;
        // Key presence is compared before values, so an instance lacking a key differs from one
        // holding null for it, even though both getters return null.
        if (arguments.containsKey("contactPhone") != that.arguments.containsKey("contactPhone")) {
            return false;
        }
        if (getContactPhone() != null ? !getContactPhone().equals(that.getContactPhone()) : that.getContactPhone() != null) {
            return false;
        }
        if (arguments.containsKey("contact") != that.arguments.containsKey("contact")) {
            return false;
        }
        if (getContact() != null ? !getContact().equals(that.getContact()) : that.getContact() != null) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = 1;
        // Null values count as 0: with both arguments null the result is 31*(31*1+0)+0 = 961.
        result = 31 * result + (getContactPhone() != null ? getContactPhone().hashCode() : 0);
        result = 31 * result + (getContact() != null ? getContact().hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "ContactDetailFragmentArgs{"
            + "contactPhone=" + getContactPhone()
            + ", contact=" + getContact()
            + "}";
    }
}
