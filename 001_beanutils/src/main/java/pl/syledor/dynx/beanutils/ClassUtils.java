/*
 * Reflection helpers that find fields and methods by walking a class and its superclasses, pick
 * the single public method with an exact return and parameter signature, detect copy constructors
 * and choose the bean properties two classes share. getCommonProperties decides which properties
 * BeanCompareUtils compares and PropertyTransferer copies. Its public checks rely on isPublic,
 * which requires both the member and the given class to be public.
 */
package pl.syledor.dynx.beanutils;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;

public class ClassUtils {
	
	
	/**
	 * Retrieves field starting with specified class and following its superclass until field is found.
	 * 
	 * @param clazz
	 * @param fieldName
	 * @return
	 * @throws NoSuchFieldException throws exception when field could not be found (even if they are private!) 
	 */
	public static Field getField(Class<?> clazz, String fieldName) throws NoSuchFieldException{
		Field field = null;
		// Reaching Object or null ends the search with an exception, so fields declared on Object
		// itself are never returned.
		if(clazz == null || clazz == Object.class){
			throw new NoSuchFieldException("Could not find field "+fieldName);
		}
		try{
			// getDeclaredField sees private fields too, and a field in the subclass hides a
			// same-named one higher up the chain.
			field = clazz.getDeclaredField(fieldName);
		}catch(NoSuchFieldException e){
			// For an interface the superclass is null, so a missing field there returns null
			// rather than throwing.
			if(clazz.getSuperclass() != null){
				field = getField(clazz.getSuperclass(), fieldName);
			}
		}
		return field;
	}
	
	/**
	 * Retrieves all declared field values from specified class and its superclasses.
	 * 
	 * @param clazz
	 * @return all declared field from specified class and its superclasses.
	 * 
	 */
	public static List<Field> getAllFields(Class<?> clazz) {
		List<Field> dest = new ArrayList<Field>(10);
        // Fields are collected subclass first, then each superclass up to Object, with same-named
        // fields kept side by side.
        while (clazz != null) {
            Field[] fields = clazz.getDeclaredFields();
            for(Field field : fields){
            	dest.add(field);
            }
            clazz = clazz.getSuperclass();
        }
        return dest;
    }
	
	/**
	 * Retrieves method from specified class that returns return type and takes arguments specified in method parameters
	 * 
	 * @param clazz
	 * @param returnType
	 * @param params
	 * @return method from specified class that returns return type and takes arguments specified in method parameters.
	 * @throws IllegalStateException when there are more then 1 method that match the specification.
	 */
	public static Method getMethodBySignature(Class<?> clazz, Class<?> returnType, Class<?> ... params){
		if(clazz == null){
			throw new NullPointerException("clazz must be specified");
		}
		if(returnType == null){
			throw new NullPointerException("return type must be specified");
		}
		// getMethods lists only public methods, including inherited ones, so private or protected
		// matches are never considered.
		Method[] methods = clazz.getMethods();
		Method result = null;
		
		if(params == null){
			params = new Class[0];
		}
		for(Method method : methods){
			// Types must match exactly: int.class does not match Integer.class, and a subtype does
			// not match its supertype.
			if(method.getReturnType() == returnType){
				Class<?>[] methodParams = method.getParameterTypes();
				if(methodParams.length == params.length){
					boolean paramsMatch = true;
					for(int i = 0; i < methodParams.length; i++){
						if(!methodParams[i].equals(params[i])){
							paramsMatch = false;
							break;
						}
					}
					if(paramsMatch){
						// A second match throws, so callers get the single match, null when there
						// is none, or an IllegalStateException.
						if(result == null){
							result = method;
						}else{
							StringBuilder sb = new StringBuilder(clazz.getName());
							sb.append(" has more then 1 method that return ");
							sb.append(returnType.getName());
							sb.append(" and take ");
							for(Class<?> param : params){
								sb.append(param);
								sb.append(", ");
							}
							// The substring drops the comma and space appended after the last
							// parameter, or the space after "take" when there is none.
							throw new IllegalStateException(sb.substring(0, sb.length() - (params.length > 0 ? 2 : 1)).toString());
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * @param clazz
	 * @param member
	 * @return true when member is public and class is public, false otherwise
	 */
	public static boolean isPublic(Class<?> clazz, Member member){
		// A public method declared on a package-private class gives false.
		return Modifier.isPublic(member.getModifiers()) && Modifier.isPublic(clazz.getModifiers());
	}
	
	
	/**
	 * Retrieves method by specified name (even if is private) starting from specified class and following its super classes.
	 * 
	 * @param clazz
	 * @param methodName
	 * @param methodParameters
	 * @return
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 */
	public static Method getMethodByNameAndParameters(Class<?> clazz, String methodName, Class<?>... methodParameters) throws SecurityException, NoSuchMethodException {
		Method method = null;
		
		if(clazz == null){
			throw new NullPointerException("clazz must be specified");
		}
		
		if(methodName == null){
			throw new NullPointerException("method name must be specified");
		}
		
		// A null varargs array is treated as no parameters, matching a no-argument method.
		if(methodParameters == null){
			methodParameters = new Class[0];
		}
		
		try{
			// getDeclaredMethod sees private methods of this class only, so inherited ones are
			// found by recursing up the superclass chain; when the chain runs out, null is
			// returned instead of an exception.
			method = clazz.getDeclaredMethod(methodName, methodParameters);
		}catch(NoSuchMethodException e){
			if (clazz.getSuperclass() != null){
				method = getMethodByNameAndParameters(clazz.getSuperclass(), methodName, methodParameters);
			}
		}
		return method;
	}
	
	/**
	 * A copy constructor here is a public constructor with exactly one parameter whose type is the
	 * class itself; getCopyConstructor applies the same test and returns null when none exists.
	 */
	public static boolean hasCopyConstructor(Class<?> clazz){
		Constructor<?>[] constructors = clazz.getConstructors();
		
		for(Constructor<?> constructor : constructors){
			Class<?>[] parameterTypes = constructor.getParameterTypes();
			if(parameterTypes.length == 1 && parameterTypes[0] == clazz){
				return true;
			}
		}
		
		return false;
	}
	
	public static Constructor<?> getCopyConstructor(Class<?> clazz){
		Constructor<?>[] constructors = clazz.getConstructors();
		
		for(Constructor<?> constructor : constructors){
			Class<?>[] parameterTypes = constructor.getParameterTypes();
			if(parameterTypes.length == 1 && parameterTypes[0] == clazz){
				return constructor;
			}
		}
		
		return null;
	}
	
	/**
	 * Provides a set of common properties between two classes. 
	 * For all common properties the read method is public.
	 * If the write method is also public than the property is added to set.
	 * If the write method is not present (typical for read only collections, maps) the property type is checked and if it is a collection or a map property is added to set.
	 * 
	 * @param class1
	 * @param class2
	 * @return
	 */
	public static Set<String> getCommonProperties(Class<?> class1, Class<?> class2){
	
		PropertyDescriptor[] class1Properities = PropertyUtils.getPropertyDescriptors(class1);
		PropertyDescriptor[] class2Properities = PropertyUtils.getPropertyDescriptors(class2);
		// Descriptors of both classes are grouped by name, so a list of size two means the name
		// exists in both classes and size one means only one has it.
		Map<String, List<PropertyDescriptor>> propertiesMap = new HashMap<String, List<PropertyDescriptor>>();
		for(PropertyDescriptor propertyDescriptor : class1Properities){
			if(!propertiesMap.containsKey(propertyDescriptor.getName())){
				propertiesMap.put(propertyDescriptor.getName(), new ArrayList<PropertyDescriptor>());
			}
			propertiesMap.get(propertyDescriptor.getName()).add(propertyDescriptor);
		}
		
		for(PropertyDescriptor propertyDescriptor : class2Properities){
			if(!propertiesMap.containsKey(propertyDescriptor.getName())){
				propertiesMap.put(propertyDescriptor.getName(), new ArrayList<PropertyDescriptor>());
			}
			propertiesMap.get(propertyDescriptor.getName()).add(propertyDescriptor);
		}
		
		Set<String> properties = new HashSet<String>();
		
		for(List<PropertyDescriptor> pds : propertiesMap.values()){
			if(pds.size() != 2){
				continue;
			}
			PropertyDescriptor pd1 = pds.get(0);
			PropertyDescriptor pd2 = pds.get(1);
			
			if(pd1.getReadMethod() == null || pd2.getReadMethod() == null || !isPublic(class1, pd1.getReadMethod()) || !isPublic(class2, pd2.getReadMethod())){
				continue;
			}
			// Types must be identical; int against Integer excludes the name.
			if(!pd1.getPropertyType().equals(pd2.getPropertyType())){
				continue;
			}
			// Without a setter on either side, the property is kept only if its type is a
			// Collection or a Map.
			if(pd1.getWriteMethod() == null || pd2.getWriteMethod() == null){
				boolean isCollectionOrMap = Collection.class.isAssignableFrom(pd1.getPropertyType()) || Map.class.isAssignableFrom(pd1.getPropertyType());
				if(!isCollectionOrMap){
					continue;
				}
			} else {
				if(!isPublic(class1, pd1.getWriteMethod()) || !isPublic(class2, pd2.getWriteMethod())){
					continue;
				}
			}
			
			// Both descriptors share this name, so taking the first is enough.
			properties.add(pds.get(0).getName());
			
		}
		
		
		return properties;
	}

}
