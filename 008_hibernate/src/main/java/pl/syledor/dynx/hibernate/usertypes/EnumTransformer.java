/*
 * Contract for two-way conversion between the constants of one enum type and strings. The concrete
 * enum type is given through setConcreteEnumType before conversion.
 */
package pl.syledor.dynx.hibernate.usertypes;

public interface EnumTransformer {

	/**
	 * Sets the concrete enum type whose values this transformer converts.
	 * 
	 * @param enumType
	 *            the enum class
	 */
	public abstract void setConcreteEnumType(Class<? extends Enum<?>> enumType);

	public abstract String fromEnum(Enum<?> enumValue);

	public abstract Enum<?> toEnum(String stringValue);

}
