/*
 * Unchecked exception thrown by Calculator for an unknown operator, a function token the calculator
 * does not handle or an operand stack not left with exactly one value.
 */
package pl.syledor.dynx.lexan;

public class CalculationException extends RuntimeException {

	public CalculationException(String message) {
		super(message);
	}

}
