/*
 * Contract for writing values to an Encoder and reading them back from a Decoder, plus their
 * TypeDescriptor.
 */
package app.serialization;

import app.model.types.TypeDescriptor;

import encoding.Decoder;
import encoding.Encoder;

public interface Serializer {
    Object deserialize(Decoder decoder);
    TypeDescriptor getDescriptor();
    void serialize(Encoder encoder, Object value);
}
