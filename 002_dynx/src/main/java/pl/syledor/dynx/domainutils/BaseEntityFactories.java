/*
 * Lazily creates one instance per factory class through its no-argument constructor and caches it
 * in a map, so later calls with the same class get the same object; the method is synchronized so
 * two callers never both create one.
 */
package pl.syledor.dynx.domainutils;

import java.util.HashMap;
import java.util.Map;

public class BaseEntityFactories
{
   private Map<Class<?>, Object> factoriesMap = new HashMap<Class<?>, Object>();

   protected synchronized Object instantiateFactory(
         Class<?> factoryClass)
   {
      if (!factoriesMap.containsKey(factoryClass))
      {
         Object factory;
         try
         {
            factory = factoryClass.newInstance();
         }
         catch (Exception e)
         {
            throw new RuntimeException(
                  "Could not instantiate factory", e);
         }
         factoriesMap.put(factoryClass, factory);
      }
      return factoriesMap.get(factoryClass);
   }
}
