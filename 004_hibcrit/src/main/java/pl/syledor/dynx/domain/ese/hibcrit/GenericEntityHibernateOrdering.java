/*
 * Collects Hibernate Order objects in the order they are added and exposes them as a read-only
 * List through AbstractList, so they can be indexed or iterated directly. Subclasses add
 * properties with addOrder, and asc or desc then rewrite only the most recently added entry.
 */
package pl.syledor.dynx.domain.ese.hibcrit;

import java.util.AbstractList;
import java.util.LinkedList;
import java.util.List;

import org.hibernate.criterion.Order;

import pl.syledor.dynx.domain.api.Entity;
import pl.syledor.dynx.domain.entity.search.api.EntityOrdering;

public class GenericEntityHibernateOrdering<T extends Entity<?>, O extends EntityOrdering<T, O>> extends AbstractList<Order> implements EntityOrdering<T, O> {
	private List<Order> ordering = new LinkedList<Order>();

	protected O addOrder(String propertyName, pl.syledor.dynx.domain.entity.search.api.Order order) {
		// An order value other than ASC or DESC adds nothing, and a null order throws
		// NullPointerException from equals.
		if (order.equals(pl.syledor.dynx.domain.entity.search.api.Order.ASC)) {
			this.ordering.add(Order.asc(propertyName));
		} else if (order.equals(pl.syledor.dynx.domain.entity.search.api.Order.DESC)) {
			this.ordering.add(Order.desc(propertyName));
		}
		return (O) this;
	}

	protected O addOrder(String propertyName) {
		return this.addOrder(propertyName, pl.syledor.dynx.domain.entity.search.api.Order.ASC);
	}

	@Override
	public Order get(int index) {
		return this.ordering.get(index);
	}

	@Override
	public int size() {
		return this.ordering.size();
	}

	/**
	 * Changes the direction of the most recently added order.
	 */
	private O changeOrdering(pl.syledor.dynx.domain.entity.search.api.Order required) {
		// asc or desc with nothing added throws, because there is no last entry to change.
		if (this.isEmpty()) {
			throw new IllegalArgumentException("Cannot change ordering as no order was added");
		}
		int lastIdx = this.ordering.size() - 1;
		Order o = this.ordering.get(lastIdx);
		if (required.equals(pl.syledor.dynx.domain.entity.search.api.Order.ASC)) {
			if (o.isAscending()) {
				return (O) this;
			}
			// A new ascending Order for the same property replaces the last entry; an entry that
			// is already ascending is left as it is.
			this.ordering.set(lastIdx, Order.asc(o.getPropertyName()));
		} else if (required.equals(pl.syledor.dynx.domain.entity.search.api.Order.DESC)) {
			if (!o.isAscending()) {
				return (O) this;
			}
			this.ordering.set(lastIdx, Order.desc(o.getPropertyName()));
		}
		return (O) this;
	}

	public O asc() {
		return this.changeOrdering(pl.syledor.dynx.domain.entity.search.api.Order.ASC);
	}

	public O desc() {
		return this.changeOrdering(pl.syledor.dynx.domain.entity.search.api.Order.DESC);
	}

}
