/*
 * Setters that the domain calls while registering a context, kept apart from the public context
 * API.
 */
package pl.syledor.dynx.domain.utils;

import pl.syledor.dynx.domain.api.Domain;
import pl.syledor.dynx.domain.api.DomainContext;

public interface DomainContextInternal extends DomainContext {

    public void setId(String id);

    void setDomain(Domain<?> domain);

}
