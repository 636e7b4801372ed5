/*
 * The framework's subclasses for contacts: DAO and its factory, repository, and the criteria,
 * ordering and search engine for queries.
 */
package pl.syledor.dynx.example;

import org.hibernate.Session;

import pl.syledor.dynx.domain.ese.hibcrit.GenericEntityHibernateCriteria;
import pl.syledor.dynx.domain.ese.hibcrit.GenericEntityHibernateOrdering;
import pl.syledor.dynx.domain.ese.hibcrit.GenericHibernateCriteriaSearchEngine;
import pl.syledor.dynx.domain.ese.hibcrit.ILikeRestriction;
import pl.syledor.dynx.domain.utils.GenericEntityRepository;
import pl.syledor.dynx.hibernate.dao.GenericHibernateDao;
import pl.syledor.dynx.hibernate.dao.HibernateDaoFactory;

/**
 * Groups the framework subclasses that ExampleDomain.Context wires together around one session.
 */
public class Contacts {

	/**
	 * This empty subclass binds the generic DAO to Contact with Long ids, and DaoFactory looks it
	 * up by this class.
	 */
	public static class ContactDao extends GenericHibernateDao<Contact, Contact, Long> {
	}

	public static class DaoFactory extends HibernateDaoFactory {
		private final Session session;

		DaoFactory(Session session) {
			this.session = session;
		}

		/**
		 * Returns the session given at construction, so every DAO this factory makes works on that
		 * one session.
		 */
		@Override
		protected Session getCurrentSession() {
			return session;
		}

		ContactDao contactDao() {
			return getDao(ContactDao.class);
		}
	}

	public static class Repository extends GenericEntityRepository<Contact, Contact, Long, ContactDao> {
		Repository(ContactDao dao) {
			setDao(dao);
		}
	}

	public static class Criteria extends GenericEntityHibernateCriteria<Contact, Contact, Criteria> {
		/**
		 * Wraps the fragment in % on both sides for a case-insensitive pattern match, so "an"
		 * matches both "Anna" and "Jan".
		 */
		Criteria nameContains(String fragment) {
			return add(new ILikeRestriction("name", "%" + fragment + "%"));
		}
	}

	public static class Ordering extends GenericEntityHibernateOrdering<Contact, Ordering> {
		/**
		 * Sorts by the name property and returns the ordering, so calls can be chained as in find.
		 */
		Ordering byName() {
			return addOrder("name");
		}
	}

	/**
	 * Gets its session through setSession, which Context calls in its constructor.
	 */
	public static class SearchEngine extends GenericHibernateCriteriaSearchEngine<Contact, Contact, Criteria, Criteria, Ordering, Ordering> {
	}

}
