/*
 * Shared base for the root criteria and for criteria attached to an association or component of
 * it. A non-root criteria holds only two things: the root it belongs to and a qualifier, which is
 * either an association alias or a dotted component path. Restrictions, junction calls and alias
 * requests made on it go to the root, with property and association names first prefixed by the
 * qualifier. Restriction and the two junction classes form the tree of conditions that the root
 * later converts into Hibernate criteria.
 */
package pl.syledor.dynx.domain.ese.hibcrit;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.Validate;
import org.hibernate.criterion.Conjunction;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.syledor.dynx.domain.entity.search.api.Criteria;

/**
 * <p>
 * Class provides support for following criteria:
 * <ul>
 * <li>disjunction and conjunction (see {@link org.hibernate.criterion.Junction})</li>
 * <li>chaining multiple restrictions (using multiple Restrictions in given association)</li>
 * <li>subcriteria (and its chaining version)</li>
 * </ul>
 * </p>
 */
public class GenericHibernateCriteria<B extends Criteria<B>> implements Criteria<B> {
	private static final Logger logger = LoggerFactory.getLogger(GenericHibernateCriteria.class);

	/**
	 * Null on a root. Attaching copies the parent's root, and a root's override returns itself, so
	 * this always points at the top root, even for a subcriteria of a subcriteria.
	 */
	private GenericEntityHibernateCriteria<?, ?, ?> rootCriteria;
	/**
	 * Prefix for names used in this criteria: an alias such as a0 for a subcriteria, a dotted path
	 * for a component, and null for the root.
	 */
	private String qualifier;

	public <C extends GenericHibernateCriteria<?>> C createSubcriteria(Class<C> criteriaClass, String associationName) {
		GenericHibernateCriteria<?> criteria;
		try {
			// newInstance needs an accessible no-argument constructor; any failure, including one
			// thrown by that constructor, is wrapped in a RuntimeException.
			criteria = criteriaClass.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Failed to instantiate criteria of class: " + criteriaClass.getCanonicalName(), e);
		}
		// The new criteria shares the parent's root and takes the alias of the association as its
		// qualifier, so names used in it resolve against the joined entity.
		criteria.attachAsSubcriteria(this, associationName);
		return (C) criteria;
	}

	public <C extends GenericHibernateCriteria<?>> C createSubcriteria(Class<C> criteriaClass, String associationName, JoinType pJoinType) {
		GenericHibernateCriteria<?> criteria;
		try {
			criteria = criteriaClass.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Failed to instantiate criteria of class: " + criteriaClass.getCanonicalName(), e);
		}
		criteria.attachAsSubcriteria(this, associationName, pJoinType);
		return (C) criteria;
	}

	public <C extends GenericHibernateCriteria<?>> C createCompositeElementCriteria(Class<C> criteriaClass, String compositeElementName) {
		// Composite elements are handled exactly like associations, through the root's default
		// inner-join alias.
		return this.createSubcriteria(criteriaClass, compositeElementName);
	}

	public <C extends GenericHibernateCriteria<?>> C createComponentCriteria(Class<C> criteriaClass, String componentName) {
		GenericHibernateCriteria<?> criteria;
		try {
			criteria = criteriaClass.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Failed to instantiate criteria of class: " + criteriaClass.getCanonicalName(), e);
		}
		criteria.attachForComponent(this, componentName);
		return (C) criteria;
	}

	private void attachForComponent(GenericHibernateCriteria<?> parentCriteria, String componentName) {
		this.rootCriteria = parentCriteria.getRootCriteria();
		// Components get no alias: the qualifier is the dotted path from the parent, so address
		// under the root stays address, and street below it becomes address.street.
		this.qualifier = parentCriteria.createFullyQualifiedPropertyName(componentName);
		logger.info("Attached criteria for component={}", componentName);
	}

	private void attachAsSubcriteria(GenericHibernateCriteria<?> parentCriteria, String associationName) {
		this.rootCriteria = parentCriteria.getRootCriteria();
		// Asking the parent prefixes the association with the parent's qualifier before the root
		// assigns the alias.
		this.qualifier = parentCriteria.prepareAssociationAlias(associationName);
		logger.info("Attached subcriteria in {} for associationName={} under aliasName={}", this, associationName, this.qualifier);
	}

	private void attachAsSubcriteria(GenericHibernateCriteria<?> parentCriteria, String associationName, JoinType pJoinType) {
		this.rootCriteria = parentCriteria.getRootCriteria();
		this.qualifier = parentCriteria.prepareAssociationAlias(associationName, pJoinType);
		logger.info("Attached subcriteria in {} for associationName={} under aliasName={} with jointype={}", new Object[] { this, associationName, this.qualifier, pJoinType });
	}

	GenericEntityHibernateCriteria<?, ?, ?> getRootCriteria() {
		return this.rootCriteria;
	}

	/**
	 * Prepares association (<strong>path</strong>) for use in query: <strong>Note</strong> method requires that a concrete alias is to be used
	 * 
	 * @param pAssociationName
	 *            association name relative to this criteria
	 * @param pAliasName
	 *            alias name, prefixed with the qualifier of this criteria
	 * @return the full alias name
	 */
	protected String prepareAssociationAlias(String pAssociationName, String pAliasName) {
		// prepend with qualifier
		final String fullAlias = this.qualifier + "_" + pAliasName;
		// prepare association to use alias defined
		this.rootCriteria.prepareAssociationAlias(this.createFullyQualifiedPropertyName(pAssociationName), fullAlias);
		return fullAlias;
	}

	protected String prepareAssociationAlias(String pAssociationName, String pAliasName, JoinType pJoinType) {
		// prepend with qualifier
		final String fullAlias = this.qualifier + "_" + pAliasName;
		// prepare association to use alias defined
		this.rootCriteria.prepareAssociationAlias(this.createFullyQualifiedPropertyName(pAssociationName), fullAlias, pJoinType);
		return fullAlias;
	}

	/**
	 * Qualifies the path and asks the root for an alias; from a subcriteria with qualifier a0, the
	 * association items is registered as a0.items.
	 */
	protected String prepareAssociationAlias(String pAssociationName) {
		return this.rootCriteria.prepareAssociationAlias(this.createFullyQualifiedPropertyName(pAssociationName));
	}

	protected String prepareAssociationAlias(String pAssociationName, JoinType pJoinType) {
		return this.rootCriteria.prepareAssociationAlias(this.createFullyQualifiedPropertyName(pAssociationName), pJoinType);
	}

	public String createFullyQualifiedPropertyName(final String name) {
		Validate.notNull(name, "name cannot be null");
		Validate.isTrue(!name.isEmpty(), "name cannot be empty");
		// if there is a qualifier then return the qualifier concatenated with the name
		if (this.qualifier != null) {
			return this.qualifier + "." + name;
		}
		// otherwise return name as given (at this point we are working in root context hence no subcriteria qualifier has been set)
		return name;
	}

	protected B add(Restriction r) {
		// Forwards to the root that owns all restrictions; an object that is neither a root nor
		// attached has a null root and throws NullPointerException here.
		this.rootCriteria.add(r);
		return (B) this;
	}

	public B conjunction() {
		this.rootCriteria.conjunction();
		return (B) this;
	}

	public B endConjunction() {
		this.rootCriteria.endConjunction();
		return (B) this;
	}

	public B disjunction() {
		this.rootCriteria.disjunction();
		return (B) this;
	}

	public B endDisjunction() {
		this.rootCriteria.endDisjunction();
		return (B) this;
	}

	/**
	 * Turns one stored condition into a Hibernate criterion when the root builds its query, and
	 * receives the query it may use to qualify property names.
	 */
	public static interface Restriction {
		public Criterion createHibernateCriterion(GenericHibernateCriteria<?> query);
	}

	/**
	 * A restriction that holds further restrictions; the root keeps open junctions on its stack
	 * and routes new restrictions to the top one.
	 */
	static interface Junction extends Restriction {

		public void add(Restriction c);
	}

	/**
	 * Children are joined by AND and converted recursively in insertion order; the constructor is
	 * package-private, so only this package creates instances.
	 */
	public static class ConjuctionImpl implements Junction {
		private List<Restriction> conjunctedCriteria = new LinkedList<GenericHibernateCriteria.Restriction>();

		ConjuctionImpl() {
		}

		@Override
		public Criterion createHibernateCriterion(GenericHibernateCriteria<?> criteria) {
			Conjunction hibConjunction = Restrictions.conjunction();
			for (final Restriction ch : this.conjunctedCriteria) {
				hibConjunction.add(ch.createHibernateCriterion(criteria));
			}
			return hibConjunction;
		}

		@Override
		public void add(Restriction c) {
			Validate.notNull(c, "Restriction cannot be null");
			this.conjunctedCriteria.add(c);
		}

	}

	/**
	 * Same as the conjunction, but the children are joined by OR.
	 */
	public static class DisjunctionImpl implements Junction {
		private List<Restriction> disjunctedCriteria = new LinkedList<GenericHibernateCriteria.Restriction>();

		DisjunctionImpl() {
		}

		@Override
		public Criterion createHibernateCriterion(GenericHibernateCriteria<?> criteria) {
			Disjunction hibDisjunction = Restrictions.disjunction();
			for (final Restriction ch : this.disjunctedCriteria) {
				hibDisjunction.add(ch.createHibernateCriterion(criteria));
			}
			return hibDisjunction;
		}

		@Override
		public void add(Restriction c) {
			Validate.notNull(c, "Restriction cannot be null");
			this.disjunctedCriteria.add(c);
		}

	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.qualifier == null) ? 0 : this.qualifier.hashCode());
		// Hashing the root reference calls the root's own hashCode, which covers its full state.
		result = prime * result + ((this.rootCriteria == null) ? 0 : this.rootCriteria.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (this.getClass() != obj.getClass())
			return false;
		GenericHibernateCriteria other = (GenericHibernateCriteria) obj;
		if (this.qualifier == null) {
			if (other.qualifier != null)
				return false;
		} else if (!this.qualifier.equals(other.qualifier))
			return false;
		if (this.rootCriteria == null) {
			if (other.rootCriteria != null)
				return false;
		} else if (!this.rootCriteria.equals(other.rootCriteria))
			return false;
		return true;
	}

}
