/*
 * Implements LocaleListInterface by forwarding each call to the android.os.LocaleList held in
 * list.
 */
package locale;

import common.Equality;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListPlatform implements LocaleListInterface {

    public final LocaleList list;


    public LocaleListPlatform(Object localeList) {
        // Takes an Object but casts at once, so anything other than a LocaleList throws
        // ClassCastException here.
        list = (LocaleList) localeList;
    }

    @Override
    public final String toLanguageTags() {
        return list.toLanguageTags();
    }

    @Override
    public final Object unwrap() {
        return list;
    }

    @Override
    public final boolean equals(Object o) {
        LocaleList localeList = list;
        // The argument is cast to LocaleListInterface before its unwrapped object is compared with
        // this list through Equality.areEqual, so an argument of another type throws
        // ClassCastException instead of returning false.
        boolean z = Equality.areEqual(((LocaleListInterface) o).unwrap(), localeList);
        return z;
    }

    @Override
    public final Locale get(int i) {
        return list.get(i);
    }

    @Override
    public final int hashCode() {
        return list.hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public final int size() {
        return list.size();
    }


    @Override
    public final String toString() {
        return list.toString();
    }
}
