/*
 * Acts as the root of a criteria tree for one persistent entity class: it collects restrictions,
 * open AND/OR groups and association aliases, and turns them into a Hibernate DetachedCriteria.
 * Subcriteria share this root, and each operation checks the inherited root reference and, when it
 * is set, forwards to that root, so all state lives in the root object. A restriction added while
 * a junction is open goes into the innermost open junction instead of the top-level list.
 * createHibernateCriteria may be called only after every conjunction and disjunction has been
 * ended; it registers aliases first and then adds the criteria.
 */
package pl.syledor.dynx.domain.ese.hibcrit;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.lang3.Validate;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.sql.JoinType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.syledor.dynx.domain.api.Entity;
import pl.syledor.dynx.domain.entity.search.api.EntityCriteria;

/**
 * <p>
 * Base class that implements support for processing T-type entity through Hibernate criteria api. Note that only <strong>E</strong> subclass of <strong>T</strong> can be handled by Hibernate
 * {@link org.hibernate.criterion criteria} api.
 * </p>
 * Class implements generic support for following criteria:
 * <ul>
 * <li>disjunction and conjunction</li>
 * <li>chaining multiple restrictions</li>
 * <li>subcriteria (and its chaining version)</li>
 * <li>compositeElement and component restriction</li>
 * </ul>
 */
public class GenericEntityHibernateCriteria<T extends Entity<?>, E extends T, B extends EntityCriteria<T, B>> extends GenericHibernateCriteria<B> implements EntityCriteria<T, B> {
	private static final Logger logger = LoggerFactory.getLogger(GenericEntityHibernateCriteria.class);

	/**
	 * Entity class the DetachedCriteria is built for; set once by either constructor.
	 */
	private Class<E> persistentClass;
	/**
	 * Top-level restrictions in insertion order; junctions sit here as single entries that hold
	 * their own children.
	 */
	private List<Restriction> criteria = new LinkedList<Restriction>();
	/**
	 * Junctions started but not yet ended, innermost on top; it must be empty when the query is
	 * built.
	 */
	private Stack<Junction> junctionsStack = new Stack<Junction>();
	// association paths with definitions of the aliases to create for them
	private Map<String, AliasDefinition> aliasesToCreate = new HashMap<String, AliasDefinition>();

	@SuppressWarnings("unchecked")
	protected GenericEntityHibernateCriteria() {
		// Takes the second type argument of the direct generic superclass, so this constructor
		// works only for a subclass that extends this class with concrete type arguments; when the
		// direct superclass is not parameterized, the cast to ParameterizedType throws.
		this.persistentClass = (Class<E>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[1];

		logger.debug("Criteria for Entity: {} created", this.persistentClass);
	}

	public GenericEntityHibernateCriteria(final Class<E> pPersistenClass) {
		this.persistentClass = pPersistenClass;
	}

	public Class<E> getPersistentClass() {
		return this.persistentClass;
	}

	DetachedCriteria createHibernateCriteria() {
		// Requires every conjunction or disjunction start to have been matched by its end call.
		if (!this.junctionsStack.empty()) {
			throw new IllegalStateException("Cannot return Hibernate criteria, because there is junction that has not been ended.");
		}
		final DetachedCriteria hibCriteria = DetachedCriteria.forClass(this.persistentClass);

		// create aliases for all associations that had been used in association-path-references
		for (final Map.Entry<String, AliasDefinition> aliasToCreate : this.aliasesToCreate.entrySet()) {
			// Each prepared association path becomes one createAlias call under its generated
			// alias and join type; HashMap iteration gives these calls no fixed order.
			AliasDefinition aliasDefinition = aliasToCreate.getValue();
			logger.debug("Creating alias from definition: [{}]", aliasDefinition.toString());
			hibCriteria.createAlias(aliasToCreate.getKey(), aliasDefinition.getAliasName(), aliasDefinition.getJoinType());
		}

		/* prepare criteria */
		for (final Restriction ch : this.criteria) {
			// The root is passed as the query, so a restriction that qualifies names through it
			// sees no qualifier and keeps the name unchanged.
			hibCriteria.add(ch.createHibernateCriterion(this.getRootCriteria()));
		}
		return hibCriteria;
	}

	@Override
	GenericEntityHibernateCriteria<?, ?, ?> getRootCriteria() {
		// A root has no root reference of its own, so it returns itself; this is how attaching to
		// a root picks up the root.
		if (super.getRootCriteria() == null) {
			return this;
		}
		return super.getRootCriteria();
	}

	@Override
	protected String prepareAssociationAlias(String pAssociationName) {
		return this.prepareAssociationAlias(pAssociationName, JoinType.INNER_JOIN);
	}

	@Override
	protected String prepareAssociationAlias(String pAssociationName, JoinType pJoinType) {
		// Only the root records aliases; a subcriteria reaching this override prefixes the path
		// with its qualifier and forwards it to the root.
		if (super.getRootCriteria() == null) {
			// an alias already prepared for the path is reused, whatever join type is requested now
			if (this.aliasesToCreate.containsKey(pAssociationName)) {
				return this.aliasesToCreate.get(pAssociationName).getAliasName();
			}
			// Aliases are numbered by map size: the first path gets a0, the second a1. Entries are
			// never removed, so the names stay unique.
			final String aliasName = "a" + this.aliasesToCreate.size();
			AliasDefinition aliasDefinition = new AliasDefinition(pAssociationName, aliasName, pJoinType);
			logger.debug("Preparing association [{}] with definition [{}]", pAssociationName, aliasDefinition.toString());
			this.aliasesToCreate.put(pAssociationName, aliasDefinition);
			return aliasDefinition.getAliasName();
		} else {
			return super.getRootCriteria().prepareAssociationAlias(this.createFullyQualifiedPropertyName(pAssociationName), pJoinType);
		}
	}

	@Override
	protected String prepareAssociationAlias(String pAssociationName, String pAliasName) {
		return this.prepareAssociationAlias(pAssociationName, pAliasName, JoinType.INNER_JOIN);
	}

	@Override
	protected String prepareAssociationAlias(String pAssociationName, String pAliasName, JoinType pJoinType) {
		// The root records the association under the alias it is given; a subcriteria qualifies
		// both and forwards them to the root.
		if (super.getRootCriteria() != null) {
			return super.prepareAssociationAlias(pAssociationName, pAliasName, pJoinType);
		}
		AliasDefinition aliasDefinition = new AliasDefinition(pAssociationName, pAliasName, pJoinType);
		logger.debug("Preparing association [{}] with definition [{}]", pAssociationName, aliasDefinition.toString());
		this.aliasesToCreate.put(pAssociationName, aliasDefinition);
		return pAliasName;
	}

	@Override
	protected B add(Restriction r) {
		// Restrictions from every subcriteria land in the root, so all of them share one top-level
		// list and one junction stack.
		if (super.getRootCriteria() != null) {
			super.getRootCriteria().add(r);
		} else {
			// Validate.notNull throws NullPointerException for a null restriction; forwarding
			// subcriteria pass null on to this check.
			Validate.notNull(r, "criterion cannot be null");
			if (this.junctionsStack.empty()) {
				this.criteria.add(r);
			} else {
				// Goes into the innermost open junction, so nested groups build a tree.
				this.junctionsStack.peek().add(r);
			}
		}

		return (B) this;
	}

	@Override
	public B conjunction() {
		if (super.getRootCriteria() != null) {
			super.getRootCriteria().conjunction();
		} else {
			ConjuctionImpl conjunction = new ConjuctionImpl();
			// The junction is first placed where it belongs, at the top level or inside the
			// enclosing junction, and only then pushed, so later restrictions fill it.
			this.add(conjunction);
			this.junctionsStack.push(conjunction);
		}
		return (B) this;
	}

	@Override
	public B endConjunction() {
		if (super.getRootCriteria() != null) {
			super.getRootCriteria().endConjunction();
		} else {
			if (this.junctionsStack.size() == 0) {
				throw new IllegalStateException("No matching conjunction start");
			}
			// The junction is popped before its type is checked, so a mismatched end call throws
			// after the stack has already lost that junction.
			Junction j = this.junctionsStack.pop();
			if (!(j instanceof ConjuctionImpl)) {
				throw new IllegalStateException("No matching conjunction start");
			}
		}
		return (B) this;
	}

	@Override
	public B disjunction() {
		if (super.getRootCriteria() != null) {
			super.getRootCriteria().disjunction();
		} else {
			DisjunctionImpl disjunction = new DisjunctionImpl();
			this.add(disjunction);
			this.junctionsStack.push(disjunction);
		}
		return (B) this;
	}

	@Override
	public B endDisjunction() {
		if (super.getRootCriteria() != null) {
			super.getRootCriteria().endDisjunction();
		} else {
			if (this.junctionsStack.size() == 0) {
				throw new IllegalStateException("No matching disjunction start");
			}
			// Same check as endConjunction, here requiring the popped junction to be a
			// disjunction.
			Junction j = this.junctionsStack.pop();
			if (!(j instanceof DisjunctionImpl)) {
				throw new IllegalStateException("No matching disjunction start");
			}
		}
		return (B) this;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from the inherited hash of qualifier and root, which are both null for a root,
		// and then mixes in this object's own state.
		int result = super.hashCode();
		result = prime * result + ((this.aliasesToCreate == null) ? 0 : this.aliasesToCreate.hashCode());
		result = prime * result + ((this.criteria == null) ? 0 : this.criteria.hashCode());
		result = prime * result + ((this.junctionsStack == null) ? 0 : this.junctionsStack.hashCode());
		result = prime * result + ((this.persistentClass == null) ? 0 : this.persistentClass.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// Requires the exact same runtime class before comparing aliases, restriction lists, open
		// junctions and the entity class.
		if (this.getClass() != obj.getClass())
			return false;
		GenericEntityHibernateCriteria other = (GenericEntityHibernateCriteria) obj;
		if (this.aliasesToCreate == null) {
			if (other.aliasesToCreate != null)
				return false;
		} else if (!this.aliasesToCreate.equals(other.aliasesToCreate))
			return false;
		if (this.criteria == null) {
			if (other.criteria != null)
				return false;
		} else if (!this.criteria.equals(other.criteria))
			return false;
		if (this.junctionsStack == null) {
			if (other.junctionsStack != null)
				return false;
		} else if (!this.junctionsStack.equals(other.junctionsStack))
			return false;
		if (this.persistentClass == null) {
			if (other.persistentClass != null)
				return false;
		} else if (!this.persistentClass.equals(other.persistentClass))
			return false;
		return true;
	}

}
