/*
 * Decides whether two beans are equal over a chosen list of property names or over the properties
 * both classes share, and reports which properties agree or differ across a collection of beans.
 * Every path reads values through PropertyUtils and ends in the two-argument compare. That compare
 * treats two nulls as equal and uses compareTo when both values are Comparable, otherwise equals.
 * Reflection failures propagate as the declared checked exceptions.
 */
package pl.syledor.dynx.beanutils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.collections.CollectionUtils;

public class BeanCompareUtils {
	
	/**
	 * Copies the names into a list in their given order and delegates; passing no names gives an
	 * empty list, so any two non-null beans then compare equal.
	 */
	public static boolean compare(Object bean1, Object bean2, String ... properties) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException{
		List<String> propertiesList = new ArrayList<String>(properties.length);
		for(String property : properties){
			propertiesList.add(property);
		}
		return compare(bean1, bean2, propertiesList);
	}
	
	public static boolean compare(Object bean1, Object bean2, Collection<String> properties) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException{
		if(bean1 == null && bean2 == null){
			return true;
		}
		if(bean1 == null || bean2 == null){
			return false;
		}
		boolean equal = true;
		// Stops at the first differing property, so later properties are never read; a property
		// without a getter on either bean makes PropertyUtils throw NoSuchMethodException.
		for(String property : properties){
			Object property1 = PropertyUtils.getProperty(bean1, property);
			Object property2 = PropertyUtils.getProperty(bean2, property);
			equal = equal && compare(property1, property2);
			if(!equal){
				return false;
			}
		}
		return true;
	}

	
	/**
	 * Compares two objects that can be null, null objects are equals. Example:
	 * <pre>
	 * <code>
	 * BeanCompareUtils.compare(null, null) => true;
	 * BeanCompareUtils.compare("a", "a") => true;
	 * BeanCompareUtils.compare(null, "") => false;
	 * </code>
	 * </pre>
	 * 
	 * @param obj1
	 * @param obj2
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static boolean compare(Object obj1, Object obj2){
		if(obj1 == null && obj2 == null){
			return true;
		} else if(obj1 == null || obj2 == null){
			return false;
		}
		// compareTo decides whenever both values are Comparable, so BigDecimal 1.0 and 1.00 count
		// as equal here even though equals says no; two unrelated Comparable types such as Integer
		// and String can make compareTo throw ClassCastException.
		if(obj1 instanceof Comparable && obj2 instanceof Comparable){
			Comparable c1 = (Comparable)obj1;
			Comparable c2 = (Comparable)obj2;
			return c1.compareTo(c2) == 0;
			
		} else {
			return obj1.equals(obj2);
		}
	}
	
	/**
	 * Compares object properties that have same name.
	 * 
	 * @param obj1
	 * @param obj2
	 * @return true if and only if for each common property owns by obj1 and obj2 the comparison has returned true, false otherwise.
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public static boolean compareByCommonProperties(Object obj1, Object obj2) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException{
		if(obj1 == null && obj2 == null){
			return true;
		}
		
		if(obj1 == null || obj2 == null){
			return false;
		}
		Set<String> commonProperties = ClassUtils.getCommonProperties(obj1.getClass(), obj2.getClass());
		boolean equeals = true;
		for(String property : commonProperties){
			Object prop1 = PropertyUtils.getProperty(obj1, property);
			Object prop2 = PropertyUtils.getProperty(obj2, property);
			// Unlike the list-based compare, this loop keeps reading every property after a
			// mismatch; the result is still the AND of all comparisons, and no common properties
			// gives true.
			equeals = equeals && BeanCompareUtils.compare(prop1, prop2);
		}
		return equeals;
	}

	
	/**
	 * Compares the values of a list of properties in a set of items.
	 * 
	 * @param items
	 * @param propertiesToCompare
	 * @param getDifferences
	 * @return 
	 * If getDifferences is true the method will return the properties that has different values in the specified items.
	 * If getDifferences is false the method will return the properties that has identical values in the specified items.
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public static Collection<String> compare(Collection<?> items, Collection<String> propertiesToCompare, boolean getDifferences) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException{
		if(items == null){
			throw new NullPointerException("items to compare must not be null");
		}
		
		if(propertiesToCompare == null){
			throw new NullPointerException("properties to compare must not be null");
		}
		// An empty collection yields an empty set whichever result was asked for.
		if(items.size() == 0){
			return new HashSet<String>();
		}

		Collection<String> differences = new HashSet<String>();
		Collection<String> identicals = new HashSet<String>();
		
		for (String property : propertiesToCompare) {
			boolean identical = true;
			// The first item's value is the reference every item is checked against, including the
			// first item itself.
			Object firstItem = items.iterator().next();
			Object commonValue = PropertyUtils.getProperty(firstItem, property);
			
			for (Object item : items) {
				Object value = PropertyUtils.getProperty(item, property);
				
				// Maps count as equal when the symmetric difference of their entry sets is empty;
				// {a=1} against {a=1, b=2} leaves b=2, so the property is marked different.
				if(commonValue instanceof Map && value instanceof Map){
					Collection symmetricDifference = CollectionUtils.disjunction(((Map)commonValue).entrySet(), ((Map)value).entrySet());
					if(symmetricDifference.size() > 0){
						identical = false;
						differences.add(property);
						break;
					}
				
				} else if(commonValue instanceof Collection && value instanceof Collection){
					// disjunction respects element counts but ignores order: [x, x] against [x]
					// differs, while [1, 2] and [2, 1] match.
					Collection symmetricDifference = CollectionUtils.disjunction((Collection)commonValue, (Collection)value);
					if(symmetricDifference.size() > 0){
						identical = false;
						differences.add(property);
						break;
					}
					
				} else if(!BeanCompareUtils.compare(commonValue, value)){
					identical = false;
					differences.add(property);
					break;
				}
			}
			
			if(identical){
				identicals.add(property);
			}
		
		}
		
		// Each property lands in exactly one of the two sets, so either result is the complement
		// of the other within propertiesToCompare.
		return getDifferences ? differences : identicals;
	}

}
