/*
 * Gives the dotted path (getter names or method() steps) from which a DTO field's value is read.
 */
package pl.syledor.dynx.dto.values;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ValueExtractor {

	String valuePath();

}
