package pl.syledor.dynx.shareddomain.registrars.jmx;

import pl.syledor.dynx.domain.api.Domain;

/**
 * MBean's API.
 */
public interface JmxDomainHolderMBean {
	/**
	 * Gets the domain stored inside this MBean.
	 * @return Domain object
	 */
	Domain getDomain();
}
