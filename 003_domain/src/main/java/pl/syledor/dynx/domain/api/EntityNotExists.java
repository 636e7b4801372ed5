/*
 * Unchecked exception reporting that no entity exists with a given class name and ID. The
 * constructor builds the message from both values and also keeps them, so callers can read them
 * back without parsing the text.
 */
package pl.syledor.dynx.domain.api;

/** Exception thrown when an operation is carried on an entity which does not exist. */
public class EntityNotExists extends RuntimeException {
    
    
    private static final long   serialVersionUID = -8790841380901948377L;
    private              String entityClassQualifiedName;
    /**
     * Typed as Object so any ID type fits. A null ID appears as "null" in the message.
     */
    private              Object entityId;
    
    
    /** Constructor. */
    public EntityNotExists(final String entityClassQualifiedName, final Object entityId) {
        super(
            "Entity of class " + entityClassQualifiedName + " with ID=" + entityId + " does not exist"
        );
        
        this.entityClassQualifiedName = entityClassQualifiedName;
        this.entityId = entityId;
    }
    
    
    /** Fully qualified name of entity class. */
    public String getEntityClassQualifiedName() {
        return this.entityClassQualifiedName;
    }
    
    /** ID of requested entity. */
    public Object getEntityId() {
        return this.entityId;
    }
    
}
