/*
 * Groups nested restrictions as a list joined by AND or OR.
 */
package pl.syledor.dynx.domainutils.querying;

import java.util.List;

public interface LogicalExpression extends Restriction, List<Restriction> {
	
	enum Operator {
		AND, OR
	}
	
	Operator getOperator();
	
}
