/*
 * Keeps an ordered list of Registrar implementations and passes one Domain to all of them.
 * register calls them in insertion order, and unregister calls them in reverse so the last one
 * added is undone first. The other List operations delegate to the backing LinkedList, and
 * AbstractList builds iteration and contains on top of get and size.
 */
package pl.syledor.dynx.shareddomain.registrars.api;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import pl.syledor.dynx.domain.api.Domain;

/**
 * The list of domain's registrars.
 */
public class Registrars extends AbstractList<Registrar> implements List<Registrar> {
	private List<Registrar> registrars = new LinkedList<Registrar>();

	@Override
	public boolean add(Registrar registrar) {
		return this.registrars.add(registrar);
	}

	@Override
	public void add(int index, Registrar element) {
		this.registrars.add(index, element);
	}

	@Override
	public Registrar set(int index, Registrar element) {
		return this.registrars.set(index, element);
	}

	@Override
	public Registrar remove(int index) {
		return this.registrars.remove(index);
	}

	public boolean remove(Registrar registrar) {
		return this.registrars.remove(registrar);
	}
	

	@Override
	public boolean remove(Object o) {
		// The cast means an argument that is not a Registrar throws ClassCastException instead of
		// returning false.
		return remove((Registrar) o);
	}

	public void register(Domain domain) {
		for (Registrar r : this.registrars) {
			// An exception from one registrar stops the loop, so the registrars after it are not
			// called.
			r.register(domain);
		}
	}

	public void unregister(Domain domain) {
		// unregister in reverse order of registration
		List<Registrar> reversedRegistrars = new ArrayList<Registrar>(this.registrars);
		Collections.reverse(reversedRegistrars);
		for (Registrar r : reversedRegistrars) {
			r.unregister(domain);
		}
	}

	@Override
	public Registrar get(int index) {
		return this.registrars.get(index);
	}

	@Override
	public int size() {
		return this.registrars.size();
	}

}
