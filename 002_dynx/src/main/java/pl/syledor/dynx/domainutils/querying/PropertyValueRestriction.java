/*
 * Restriction that compares one named property with a single value using a chosen comparator.
 */
package pl.syledor.dynx.domainutils.querying;

public interface PropertyValueRestriction extends Restriction {

	enum PropertyComparator {
		EQUAL, GREATER_THAN, GREATER_THAN_OR_EQUAL, LESS_THAN, LESS_THAN_OR_EQUAL, NOT_EQUAL, LIKE
	}
	
	String getPropertyName();
	
	PropertyComparator getComparator();
	
	Object getCompareValue();
	
}
