/*
 * Fills a DTO field with a nested DTO of the field's type, assembled from the object at srcPath.
 */
package pl.syledor.dynx.dto.values;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DtoExtractor {

	String srcPath();

}
