package pl.syledor.dynx.sou2;

import java.util.Map;

/**
 * Extended properties map
 *
 * value: value of the extended property
 */
public interface ReadableExtendedProperties extends Map<String, String> {

}
