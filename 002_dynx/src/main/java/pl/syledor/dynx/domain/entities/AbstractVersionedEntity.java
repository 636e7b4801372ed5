/*
 * Adds a version number, read through a Lombok-generated getter, to entities that keep the
 * id-based equality of AbstractEntity.
 */
package pl.syledor.dynx.domain.entities;

import java.io.Serializable;

import lombok.Getter;
import pl.syledor.dynx.domain.api.VersionedEntity;

public class AbstractVersionedEntity<ID extends Serializable> extends AbstractEntity<ID> implements VersionedEntity<ID> {

    @Getter
    private int version;

}
