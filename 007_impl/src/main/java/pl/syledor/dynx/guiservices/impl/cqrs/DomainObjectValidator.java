/*
 * Version check for entities: the object overload requires a Versioned instance and passes its
 * version to the Integer overload. That overload logs both numbers and throws
 * IllegalArgumentException when they differ.
 */
package pl.syledor.dynx.guiservices.impl.cqrs;

import static com.google.common.base.Preconditions.checkNotNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.syledor.dynx.domain.api.Versioned;
import pl.syledor.dynx.guiservices.api.constants.ERRORS;

/**</br>
 * </br>
 * Helper class to check the version of the <code>Versioned</code> objects.</br>
 * </br>
 */
public class DomainObjectValidator {
  protected static Logger logger = LoggerFactory.getLogger(DomainObjectValidator.class);

  public static void validateObjectVersion(Integer pDTOVersion, Object pDomainObject) {
    // A null object fails here with NullPointerException before the type check.
    checkNotNull(pDomainObject);
    if (!(pDomainObject instanceof Versioned)) {
      logger.error("OBJECT_IS_NOT_AN_INSTANCE_OF_VERSIONED class: " + pDomainObject.getClass().getCanonicalName());
      throw new IllegalArgumentException(ERRORS.SERVICES.DYNX.ENTITY_OBJECT_VALIDATION);
    }
    Versioned v = (Versioned) pDomainObject;
    validateObjectVersion(pDTOVersion, Integer.valueOf(v.getVersion()));
  }

  public static void validateObjectVersion(Integer pDTOVersion, Integer pDomainObjectVersion) {

    // Compared as ints, so equal values held in distinct Integer objects pass, and a null on
    // either side throws NullPointerException on unboxing. Example: DTO version 3 against entity
    // version 4 logs both numbers and throws.
    if (pDomainObjectVersion.intValue() != pDTOVersion.intValue()) {
      logger.error("VERSION_VALIDATION_FAILED DTO version: " + pDTOVersion + " domain object version: " + pDomainObjectVersion);
      throw new IllegalArgumentException(ERRORS.SERVICES.DYNX.ENTITY_OBJECT_VALIDATION);
    }

  }
}
