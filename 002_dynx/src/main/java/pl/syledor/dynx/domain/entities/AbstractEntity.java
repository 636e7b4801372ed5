/*
 * Base for entities whose identity is their id: the id is written once through initializeId,
 * equals accepts another object when it is an instance of this object's runtime class and both ids
 * are equal, and hashCode follows the id.
 */
package pl.syledor.dynx.domain.entities;

import java.io.Serializable;

import pl.syledor.dynx.domain.api.Entity;

public abstract class AbstractEntity<ID extends Serializable> implements Entity<ID>{

    private ID id;
    
    @Override
    public ID getId() {
        return id;
    }
    
    protected void initializeId(ID id) {
        // A second call throws even if it passes the same value; passing null leaves the id unset,
        // so a later call still succeeds.
        if(this.id != null) {
            throw new IllegalStateException("Identifier already initialized: " + id);
        }
        this.id = id;
    }

    protected boolean equalsClass(Object obj){
      return getClass().isInstance(obj);
    }

    @Override
    public boolean equals(Object obj) {
        if( obj == null ) {
            return false;
        }
        if( this == obj ) {
            return true;
        }        
        if( !equalsClass(obj) ) {
            return false;
        }

        AbstractEntity<?> o = (AbstractEntity<?>)obj;

        // Id-less entities cannot be compared: equals throws here instead of answering false.
        if(getId() == null || o.getId() == null) {
            throw new IllegalStateException("Object has no ID. It cannot be compared.");
        }
        if(getId().equals(o.getId())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode(){
        // Every id-less entity hashes to 0, and the hash changes once initializeId runs.
        if(getId() == null) {
            return 0;
        }
        return getId().hashCode();
    }    

}
