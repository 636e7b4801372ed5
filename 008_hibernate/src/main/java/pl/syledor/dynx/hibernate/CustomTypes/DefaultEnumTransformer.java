/*
 * Maps enum constants to their declared names and back, resolving names against the enum class
 * that must first be given through setConcreteEnumType.
 */
package pl.syledor.dynx.hibernate.CustomTypes;

/**
 * Default enumeration transformer.
 * This implementation uses plain java.lang.Enum class
 * to translate object representation.
 */
public class DefaultEnumTransformer implements EnumTransformer {
	
	private Class enumClazz;

	@Override
	@SuppressWarnings(value = "unchecked")
	public void setConcreteEnumType(Class<? extends Enum<?>> clazz) {
		this.enumClazz = clazz;
	}

	@Override
	public Enum<?> toEnum(String stringValue) {
		// Only an exact constant name matches; any other string makes Enum.valueOf throw
		// IllegalArgumentException.
		return Enum.valueOf(enumClazz, stringValue);
	}

	@Override
	public String fromEnum(Enum<?> enumValue) {
		return enumValue.name();
	}

}
