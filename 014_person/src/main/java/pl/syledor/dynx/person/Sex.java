package pl.syledor.dynx.person;

/**
 * Sex of human
 */
public enum Sex {

	/** Male */
	MALE,
	
	/** Female. */
	FEMALE
}
