/*
 * Runtime-retained annotation naming a serializer class, defaulting to the Serializer interface
 * itself.
 */
package app.serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface WithSerializer {
    Class with() default Serializer.class;
}
