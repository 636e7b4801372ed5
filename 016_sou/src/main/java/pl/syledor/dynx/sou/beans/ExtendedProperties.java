package pl.syledor.dynx.sou.beans;

import java.util.HashMap;

import pl.syledor.dynx.sou.ReadableExtendedProperties;

/**
 * POJO bean that is a successor of {@link HashMap}
 */
public class ExtendedProperties extends HashMap<String, String> implements ReadableExtendedProperties {

}
