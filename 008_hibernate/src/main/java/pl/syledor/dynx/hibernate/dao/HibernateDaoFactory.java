/*
 * Base for factories that create and cache one DAO per DAO class. Subclasses supply the current
 * Session. getDao looks in the cache first and otherwise calls instantiateDao, which builds the
 * DAO through its public no-argument constructor and binds the session.
 */
package pl.syledor.dynx.hibernate.dao;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;

import pl.syledor.dynx.persistence.api.GenericDao;

public abstract class HibernateDaoFactory {

	protected Map<Class<? extends GenericDao>, GenericDao> daos;

	public HibernateDaoFactory() {
		daos = new HashMap<Class<? extends GenericDao>, GenericDao>();
	}

	protected abstract Session getCurrentSession();

	protected <E, T extends E, ID extends Serializable, Q extends GenericHibernateDao<E, T, ID>> Q instantiateDao(
			Class<Q> clazz) {
		Q dao = null;
		try {
			// Needs an accessible no-argument constructor. IllegalAccessException gets a message
			// that hints at this, and any other failure gets a generic one.
			dao = clazz.newInstance();
		} catch (IllegalAccessException e) {
			throw new RuntimeException("Could not instantiate dao of " + clazz + ". Probably class " + clazz
					+ " has no default public constructor. Refer to this method documentation.",
					e);
		} catch (Exception e) {
			throw new RuntimeException("Could not instantiate dao of " + clazz, e);
		}
		// The session is set only here, at creation. A cached DAO keeps this session, because
		// later getDao calls never call getCurrentSession again.
		dao.setSession(getCurrentSession());
		return dao;
	}

	/**
	 * Synchronized so two threads cannot both create and store a DAO for the same class.
	 */
	protected synchronized <E, T extends E, ID extends Serializable, Q extends GenericHibernateDao<E, T, ID>> Q getDao(
			Class<Q> clazz) {
		Q dao = (Q) daos.get(clazz);
		if (dao == null) {
			dao = instantiateDao(clazz);
			daos.put(clazz, dao);
		}
		return dao;
	}

}
