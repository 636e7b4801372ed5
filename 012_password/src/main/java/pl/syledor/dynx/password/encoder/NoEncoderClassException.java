/*
 * Exception raised when the named encoder class cannot be found. It stores the name for
 * getEncoderClassName and builds its message from that name. The shorter constructors delegate to
 * the three-argument one, with null for the absent extra message or cause.
 */
package pl.syledor.dynx.password.encoder;

import pl.syledor.dynx.password.PasswordException;

/**
 * Wyjątek rzucany, gdy nie znaleziono klasy kodującej w pl.posterus.dynx.password.encoder.PasswordEncoder.
 *
 */
public class NoEncoderClassException extends PasswordException {

	private static final long serialVersionUID = 7823947635472766614L;

	/**
	 * Zwraca nazwę klasy, która nie znaleziona.
	 * @return
	 */
	public String getEncoderClassName() {
		return encoderClassName;
	}

	private final String encoderClassName;

	public NoEncoderClassException(String encoderClassName) {
		this(encoderClassName, null, null);
	}

	public NoEncoderClassException(String encoderClassName, String additionalMessage, Throwable cause) {
		// A null additional message adds nothing; otherwise it follows after a single space, e.g.
		// "Encoder of class X not found. retry".
		super("Encoder of class " + encoderClassName + " not found."
				+(additionalMessage != null ? " " + additionalMessage : ""), cause);
		this.encoderClassName = encoderClassName;
	}

	public NoEncoderClassException(String encoderClassName, String additionalMessage) {
		this(encoderClassName, additionalMessage, null);
	}

	public NoEncoderClassException(String encoderClassName, Throwable cause) {
		this(encoderClassName, null, cause);
	}
}
