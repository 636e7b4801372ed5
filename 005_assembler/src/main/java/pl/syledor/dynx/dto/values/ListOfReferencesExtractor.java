/*
 * Fills a References field with the foreign key read at fkPath from each item of the collection at
 * srcPath (the field's name when empty, the source itself when "this").
 */
package pl.syledor.dynx.dto.values;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ListOfReferencesExtractor {

	String fkPath();

	String srcPath() default "";

}
