package pl.syledor.dynx.domain.api;

/**
 * Interface which can be applied to entities carrying tracking data.
 *
 * @param <DATA> data holder type
 */
public interface Tracked<DATA> {
    
    /** Get tracking data. */
    DATA getTrackingData();
    
}
