package pl.syledor.dynx.shareddomain.registrars.api;

import java.io.InputStream;

import pl.syledor.dynx.domain.api.Domain;

/**
 * Domain registrar allows to expose or publish data held under domain.
 * Registrars act as publishers of domain data, depending on their
 * implementation.
 */
public interface Registrar {
    /**
     * Registers Domain in environment based on registrar implementation.
     * 
     * @param domain
     */
    void register(Domain domain);

    /**
     * Unregisters Domain from environment based on registrar implementation
     * 
     * @param domain
     */
    void unregister(Domain domain);

    /**
     * Loads registrar configuration from given input stream.
     * 
     * @param cfgStream
     */
    void configure(InputStream cfgStream);
}
