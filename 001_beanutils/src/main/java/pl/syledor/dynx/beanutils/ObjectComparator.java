/*
 * Orders objects either directly or by a sequence of bean properties, where the first property
 * that differs decides. Strings compare case-insensitively, through locale collation when a locale
 * is set. Other non-null values go to a BeanComparator with no property, and a null sorts before
 * any non-null value.
 */
package pl.syledor.dynx.beanutils;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.beanutils.PropertyUtils;

public class ObjectComparator implements Comparator<Object> {
	
	private String[] properties;
	private Locale locale;
		
	public ObjectComparator(String ... properties) {
		this.properties = properties;
	}
	
	/**
	 * Only the locale-free constructors leave locale null, which selects compareToIgnoreCase.
	 */
	public ObjectComparator(Locale locale, String ... properties) {
		this(properties);
		if(locale == null){
			throw new NullPointerException("Locale must be not null");
		}
		this.locale = locale;
	}
	
	public ObjectComparator() {
		this(new String[0]);
	}
	
	public ObjectComparator(Locale locale) {
		this(locale, new String[0]);
	}
	
	@Override
	public int compare(Object obj1, Object obj2) {
		// Null arguments are rejected only when properties are configured; with none,
		// compareObjects orders nulls first.
		if(properties.length > 0 && obj1 == null){
			throw new IllegalArgumentException("obj1 must not be null");
		}
		if(properties.length > 0 && obj2 == null){
			throw new IllegalArgumentException("obj2 must not be null");
		}
		
		if(properties.length == 0){
			return compareObjects(obj1, obj2);
		}
		
		int result = 0;
		// Properties act as successive sort keys: with (lastName, firstName), equal last names
		// fall through to first names.
		for(String property : properties){
			Object value1 = null;
			Object value2 = null;
			
			try{
				value1 = PropertyUtils.getProperty(obj1, property);
			}catch(Exception e){
				throw new RuntimeException("cannot read property "+property+" on "+obj1, e);
			}
			try{
				value2 = PropertyUtils.getProperty(obj2, property);
			}catch(Exception e){
				throw new RuntimeException("cannot read property "+property+" on "+obj2, e);
			}
			
			result = compareObjects(value1, value2);
			if(result != 0){
				return result;
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private int compareObjects(Object obj1, Object obj2) {
		if(obj1 != null && obj2 != null){
			if(obj1 instanceof String && obj2 instanceof String){
				String str1 = (String)obj1;
				String str2 = (String)obj2;
				if(locale == null){
					return str1.compareToIgnoreCase(str2);
				}else{
					// Lowercasing with the locale before collation keeps case from ever deciding
					// the order.
					return Collator.getInstance(locale).compare(str1.toLowerCase(locale), str2.toLowerCase(locale));
				}
				
			}
			
			BeanComparator comparator = new BeanComparator();
			return comparator.compare(obj1, obj2);
		
		}else if(obj1 != null){
			return 1;

		} else if(obj2 != null){
			return -1;
		
		} else {
			return 0; //both null
		}
		
	}

}
