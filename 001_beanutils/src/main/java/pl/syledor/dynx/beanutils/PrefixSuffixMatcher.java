/*
 * Accepts a name that starts with the prefix and ends with the suffix; prefix a with suffix .xml
 * accepts a.xml and abc.xml.
 */
package pl.syledor.dynx.beanutils;

public class PrefixSuffixMatcher implements Matcher {
	
	private String prefix;
	private String suffix;
	
	public PrefixSuffixMatcher(String pPrefix, String pSuffix){
		this.prefix = pPrefix;
		this.suffix = pSuffix;
	}

	public boolean matches(String pFileName) {
		// A null name throws NullPointerException.
		if(!pFileName.startsWith(prefix) || !pFileName.endsWith(suffix)){
			return false;
		}
		return true;
	}
	
	public String getPrefix() {
		return prefix;
	}

	public String getSuffix() {
		return suffix;
	}

}
