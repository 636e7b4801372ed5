/*
 * Adds one comparison value to the property restriction, which subclasses read through getVal when
 * they build their criterion.
 */
package pl.syledor.dynx.domain.ese.hibcrit;

public abstract class AbstractPropertyValueRestriction extends AbstractPropertyRestriction {
	private Object val;

	public AbstractPropertyValueRestriction(String pPropertyName, Object pVal) {
		super(pPropertyName);
		this.val = pVal;
	}

	protected Object getVal() {
		return this.val;
	}
}
