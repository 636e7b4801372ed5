/*
 * A plain String-to-String hash map that implements the readable extended-properties type.
 */
package pl.syledor.dynx.sou2;

import java.util.HashMap;

public class ExtendedProperties extends HashMap<String, String> implements ReadableExtendedProperties {

}
