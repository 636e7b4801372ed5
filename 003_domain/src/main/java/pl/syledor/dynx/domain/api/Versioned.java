package pl.syledor.dynx.domain.api;

/** Interface which can be applied to versioned entities. */
public interface Versioned {
    
    /** Get entity's version. */
    int getVersion();
    
}
