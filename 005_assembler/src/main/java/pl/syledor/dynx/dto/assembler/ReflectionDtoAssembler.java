/*
 * Fills DTO objects from business objects by reflection, reading each public DTO field's value
 * from the source by calling getters or no-argument methods along a dotted path. ensureInitialized
 * scans a DTO class once and sorts its public fields into four static tables keyed by class: plain
 * value paths, reference lists, nested DTOs and DTO lists. assembleDto then walks those tables in
 * a fixed order (values, references, DTO lists, nested DTOs). It resolves each path with
 * extractPropertyByPath and creates a fresh assembler for every nested or listed DTO, so assembly
 * recurses through the object graph.
 */
package pl.syledor.dynx.dto.assembler;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.syledor.dynx.dto.values.DoNotExtract;
import pl.syledor.dynx.dto.values.DtoExtractor;
import pl.syledor.dynx.dto.values.DtoList;
import pl.syledor.dynx.dto.values.ListOfDtoExtractor;
import pl.syledor.dynx.dto.values.ListOfReferencesExtractor;
import pl.syledor.dynx.dto.values.Reference;
import pl.syledor.dynx.dto.values.References;
import pl.syledor.dynx.dto.values.ValueExtractor;

public class ReflectionDtoAssembler<DTO> implements DtoAssembler<DTO> {

	private static Logger logger = LoggerFactory.getLogger(ReflectionDtoAssembler.class);

	/**
	 * Per-DTO-class caches shared by every assembler instance; each maps a public field to how its
	 * value is obtained. A class's four entries are always added together in ensureInitialized,
	 * and presence in classPropertyPaths marks the class as analysed. They are concurrent maps,
	 * because assembleDto reads them outside the lock that ensureInitialized fills them under.
	 */
	private static Map<Class<?>, Map<Field, String>> classPropertyPaths = new ConcurrentHashMap<Class<?>, Map<Field, String>>();
	private static Map<Class<?>, Map<Field, ReferenceData>> classReferencesPaths = new ConcurrentHashMap<Class<?>, Map<Field, ReferenceData>>();
	private static Map<Class<?>, Map<Field, DtoExtractionDescription>> classDtoExtractions = new ConcurrentHashMap<Class<?>, Map<Field, DtoExtractionDescription>>();
	private static Map<Class<?>, Map<Field, DtoListData>> classDtoListExtractions = new ConcurrentHashMap<Class<?>, Map<Field, DtoListData>>();

	/**
	 * The class instantiated by assembleDto(Object) and analysed by ensureInitialized; it is also
	 * named in path-extraction error messages.
	 */
	private Class<?> dtoClass;

	public ReflectionDtoAssembler(Class<?> dtoClass) {
		this.dtoClass = dtoClass;
	}

	/**
	 * Runs the field analysis at most once per DTO class: if classPropertyPaths already has the
	 * class, all four tables are taken as present. The tables are registered before the loop fills
	 * them, so the check and the filling hold the lock shared by all instances.
	 */
	protected final void ensureInitialized() {
		synchronized (ReflectionDtoAssembler.class) {
		if (classPropertyPaths.containsKey(dtoClass))
			return;

		// getFields returns only public fields, inherited ones included, so non-public fields are
		// never assembled.
		Field[] fields = dtoClass.getFields();

		Map<Field, String> propertyPaths = new HashMap<Field, String>();
		classPropertyPaths.put(dtoClass, propertyPaths);

		Map<Field, ReferenceData> referencesPaths = new HashMap<Field, ReferenceData>();
		classReferencesPaths.put(dtoClass, referencesPaths);

		Map<Field, DtoExtractionDescription> extractionsDescriptions = new HashMap<Field, DtoExtractionDescription>();
		classDtoExtractions.put(dtoClass, extractionsDescriptions);

		Map<Field, DtoListData> dtoListExtractions = new HashMap<Field, DtoListData>();
		classDtoListExtractions.put(dtoClass, dtoListExtractions);
		
		for (Field field : fields) {
			logger.debug("Analyzing field {}", field.getName());
			logger.debug("Checking if field has any interesting annotations");
			// Annotations are checked in a fixed priority and each field lands in at most one
			// table, e.g. a field with both ValueExtractor and DtoExtractor is treated only as a
			// value path; DoNotExtract fields land in none.
			if (field.isAnnotationPresent(DoNotExtract.class)) {
				logger.debug("Field has DoNotExtract annotation and will no longer be considered by assembler.");
			} else if (field.isAnnotationPresent(ValueExtractor.class)) {
				String propertyPath = field.getAnnotation(ValueExtractor.class).valuePath();
				logger.debug("Field has annotation setting property path to: {}",
						propertyPath);
				propertyPaths.put(field, propertyPath);
			} else if(field.isAnnotationPresent(ListOfReferencesExtractor.class)) {
				String fkPath = field.getAnnotation(ListOfReferencesExtractor.class).fkPath();
				String srcPath = field.getAnnotation(ListOfReferencesExtractor.class).srcPath();
				// An empty srcPath defaults to the field name, so a field named orders reads the
				// source's orders collection.
				if(srcPath.isEmpty()) srcPath = field.getName(); 
				logger.debug("Field has annotation for list of references using foreign key: {}, collection srcPath: {}",
						fkPath, srcPath);
				referencesPaths.put(field, new ReferenceData(fkPath, srcPath));
			} else if (field.isAnnotationPresent(DtoExtractor.class)) {
				DtoExtractor extractor = field.getAnnotation(DtoExtractor.class);
				String srcPath = extractor.srcPath();
				// The nested DTO class is the field's declared type, and this local shadows the
				// assembler's own dtoClass. Unlike the list cases, an empty srcPath is kept as is.
				Class<?> dtoClass = field.getType(); 
				logger.debug("Field has annotation to extract DTO from source path: {} using DTO of class: {}",
						srcPath, dtoClass);
				extractionsDescriptions.put(field, new DtoExtractionDescription(srcPath, dtoClass));
			} else if (field.isAnnotationPresent(ListOfDtoExtractor.class)){
				Class<?> dtoClass = field.getAnnotation(ListOfDtoExtractor.class).dtoClass();
				String srcPath = field.getAnnotation(ListOfDtoExtractor.class).srcPath();
				if(srcPath.isEmpty()) srcPath = field.getName(); 
				logger.debug("Field has annotation for list of dto using dto class: {}, srcPath: {}", dtoClass, srcPath);
				dtoListExtractions.put(field, new DtoListData(dtoClass, srcPath));
			} else {
				// Unannotated fields read the same-named property, e.g. field name resolves to
				// getName() on the source.
				String propertyPath = field.getName();
				logger.debug("Field has no annotation, will use path: {}",
						propertyPath);
				propertyPaths.put(field, propertyPath);
			}

		}
		}
	}
	
	/**
	 * Fills an existing DTO instance. The table lookups use targetDTO's runtime class, while
	 * ensureInitialized analyses this assembler's dtoClass, so the two must match for the tables
	 * to be found.
	 */
	protected DTO assembleDto(Object sourceBO, Object targetDTO){
		logger.debug("Extracting DTO of class={} from Business Object of class={}", targetDTO != null ? targetDTO.getClass() : null, sourceBO != null ? sourceBO.getClass() : null);
		ensureInitialized();

		Map<Field, String> propertyPaths = classPropertyPaths.get(targetDTO.getClass());

		for (Entry<Field, String> entry : propertyPaths.entrySet()) {
			String propertyPath = entry.getValue();

			Object value = extractPropertyByPath(sourceBO, propertyPath);
			try {
				// Field.set failures, such as a type mismatch or a final field, are rethrown
				// unchecked with the value, its class and the field name.
				entry.getKey().set(targetDTO, value);
			} catch (Exception e) {
				throw new RuntimeException(
						"Could not set extracted value=" + value
								+ " of class " + (value != null ? value.getClass() : null) + " into field="
								+ entry.getKey().getName(), e);
			}
		}
		
		Map<Field, ReferenceData> referencesPaths = classReferencesPaths.get(targetDTO.getClass());
		
		for (Entry<Field, ReferenceData> entry : referencesPaths.entrySet()){
			Iterable<?> objs = null;
			References refList = new References();
			try{
				// The empty References is stored in the field before filling, so the DTO holds the
				// same instance the loop below adds to; a failure here is reported before the
				// source collection is read.
				entry.getKey().set(targetDTO, refList);
			} catch(Exception e){
				throw new RuntimeException("Variable that will contain list of references must be accessible type o List<ReferenceToDto>");
			}
			try{
				String srcPath = entry.getValue().getSrcPath();
				// "this" means the source object itself is the collection
				if(srcPath.equalsIgnoreCase("this")){
					// The source must then itself be Iterable; otherwise the cast fails and is
					// wrapped below.
					objs = (Iterable<?>)sourceBO;
				}else{
					objs = (Iterable<?>)extractPropertyByPath(sourceBO, srcPath);
				}
			}catch(Exception e){
				throw new RuntimeException("Could not extract source collection from given source object", e);
			}
			// A null source collection leaves the empty list in the field.
			if(objs == null) continue;
			for(Object object : objs){
				Object fkValue = null;
				try{
					fkValue = extractPropertyByPath(object, entry.getValue().getFkPath());
				}catch(Exception e){
					throw new RuntimeException("Could not extract foreign key value from source object" ,e);
				}
				// Each reference stores the foreign key in string form, e.g. a Long 42 becomes a
				// Reference of "42", and a null key a Reference without one; order follows the
				// source iteration.
				refList.add(new Reference(fkValue != null ? fkValue.toString() : null));
			}
		}
				
		Map<Field, DtoListData> dtoListExtractions = classDtoListExtractions.get(targetDTO.getClass());
		
		for(Entry<Field, DtoListData> entry : dtoListExtractions.entrySet()){
			Iterable<?> objs = null;
			DtoList<Object> dtoList = new DtoList<Object>();
			try{
				entry.getKey().set(targetDTO, dtoList);
			}catch(Exception e){
				throw new RuntimeException("Variable that will contain list of dto must be accessible type o DtoList<Object>");
			}
			try{
				String srcPath = entry.getValue().getSrcPath();
				// Same "this" rule as for references, matched case-insensitively.
				if(srcPath.equalsIgnoreCase("this")){
					objs = (Iterable<?>)sourceBO;
				}else{
					objs = (Iterable<?>)extractPropertyByPath(sourceBO, srcPath);
				}
			} catch(Exception e){
				throw new RuntimeException("Could not extract source collection from given source object", e);
			}
			if(objs == null) continue;
			for(Object item : objs){
				// A fresh assembler per item builds a new instance of the configured DTO class,
				// recursing through assembleDto(Object).
				ReflectionDtoAssembler<?> assembler = new ReflectionDtoAssembler<Object>(entry.getValue().getDtoClass());
				Object extractedDto = assembler.assembleDto(item);
				dtoList.add(extractedDto);
			}
		}
		
		Map<Field, DtoExtractionDescription> extractionsDescriptions = classDtoExtractions.get(targetDTO.getClass());
		
		for (Entry<Field, DtoExtractionDescription> entry : extractionsDescriptions
				.entrySet()) {
			DtoExtractionDescription description = entry.getValue();
			String propertyPath = description.srcPath;

			// A null anywhere along the path yields null here.
			Object nestedBO = extractPropertyByPath(sourceBO, propertyPath);
			Object extractedDto = null;
			// A null nested source leaves the field null instead of producing an empty DTO.
			if (nestedBO != null) {
				ReflectionDtoAssembler<?> assembler = new ReflectionDtoAssembler<Object>(description.dtoClass);
				extractedDto = assembler.assembleDto(nestedBO);
			}
			try {
				entry.getKey().set(targetDTO, extractedDto);
			} catch (Exception e) {
				throw new RuntimeException(
						"Could not set extracted DTO=" + extractedDto
								+ " of class " + (extractedDto != null ? extractedDto.getClass() : null) + " into field="
								+ entry.getKey().getName(), e);
			}
		}
		
		// Unchecked cast; correctness depends on targetDTO actually being of the DTO type
		// parameter.
		return (DTO) targetDTO;
	}

	@SuppressWarnings("unchecked")
	public DTO assembleDto(Object sourceBO) {
		Object to = null;
		try{
			// Class.newInstance needs an accessible no-argument constructor; any failure,
			// including an exception thrown by that constructor, becomes a RuntimeException.
			to = dtoClass.newInstance();
		} catch(Exception e){
			throw new RuntimeException("Could not create new DTO instance", e);
		}

		return assembleDto(sourceBO, to);
	}

	/**
	 * Walks a dotted path one segment at a time, resolving each segment on the previous result.
	 * For "customer.address.city" it calls getCustomer(), then getAddress() on that result, then
	 * getCity(). A null intermediate stops the walk and returns null instead of failing, while
	 * lookup or invocation errors are wrapped with the segment and the full path.
	 */
	private Object extractPropertyByPath(Object obj, String propertyPath) {
		String[] properties = propertyPath.split("\\.");

		Object current = obj;

		logger.debug("Will walk through following path: {}", propertyPath);
		
		for (String property : properties) {
			logger.debug("Extracting property {} from object {}",property, current);
			try {
				current = extractPropertyByName(current, property);
				if (current == null)
					break;
			} catch (Exception e) {
				throw new RuntimeException("Using DTO of class " + dtoClass
						+ " could not extract property=" + property + " in property path=" + propertyPath, e);
			}
		}
		logger.debug("Extracted value {} from property path {}",current, propertyPath);
		return current;
	}

	/**
	 * Resolves one segment to a no-argument method and invokes it on obj. A segment ending in "()"
	 * names the method directly, so "size()" calls size(); otherwise it is capitalised and
	 * prefixed, so "name" becomes getName. obj is non-null here because extractPropertyByPath
	 * stops on null.
	 */
	private Object extractPropertyByName(Object obj, String propertyName)
			throws SecurityException, NoSuchMethodException,
			IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {

		String methodName;

		if (propertyName.endsWith("()")) {
			methodName = propertyName.substring(0, propertyName.length() - 2);
			logger.debug("Given path element {} as method name. Looking up for such method {}",propertyName, methodName);
		} else {
			logger.debug("Given path element {} as property name.",propertyName);
			methodName = "get" + Character.toUpperCase(propertyName.charAt(0))
					+ propertyName.substring(1);
			logger.debug("First will try to use getter: {}()",methodName);
		}

		// The interfaces of the runtime class and of all its superclasses. A Method taken from a
		// public interface can be invoked even when the implementing class is not public.
		List<Class<?>> interfaces = new LinkedList<Class<?>>();
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			interfaces.addAll(Arrays.asList(c.getInterfaces()));
		}

		Method method = null;
		for (Class<?> iface : interfaces) {
			try {
				method = iface.getMethod(methodName);
			} catch (Exception e) {
				continue;
			}
			// Stops at the first interface that declares the method.
			break;
		}

		if (method == null) {
			logger.debug("Did not find method {} in any of interfaces. Checking if object {} contains this method.",methodName, obj);
			try {
				// Methods declared by the class itself are tried next, made accessible so that a
				// non-public one can be invoked, then public methods including inherited ones; if
				// none matches, NoSuchMethodException propagates to extractPropertyByPath.
				method = obj.getClass().getDeclaredMethod(methodName);
				method.setAccessible(true);
			} catch (NoSuchMethodException nsme) {
				logger.debug("Did not find method {} in any of declared metohod. Checking if object {} contains this method.",methodName,obj);
				method = obj.getClass().getMethod(methodName);
			}

		}

		Object retVal = method.invoke(obj);
		logger.debug("Extracted value {} from property name {}",retVal, propertyName);
		return retVal;

	}

	/**
	 * Builds one new DTO per source element, keeping iteration order; an empty source yields an
	 * empty list.
	 */
	public Collection<DTO> assembleDtos(Iterable<?> from) {
		List<Object> ret = new LinkedList<Object>();
		for(Object object : from){
			ret.add(assembleDto(object));
		}
		
		return (Collection<DTO>) ret;
	}
	
	/**
	 * Table entry for a reference-list field: fkPath is read from each collection item, and
	 * srcPath locates the collection on the source or is "this".
	 */
	public static class ReferenceData{

		private String fkPath;
		private String srcPath;
		
		public ReferenceData(String fkPath, String srcPath) {
			this.fkPath = fkPath;
			this.srcPath = srcPath;
		}
		
		public String getFkPath() {
			return fkPath;
		}
		public String getSrcPath() {
			return srcPath;
		}
		
	}

	/**
	 * Table entry for a DTO-list field: the DTO class built for each item and the path to the
	 * source collection.
	 */
	public static class DtoListData{
		private Class<?> dtoClass;
		private String srcPath;
		
		public DtoListData(Class<?> dtoClass, String srcPath) {
			this.dtoClass = dtoClass;
			this.srcPath = srcPath;
		}

		public Class<?> getDtoClass() {
			return dtoClass;
		}

		public String getSrcPath() {
			return srcPath;
		}
		
	}

}
