package pl.syledor.dynx.shareddomain.registrars.api;

import java.io.InputStream;

/**
 * Locators are used to retrieve Domain object. Depending on implementation of
 * a locator, domain may be retrieved with different constraints.
 *
 * @param <D>
 *            Domain type
 */

public interface Locator<D> {
    /**
     * Locates domain based on input criteria (if any).
     * 
     * @return Domain instance
     */
    D locate();

    /**
     * Loads locator configuration from given input stream.
     * 
     * @param cfgStream
     */
    void configure(InputStream cfgStream);
}
