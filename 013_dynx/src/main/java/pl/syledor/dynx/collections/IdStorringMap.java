/*
 * Map that can hold its keys, its values, or both as ids instead of objects. For each side, a
 * non-null DAO class turns on id storage, and a null one stores that side as is. Writes pull out
 * ids with getObjectId; reads turn ids back into objects through a DAO taken from the factory.
 * Each method branches on isKeyStoredById and isValueStoredById. For example, with only
 * keyDaoClass set, put(k, "x") where k has id 7 stores 7 -> "x", and get(k) looks up 7 and returns
 * "x" unchanged.
 */
package pl.syledor.dynx.collections;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import pl.syledor.dynx.beanutils.ClassUtils;
import pl.syledor.dynx.persistence.api.GenericDao;

/**
 * Mapa która może zapisywać klucze i wartości w postaci ID. Mapa może
 * przechowywać obiekty bezpośrednio lub też w postaci ID. Informacja o postaci
 * przechowania znajduje się w <em>dao</em> class. W przypadku ustawienia klasy
 * dao na null, mapa przechowuje zadany element bezpośrednio.
 */
public class IdStorringMap<K, V> extends AbstractMap<K, V> implements Serializable {

	/** Serial ID */
	private static final long                                  serialVersionUID = 4485572960687408387L;

	/**
	 * The factory is queried reflectively for a DAO on every id that has to be resolved.
	 */
	private Serializable               daoFactory;

	/**
	 * When this is non-null, every key passed in must implement ObjectStoredById, or the casts
	 * below throw ClassCastException.
	 */
	private Class<? extends GenericDao<K, Serializable>> keyDaoClass;
	private Class<? extends GenericDao<V, Serializable>> valueDaoClass;

	/** mapa bazowa przechowująca obiekty lub ich ID */
	private Map                                                underlyingMap;

	/**
	 * Only the factory is required. A null DAO class picks direct storage for that side, and these
	 * fields are never reassigned, so the mode stays the same for the map's whole lifetime.
	 */
	public IdStorringMap(Serializable daoFactory, Class<? extends GenericDao<K, Serializable>> keyDaoClass,
			Class<? extends GenericDao<V, Serializable>> valueDaoClass) {
		super();
		if (daoFactory == null) {
			throw new NullPointerException("factory for DAO objects must not be null");
		}
		this.daoFactory = daoFactory;
		this.keyDaoClass = keyDaoClass;
		this.valueDaoClass = valueDaoClass;
		this.underlyingMap = new HashMap();
	}

	@Override
	public void clear() {
		this.underlyingMap.clear();
	}

	@Override
	public boolean containsKey(Object candidateKey) {
		// Null keys are refused here, while get and remove do not check for them.
		if (candidateKey == null) {
			throw new NullPointerException("key must not be null");
		}

		if (isKeyStoredById()) {
			ObjectStoredById keyObject = (ObjectStoredById) candidateKey;
			// Lookup is by id, so any object with an equal id counts as present.
			return this.underlyingMap.containsKey(keyObject.getObjectId());
		}
		return this.underlyingMap.containsKey(candidateKey);
	}

	@Override
	public boolean containsValue(Object candidateValue) {
		if (candidateValue == null) {
			throw new NullPointerException("value must not be null");
		}

		if (isValueStoredById()) {
			ObjectStoredById valueObject = (ObjectStoredById) candidateValue;
			// Compares ids through HashMap.containsValue, which checks every entry.
			return this.underlyingMap.containsValue(valueObject.getObjectId());
		}
		return this.underlyingMap.containsValue(candidateValue);
	}

	@Override
	public Set<Entry<K, V>> entrySet() {
		// Builds a detached snapshot: every stored id is resolved through its DAO now, so later
		// changes to the map do not show up in the set. AbstractMap's keySet and values are built
		// on this method, so they load every entry too.
		Set<Entry<K, V>> entrySet = new HashSet<Entry<K, V>>();
		Iterator underlyingMapEntryIterator = this.underlyingMap.entrySet()
																													 .iterator();

		while (underlyingMapEntryIterator.hasNext()) {
			Entry underlyingEntry = (Entry) underlyingMapEntryIterator.next();
			Object keyAtUnderlyingMap;
			Object valueAtUnderlyingMap;
			// Four cases cover each combination of id storage and direct storage for key and
			// value; only the sides stored by id are loaded.
			if (isKeyStoredById() && isValueStoredById()) {
				Serializable id = (Serializable) underlyingEntry.getKey();
				keyAtUnderlyingMap = getObjectById(this.keyDaoClass, id);
				id = (Serializable) underlyingEntry.getValue();
				valueAtUnderlyingMap = getObjectById(this.valueDaoClass, id);
			} else if (isKeyStoredById()) {
				Serializable id = (Serializable) underlyingEntry.getKey();
				keyAtUnderlyingMap = getObjectById(this.keyDaoClass, id);
				valueAtUnderlyingMap = underlyingEntry.getValue();
			} else if (isValueStoredById()) {
				keyAtUnderlyingMap = underlyingEntry.getKey();
				Serializable id = (Serializable) underlyingEntry.getValue();
				valueAtUnderlyingMap = getObjectById(this.valueDaoClass, id);
			}
			else {
				keyAtUnderlyingMap = underlyingEntry.getKey();
				valueAtUnderlyingMap = underlyingEntry.getValue();
			}

			// SimpleImmutableEntry makes setValue throw UnsupportedOperationException, so values
			// cannot be written back through entries.
			SimpleImmutableEntry<K, V> entry = new SimpleImmutableEntry<K, V>((K) keyAtUnderlyingMap,
					(V) valueAtUnderlyingMap);
			entrySet.add(entry);
		}
		return Collections.unmodifiableSet(entrySet);
	}

	@Override
	public V get(Object keyCandidate) {
		Object valueAtUnderlyingMap;
		if (isKeyStoredById()) {
			ObjectStoredById keyCandObj = (ObjectStoredById) keyCandidate;
			// The key is reduced to its id first, matching how put stores keys in this mode.
			valueAtUnderlyingMap = this.underlyingMap.get(keyCandObj.getObjectId());
		} else {
			valueAtUnderlyingMap = this.underlyingMap.get(keyCandidate);
		}

		if (isValueStoredById()) {
			// What was found is treated as an id and loaded through the value DAO.
			return (V) getObjectById(this.valueDaoClass, (Serializable) valueAtUnderlyingMap);
		}
		return (V) valueAtUnderlyingMap;
	}

	@Override
	public boolean isEmpty() {
		return this.underlyingMap.isEmpty();
	}

	@Override
	public V put(K key, V value) {
		// Each side is turned into its id only when its DAO class is set; the branches mirror
		// those in entrySet.
		Object previous;
		if (isKeyStoredById() && isValueStoredById()) {
			// obydwie warstwy jako Id
			ObjectStoredById keyObject = (ObjectStoredById) key;
			ObjectStoredById valueObject = (ObjectStoredById) value;
			previous = this.underlyingMap.put(keyObject.getObjectId(), valueObject.getObjectId());
		} else if (isKeyStoredById()) {
			// warstwa klucza jako Id; przechowywana bezpośrednio warstwa
			// wartosci
			ObjectStoredById keyObject = (ObjectStoredById) key;
			previous = this.underlyingMap.put(keyObject.getObjectId(), value);
		} else if (isValueStoredById()) {
			// warstwa kluczy jak bezpośrednio przechowywana; warstwa wartosci
			// jako Id
			ObjectStoredById valueObject = (ObjectStoredById) value;
			previous = this.underlyingMap.put(key, valueObject.getObjectId());
		} else {
			// wszystko jako bezpośrednio przechowywane obiekty
			previous = this.underlyingMap.put(key, value);
		}
		// Returns the previous value, or null when the key was absent; a stored id is loaded
		// through the value DAO, as in remove.
		if (isValueStoredById() && previous != null) {
			return (V) getObjectById(this.valueDaoClass, (Serializable) previous);
		}
		return (V) previous;
	}

	@Override
	public V remove(Object keyCandidate) {
		Object candidateObject;
		if (isKeyStoredById()) {
			ObjectStoredById keyCandidateObj = (ObjectStoredById) keyCandidate;
			// Removes by the key's id; whatever was stored under it is returned as
			// candidateObject.
			candidateObject = this.underlyingMap.remove(keyCandidateObj.getObjectId());
		} else {
			candidateObject = this.underlyingMap.remove(keyCandidate);
		}
		// jeżeli wartość przechowywana jest jako id
		if (isValueStoredById()) {
			Serializable id = (Serializable) candidateObject;
			// The removed id is loaded after removal, so the result is what the DAO currently
			// holds for that id.
			return (V) getObjectById(this.valueDaoClass, id);
		} else {
			// w przeciwnym razie wartość przechowywana bezpośrednio
			// zwroc to co znalazlies
			return (V) candidateObject;
		}
	}

	@Override
	public int size() {
		return this.underlyingMap.size();
	}

	private boolean isKeyStoredById() {
		// The storage mode depends only on whether the DAO class is null.
		return this.keyDaoClass != null;
	}

	private boolean isValueStoredById() {
		return this.valueDaoClass != null;
	}

	/**
	 * Wyciąga z daoFactory obiekt DAO odpowiadający parametrowi daoClass i
	 * pobiera bazoując ID zapisane jako 'id' z repozytorium.
	 * 
	 * @param daoClass
	 *            Klasa obiektu dao
	 * @param id
	 *            ID obiektu
	 * @return Obiekt odnaleziony po id z repozytorium, na podstawie obiektu Dao
	 */
	private Object getObjectById(Class<? extends GenericDao> daoClass, Serializable id) {
		// A factory method that returns null is reported as a NullPointerException naming the DAO
		// class, rather than failing inside getById.
		GenericDao dao = getGenericDao(daoClass);
		if (dao == null) {
			throw new NullPointerException("dao object for class " + daoClass + " was not foud");
		}
		return dao.getById(id);
	}

	private GenericDao getGenericDao(Class<? extends GenericDao> daoClass) {

		// Same reflective lookup as in the list: a method with no arguments on the factory's
		// class, matched by ClassUtils against daoClass. Any failure is wrapped in a
		// RuntimeException that names the DAO class.
		final Method getDAOMethod = ClassUtils.getMethodBySignature(this.daoFactory.getClass(), daoClass,
				new Class[] {});
		try {
			return (GenericDao) getDAOMethod.invoke(this.daoFactory);
		} catch (Exception e) {
			throw new RuntimeException("Error occured at getting dao " + daoClass.getName(), e);
		}
	}
}
