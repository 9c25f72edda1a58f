/*
 * Common read operations on a locale list, plus unwrap to expose the backing object.
 */
package locale;

import java.util.Locale;

public interface LocaleListInterface {

    public String toLanguageTags();

    public Object unwrap();

    public Locale get(int i);

    public boolean isEmpty();

    public int size();

}
