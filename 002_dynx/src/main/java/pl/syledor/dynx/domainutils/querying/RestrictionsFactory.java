/*
 * Creates property comparisons and AND/OR groups, which nest because each group is itself a
 * restriction.
 */
package pl.syledor.dynx.domainutils.querying;

public interface RestrictionsFactory {

	PropertyValueRestriction eq(String propertyName, Object value);
	
	PropertyValueRestriction gt(String propertyName, Object value);
	
	PropertyValueRestriction lt(String propertyName, Object value);
	
	PropertyValueRestriction like(String propertyName, Object value);
	
	LogicalExpression and();
	
	/**
	 * Two-operand form of and(); either operand may itself be a LogicalExpression.
	 */
	LogicalExpression and(Restriction first, Restriction second);
	
	LogicalExpression or();
	
	LogicalExpression or(Restriction first, Restriction second);
	
}
