/*
 * Exception raised for an encoder class that lacks the public static no-argument getInstance
 * method. It keeps that class name for callers and builds a fixed explanatory message around it.
 * The three shorter constructors delegate to the full one, passing null for whichever extra
 * message or cause they lack.
 */
package pl.syledor.dynx.password.encoder;

import pl.syledor.dynx.password.PasswordException;

/**
 * Wyjątek rzucany, gdy klasa kodująca hasła w pl.posterus.dynx.password.encoder.PasswordEncoder nadużywa
 * interfejsu, tzn. nie ma bezargumentowej statycznej metody publicznej getInstance.
 *
 */
public class EncoderClassAbusesInterfaceException extends PasswordException {

	private static final long serialVersionUID = -2958246385326244160L;

	/**
	 * Zwraca nazwę złej klasy (klasy, która nadużywa interfejsu).
	 * @return
	 */
	public String getEncoderClassName() {
		return encoderClassName;
	}

	private final String encoderClassName;

	public EncoderClassAbusesInterfaceException(String encoderClassName) {
		this(encoderClassName, null, null);
	}

	public EncoderClassAbusesInterfaceException(String encoderClassName, String additionalMessage, Throwable cause) {
		// The extra message is appended after one space only when it is non-null: for
		// additionalMessage "x" the text ends with "additional reason. x", and for null it ends at
		// "reason.".
		super("Encoder class must have public, static getInstance method with no arguments according to pl.posterus.dynx.password.encoder.PasswordEncoder interface. "
                + "Encoder of class " + encoderClassName + " abuses this interface. Check cause of this exception for additional reason."
				+ (additionalMessage != null ? " " + additionalMessage : ""), cause);
		this.encoderClassName = encoderClassName;
	}

	public EncoderClassAbusesInterfaceException(String encoderClassName, String additionalMessage) {
		this(encoderClassName, additionalMessage, null);
	}

	public EncoderClassAbusesInterfaceException(String encoderClassName, Throwable cause) {
		this(encoderClassName, null, cause);
	}
}
