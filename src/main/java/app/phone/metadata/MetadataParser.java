/*
 * Single-method contract turning libphonenumber phone metadata into a caller-defined object.
 */
package app.phone.metadata;

import io.michaelrocks.libphonenumber.android.Phonemetadata$PhoneMetadata;

public interface MetadataParser {
    Object parse(Phonemetadata$PhoneMetadata phonemetadata$PhoneMetadata);
}
