/*
 * Marks a public DTO field that ReflectionDtoAssembler leaves untouched.
 */
package pl.syledor.dynx.dto.values;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DoNotExtract {

}
