/*
 * Checked exception whose message is a business reason key, carried with a list of parameters and
 * an optional cause; every constructor rejects a null reason through Guava's checkNotNull, which
 * throws NullPointerException with a key from ERRORS.
 */
package pl.syledor.dynx.guiservices.api.exceptions;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import pl.syledor.dynx.guiservices.api.constants.ERRORS;

public class GUIServicesException extends Exception {

    private String businessReason;

    private List<Object> businessReasonParams;

    public GUIServicesException(String pBusinessReason,
            List<Object> pBusinessParams, Throwable pReason) {
        super(pReason);
        // Params are checked before the reason, so when both are null the params key is reported;
        // the checked list is then replaced by a copy, so later changes by the caller do not show
        // through.
        businessReasonParams = Preconditions.checkNotNull(pBusinessParams,
                ERRORS.SERVICES.DYNX.EXCEPTION_PARAMS_CANNOT_BE_NULL);
        businessReason = Preconditions.checkNotNull(pBusinessReason,
                ERRORS.SERVICES.DYNX.EXCEPTION_REASON_CANNOT_BE_NULL);
        businessReasonParams = new ArrayList<Object>(pBusinessParams);
    }

    public GUIServicesException(String pBusinessReason, Throwable pReason) {
        super(pReason);
        businessReason = Preconditions.checkNotNull(pBusinessReason,
                ERRORS.SERVICES.DYNX.EXCEPTION_REASON_CANNOT_BE_NULL);
        businessReasonParams = new ArrayList<Object>();
    }

    public GUIServicesException(String pBusinessReason,
            List<Object> pBusinessParams) {
        // Unlike the first constructor, this one keeps the caller's list itself rather than a
        // copy.
        businessReasonParams = Preconditions.checkNotNull(pBusinessParams,
                ERRORS.SERVICES.DYNX.EXCEPTION_PARAMS_CANNOT_BE_NULL);

        businessReason = Preconditions.checkNotNull(pBusinessReason,
                ERRORS.SERVICES.DYNX.EXCEPTION_REASON_CANNOT_BE_NULL);
    }

    public GUIServicesException(String pBusinessReason) {
        businessReason = Preconditions.checkNotNull(pBusinessReason,
                ERRORS.SERVICES.DYNX.EXCEPTION_REASON_CANNOT_BE_NULL);

        businessReasonParams = new ArrayList<Object>();
    }

    public String getBusinessReason() {
        return businessReason;
    }

    public List<Object> getBusinessReasonParams() {
        return businessReasonParams;
    }

    /**
     * Returns the reason key, not the cause's message.
     */
    @Override
    public String getMessage() {
        return businessReason;
    }
}
