/*
 * Wraps a list of locales behind LocaleListInterface, using a LocaleList-backed implementation on
 * API 24 and later and an array-based one before that. forLanguageTags splits a comma-separated
 * tag string into Locale objects and passes them to forLocales. Null or empty input returns the
 * shared EMPTY instance, built from no locales. equals, hashCode and toString delegate to the
 * wrapped implementation.
 */
package locale;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

import platform.LocaleListFactory;

public final class LocaleListCompat {

    public final LocaleListInterface impl;
    public final static LocaleListCompat EMPTY;


    static {
        // Built in the static initializer, so EMPTY uses whichever implementation matches the
        // running API level.
        EMPTY = forLocales();
    }

    public LocaleListCompat(LocaleListInterface localeListInterface) {
        impl = localeListInterface;
    }

    public static LocaleListCompat forLocales(Locale... localeArr) {
        LocaleListInterface localeListPlatform;

        // API 24+ wraps the platform LocaleList, older versions keep a plain array.
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = LocaleListFactory.create(localeArr);

            localeListPlatform = new LocaleListPlatform(localeList);
        } else {
            localeListPlatform = new LocaleArrayList(localeArr);
        }
        return new LocaleListCompat(localeListPlatform);
    }

    public static LocaleListCompat forLanguageTags(String str) {
        if ((str == null) || str.isEmpty()) {
            return EMPTY;
        } else {
            // Limit -1 keeps trailing empty entries, so "en,fr," gives three tags, the last one
            // empty; spaces around commas are not trimmed.
            String split[] = str.split(",", -1);
            int length = split.length;
            Locale[] localeArr = new Locale[length];
            for (int i = 0; i < length; i++) {
                String str2 = split[i];
                int i2 = LocaleApi.level;
                localeArr[i] = Locale.forLanguageTag(str2);
            }

            return forLocales(localeArr);
        }
    }

    @Override
    public final boolean equals(Object o) {
        boolean z;
        // Anything that is not a LocaleListCompat, null included, is unequal; otherwise the
        // wrapped implementations decide.
        if ((o instanceof LocaleListCompat)) {
            LocaleListInterface localeListInterface = ((LocaleListCompat) o).impl;
            LocaleListInterface localeListInterface2 = impl;
            if (!localeListInterface2.equals(localeListInterface)) {
                z = false;
            } else {
                z = true;
            }
        } else {
            z = false;

        }

        return z;
    }

    @Override
    public final int hashCode() {
        return impl.hashCode();
    }


    @Override
    public final String toString() {
        return impl.toString();
    }

}
