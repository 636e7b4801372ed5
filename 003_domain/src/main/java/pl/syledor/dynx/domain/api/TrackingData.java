package pl.syledor.dynx.domain.api;

import java.util.Date;

/** Data about creation and modification. */
public interface TrackingData {
    
    /** Get creation time. */
    Date getCreationTime();
    
    /** Get name of user who created this object. */
    String getCreatorUserName();
    
    /** Get last modification time. */
    Date getLastModificationTime();
    
    /** Get name of user who modified this object last time. */
    String getModifierUserName();
    
}
