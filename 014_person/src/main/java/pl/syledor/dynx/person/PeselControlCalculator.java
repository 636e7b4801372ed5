/*
 * Computes the PESEL control digit from the first ten digits. Each digit is weighted by the
 * repeating sequence 1, 3, 7, 9, the weighted sum is reduced modulo 10, and the result is the
 * digit that brings the sum up to a multiple of 10. Pesel uses it to check numbers and
 * PeselGenerator to build them.
 */
package pl.syledor.dynx.person;

import java.util.stream.Stream;

/**
 * Calculator of control numbers for given PESEL string
 */
public class PeselControlCalculator {

	private static final int DIGITS_CNT = 10;
	
	private static final int[] CONTROL_WEIGHTS = {1, 3, 7, 9};
	
	
	public static int calculate(String pesel10Digits) {
		
		if (pesel10Digits.length() < DIGITS_CNT) {
			throw new IllegalArgumentException("Method requires at least " + DIGITS_CNT + " digits of PESEL");
		}
		int control = 0;
		int[] numbers;
		
		try {
			// Every character is parsed, so a trailing eleventh character must also be a digit,
			// although only the first ten are used.
			numbers = Stream.of(pesel10Digits.split("")).mapToInt(Integer::parseInt).toArray();
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Method requires PESEL digits, but non-digit "
					+ "character was given", e);
		}
		
		for (int i = 0; i < DIGITS_CNT; i++) {
			control = (control + numbers[i] * CONTROL_WEIGHTS[i % 4]) % 10;
		}

		// For the digits 0221150000 the weighted sum is 0+6+14+9+1+15 = 45, which reduces to 5, so
		// the control digit is (10-5)%10 = 5. A remainder of 0 gives 0 rather than 10.
		return (10 - control) % 10;
	}
}
