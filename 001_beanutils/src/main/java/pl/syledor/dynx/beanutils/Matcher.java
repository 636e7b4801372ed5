/*
 * Declares a yes-or-no test of a file name string.
 */
package pl.syledor.dynx.beanutils;

public interface Matcher {
	
	boolean matches(String fileName);

}
