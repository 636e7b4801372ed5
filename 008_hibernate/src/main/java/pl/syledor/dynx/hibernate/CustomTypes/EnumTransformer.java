package pl.syledor.dynx.hibernate.CustomTypes;

/**
 * Simple interface to provide way to translate enumeration
 * values into string representation and back.
 */
public interface EnumTransformer {
	
	/**
	 * Set java representation class of concrete Enum type
	 * to be translated.
	 * @param clazz Java representation of enum type
	 */
	public void setConcreteEnumType(Class<? extends Enum<?>> clazz);
	
	/**
	 * Translate java Enum type into database representation (String).
	 * @param enumValue Java representation
	 * @return String representation.
	 */
	public String fromEnum(Enum<?> enumValue);
	
	/**
	 * Try to translate database representation (String) into java Enum
	 * representation.
	 * @param stringValue String stored in database
	 * @return Java representation
	 * @throws IllegalArgumentException
	 */
	public Enum<?> toEnum(String stringValue);

}
