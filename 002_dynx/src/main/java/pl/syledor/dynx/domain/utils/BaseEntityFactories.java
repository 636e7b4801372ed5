/*
 * Keeps one instance per factory class, built on first request through its no-argument
 * constructor; the synchronized method makes concurrent callers share that instance.
 */
package pl.syledor.dynx.domain.utils;

import java.util.HashMap;
import java.util.Map;

public class BaseEntityFactories {

    private Map<Class<?>, Object> factoriesMap = new HashMap<>();

    protected synchronized Object instantiateFactory(Class<?> factoryClass) {
        if (!factoriesMap.containsKey(factoryClass)) {
            Object factory;
            try {
                // Any constructor failure becomes a RuntimeException and nothing is cached.
                factory = factoryClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Could not instantiate factory", e);
            }
            factoriesMap.put(factoryClass, factory);
        }
        return factoriesMap.get(factoryClass);
    }

}
