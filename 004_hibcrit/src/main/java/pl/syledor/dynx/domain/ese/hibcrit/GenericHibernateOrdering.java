/*
 * Builds an ordered list of Hibernate ascending or descending orders for named properties and
 * exposes it as a read-only list; subclasses append through addOrder, which returns this for
 * chaining.
 */
package pl.syledor.dynx.domain.ese.hibcrit;

import java.util.AbstractList;
import java.util.LinkedList;
import java.util.List;

import org.hibernate.criterion.Order;

import pl.syledor.dynx.domain.entity.search.api.Ordering;

public class GenericHibernateOrdering<T, O extends Ordering<T,O>> 
		extends AbstractList<Order> 
		implements Ordering<T, O>{

	private List<Order> ordering = new LinkedList<Order>();
	
	protected O addOrder(String propertyName, pl.syledor.dynx.domain.entity.search.api.Order order) {
		// A null order throws NullPointerException; any value other than ASC or DESC adds nothing
		// but still returns this.
		if (order.equals(pl.syledor.dynx.domain.entity.search.api.Order.ASC)){
			ordering.add(Order.asc(propertyName));
		}else if (order.equals(pl.syledor.dynx.domain.entity.search.api.Order.DESC)){
			ordering.add(Order.desc(propertyName));
		}
		return (O)this;
		
	}

	/**
	 * Only addOrder grows the list, because AbstractList's own add and set throw
	 * UnsupportedOperationException.
	 */
	@Override
	public Order get(int index) {
		return ordering.get(index);
	}

	@Override
	public int size() {
		return ordering.size();
	}

	
	
}
