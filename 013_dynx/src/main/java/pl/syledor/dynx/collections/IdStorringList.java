/*
 * Keeps a list of objects by storing only their ids, and turns each id back into an object through
 * a DAO whenever an element is read. Every write pulls the id out of the element with getObjectId
 * and puts it in the backing ArrayList. Every read gets a DAO with getGenericDao and calls getById
 * on the stored id. Size and index positions come only from the id list, and the DAO is looked up
 * again on each read.
 */
package pl.syledor.dynx.collections;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pl.syledor.dynx.beanutils.ClassUtils;
import pl.syledor.dynx.persistence.api.GenericDao;

/**
 * IdStorringList jest listą która przechowuje obiekty w sposób pośredni. Jej rola polega
 * na przechowywaniu w formie id a pobieraniu i zwracaniu obiektów poprzez obiekt
 * DAO.
 * 
 */
@SuppressWarnings({"unchecked", "rawtypes" })
public class IdStorringList<T extends ObjectStoredById> extends AbstractList<T> implements Serializable {

	/** Serial version UID */
	private static final long serialVersionUID = 1062368943213422493L;

	// The list keeps only this factory and the ids, never the loaded objects, so serializing it
	// writes the factory, the DAO class and the id list.
	private Serializable     daoFactory;
	private Class<? extends GenericDao> daoClass;
	// Ids are held in element order, so index i here is exactly index i of the list.
	private List<Serializable> underlyingList;

	// Both arguments are required, because every read depends on the factory giving back a DAO of
	// daoClass.
	public IdStorringList(final Serializable factory, final Class<? extends GenericDao> daoClass) {
		super();
		if (factory == null) {
			throw new NullPointerException("daoFactory cannot be null");
		}
		if (daoClass == null) {
			throw new NullPointerException("daoClass cannot be null");
		}
		this.daoFactory = factory;
		this.daoClass = daoClass;
		this.underlyingList = new ArrayList<Serializable>();
	}

	/**
	 * @param daoFactory
	 *            Obiekt - factory który zwraca instancje DAO.
	 * @param daoClass
	 *            Klasa obiektu DAO pobieranego z factory.
	 * @param initCollection
	 *            Inicjalizacyjna lista obiektów których ID będzie przechowane
	 *            w kolekcji. Podana kolekcja nie bedzie bezpośrednio
	 *            przechowywana przez kolekcję.
	 */
	public IdStorringList(final Serializable daoFactory, final Class<? extends GenericDao> daoClass,
			final Collection<T> initCollection) {
		this(daoFactory, daoClass);
		if (initCollection == null) {
			throw new NullPointerException("initList cannot be null");
		}

		// przechowywane są tylko ID elementów
		for (T element : initCollection) {
			// Ids are copied once, so later changes to initCollection do not affect this list; a
			// null element fails here with a NullPointerException.
			this.underlyingList.add(element.getObjectId());
		}
	}

	@Override
	public boolean add(T t) {
		if (t == null) {
			throw new NullPointerException("cannot store in collecion NULL values");
		}

		// Only the id is kept, so a later get returns whatever the DAO gives for that id, not the
		// object that was passed in.
		return this.underlyingList.add(t.getObjectId());
	}

	@Override
	public void add(int index, T element) {
		if (element == null) {
			throw new NullPointerException("cannot store in collecion NULL values");

		}
		this.underlyingList.add(index, element.getObjectId());
	}

	@Override
	public T set(int index, T element) {
		if (element == null) {
			throw new NullPointerException("cannot store in collecion NULL values");
		}

		// The new id is written first, and then the old id is loaded, so the return value is the
		// DAO's current object for the element that was replaced.
		Serializable id = this.underlyingList.set(index, element.getObjectId());
		GenericDao<T, Serializable> dao = getGenericDao();
		return dao.getById(id);
	}

	@Override
	public void clear() {
		this.underlyingList.clear();
	}

	@Override
	public T get(int index) {
		GenericDao<T, Serializable> dao = getGenericDao();
		// Each call does a new factory lookup and a new getById, so two reads of the same index
		// may give different instances.
		return dao.getById(this.underlyingList.get(index));
	}

	@Override
	public boolean remove(Object o) {
		// An argument that does not implement ObjectStoredById raises ClassCastException. Only the
		// first id equal to its id is removed, compared with the id's equals.
		T element = (T) o;
		return this.underlyingList.remove(element.getObjectId());
	}

	@Override
	public T remove(int index) {
		// The element must be loaded before the removal, because afterwards this index points to
		// the next id.
		T element = this.get(index);
		this.underlyingList.remove(index);
		return element;
	}

	@Override
	public int size() {
		return this.underlyingList.size();
	}

	// Finds a method on the factory's class through ClassUtils, using daoClass and an empty
	// parameter list, and calls it with no arguments. Any reflective failure is wrapped in a
	// RuntimeException that names the DAO class and the factory class.
	protected GenericDao<T, Serializable> getGenericDao() {
		Method getDAOMethod = ClassUtils.getMethodBySignature(this.daoFactory.getClass(), this.daoClass,
				new Class[] {});
		try {
			return (GenericDao<T, Serializable>) getDAOMethod.invoke(this.daoFactory);
		} catch (Exception e) {
			throw new RuntimeException("Error occured while getting dao " + this.daoClass.getName() + " from "
					+ this.daoFactory.getClass(), e);
		}

	}
}
