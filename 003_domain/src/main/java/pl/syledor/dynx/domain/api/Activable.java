package pl.syledor.dynx.domain.api;

/** Interface which can be applied to entities that can be marked active or inactive. */
public interface Activable {

    /** Is entity active? */
    boolean isActive();


    /**
     * Set active/inactive.
     * @param active is active
     */
    void setActive(boolean active);

}
