/*
 * Wraps a single Domain as a standard MBean that exposes only the Domain attribute. JmxRegistrar
 * registers it, and JmxLocator reads it back through a proxy in the same JVM.
 */
package pl.syledor.dynx.shareddomain.registrars.jmx;

import pl.syledor.dynx.domain.api.Domain;

/**
 * Implementation of one of possible domain containers. After registering Domain
 * as an MBean, all clients in the same JVM can retrieve Domain instance by
 * using lookup mechanism of MBeans
 * 
 * @see pl.syledor.dynx.shareddomain.registrars.jmx.JmxLocator
 */
public class JmxDomainHolder implements JmxDomainHolderMBean {
	private Domain domain;

	public JmxDomainHolder(Domain domain) {
		this.domain = domain;
	}

	@Override
	public Domain getDomain() {
		return this.domain;
	}

}
