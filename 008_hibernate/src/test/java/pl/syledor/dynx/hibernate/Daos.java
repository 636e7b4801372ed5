/*
 * Hands the tests DAOs tied to one Session, given to the base factory through getCurrentSession.
 * Customers wraps a CustomerDao as an entity repository.
 */
package pl.syledor.dynx.hibernate;

import org.hibernate.Session;

import pl.syledor.dynx.domain.utils.GenericEntityRepository;
import pl.syledor.dynx.hibernate.dao.GenericHibernateDao;
import pl.syledor.dynx.hibernate.dao.HibernateDaoFactory;

class Daos extends HibernateDaoFactory {

	/**
	 * Concrete type arguments let GenericHibernateDao read Customer as its mapped class.
	 */
	public static class CustomerDao extends GenericHibernateDao<Customer, Customer, Long> {
	}

	public static class PurchaseDao extends GenericHibernateDao<Purchase, Purchase, Long> {
	}

	public static class Customers extends GenericEntityRepository<Customer, Customer, Long, CustomerDao> {
		Customers(CustomerDao dao) {
			setDao(dao);
		}
	}

	private final Session session;

	Daos(Session session) {
		this.session = session;
	}

	@Override
	protected Session getCurrentSession() {
		return session;
	}

	CustomerDao customers() {
		return getDao(CustomerDao.class);
	}

	PurchaseDao purchases() {
		return getDao(PurchaseDao.class);
	}
}
