/*
 * Copies bean property values from a source to a target, either for named properties or for every
 * property ClassUtils.getCommonProperties finds in both classes. Each property needs public
 * getters and the same type on both sides. Map and Collection values are then copied into the
 * target's existing container, values with a copy constructor are duplicated, and anything else is
 * set by reference. Any failure is wrapped in a RuntimeException naming the property.
 */
package pl.syledor.dynx.beanutils;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;

public class PropertyTransferer {
	
	public static void transferData(Object source, Object target, String ... properties){
		Set<String> propertiesCol = new HashSet<String>();
		// Names go into a set, so a duplicate is transferred once and the given order is not kept.
		for(String property : properties){
			propertiesCol.add(property);
		}
		transferData(source, target, propertiesCol);
	}

	public static void transferData(Object source, Object target, Collection<String> properties) {
		for(String property : properties){
			// Properties transferred before a failing one stay changed on the target.
			try{
				transferProperty(source, target, property);
			}catch(Exception e){
				throw new RuntimeException("An error occurred while transferring property "+property+" from source "+source+" to "+target, e);
			}
		}
	}
	
	
	public static void transferData(Object source, Object target) {
		// source and target must be non-null here, since getClass runs before transferProperty's
		// null checks.
		transferData(source, target, ClassUtils.getCommonProperties(source.getClass(), target.getClass()));
	}

	@SuppressWarnings("unchecked")
	private static void transferProperty(Object source, Object target, String property) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException, IllegalArgumentException, InstantiationException {
		
		
		if(source == null){
			throw new NullPointerException("source object must not be null");
		}
		if(target == null){
			throw new NullPointerException("target object must not be null");
		}
		if(property == null || property.isEmpty()){
			throw new NullPointerException("property must be specified");
		}
		PropertyDescriptor sourcePD = PropertyUtils.getPropertyDescriptor(source, property);
		PropertyDescriptor targetPD = PropertyUtils.getPropertyDescriptor(target, property);
		
		if(sourcePD.getReadMethod() == null || targetPD.getReadMethod() == null || !ClassUtils.isPublic(source.getClass(), sourcePD.getReadMethod()) || !ClassUtils.isPublic(target.getClass(), targetPD.getReadMethod())){
			throw new IllegalArgumentException("property '"+property+"' must have public modifier");
		}
		if(!sourcePD.getPropertyType().equals(targetPD.getPropertyType())){
			throw new IllegalArgumentException("property '"+property+"' in source and target objects is different type");
		}
		Object value = PropertyUtils.getProperty(source, property);
		
		if(value instanceof Map<?, ?>){
			Map sourceValue = (Map)value;
			// The target's map comes from its getter and is filled in place, so no setter is
			// needed, but that getter must return a non-null, modifiable map.
			Map targetValue = (Map)PropertyUtils.getProperty(target, property);
			transferMap(sourceValue, targetValue);
			return;
		}
		if(value instanceof Collection<?>){
			Collection sourceValue = (Collection)value;
			Collection targetValue = (Collection)PropertyUtils.getProperty(target, property);
			transferCollection(sourceValue, targetValue);
			return;
		}
		// A copy constructor gives the target its own instance; null values and values without one
		// are set as is, shared with the source.
		if(value != null && ClassUtils.hasCopyConstructor(value.getClass())){
			Constructor<?> constructor = ClassUtils.getCopyConstructor(value.getClass());
			Object valueCopy = constructor.newInstance(new Object[] {value});
			PropertyUtils.setProperty(target, property, valueCopy);
			return;
		}
		PropertyUtils.setProperty(target, property, value);
		
		
		
	}
	
	@SuppressWarnings("unchecked")
	private static void transferMap(Map sourceValue, Map targetValue) {
		// Clearing first leaves the target with exactly the source's entries; the keys and values
		// themselves are shared.
		targetValue.clear();
		for (Iterator iterator = sourceValue.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry)iterator.next();
			targetValue.put(entry.getKey(), entry.getValue());
		}
		
	}

	@SuppressWarnings("unchecked")
	private static void transferCollection(Collection sourceValue, Collection targetValue) {
		// Clearing first leaves the target with exactly the source's elements, added in the
		// source's iteration order.
		targetValue.clear();
		for (Object elem : sourceValue) {
			targetValue.add(elem);
		}
	}

}
