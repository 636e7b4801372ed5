/*
 * Fills a DtoList field with one dtoClass DTO per item of the collection at srcPath (the field's
 * name when empty, the source itself when "this").
 */
package pl.syledor.dynx.dto.values;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ListOfDtoExtractor {

	Class<?> dtoClass();

	String srcPath() default "";

}
