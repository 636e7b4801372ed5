/*
 * Converts between enum constants and their names through Enum.valueOf and name().
 */
package pl.syledor.dynx.hibernate.usertypes;

public class DefaultEnumTransformer implements EnumTransformer {

	private Class enumClazz;

	/**
	 * Must be called before toEnum, because toEnum looks up names in this class.
	 */
	public void setConcreteEnumType(Class<? extends Enum<?>> clazz) {
		this.enumClazz = clazz;
	}

	public Enum<?> toEnum(String stringValue) {
		return Enum.valueOf(enumClazz, stringValue);
	}

	public String fromEnum(Enum<?> enumValue) {
		return enumValue.name();
	}

}
