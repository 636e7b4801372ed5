/*
 * Serializable item with a typed id and a display name.
 */
package pl.syledor.dynx.guiservices.api.dto;

import java.io.Serializable;

public interface ComboBoxItem<ID> extends Serializable {

    public ID getId();

    public String getName();
}
