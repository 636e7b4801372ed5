/*
 * Lists the known SOU XSD versions, each paired with its version string.
 */
package pl.syledor.dynx.sou;

/**
 * Known versions of the SOU XSD
 */
public enum SouXsdVersion {

	V_1_00("1.00");
	
	private String string;
	
	private SouXsdVersion(String string) {
		this.string = string;
	}

	public String getString() {
		return string;
	}
	
	/**
	 * Linear search by exact string match. For example, "1.00" gives V_1_00, but "1.0", null or
	 * any unknown text gives null.
	 */
	public static SouXsdVersion forString(String string) {
		for (SouXsdVersion ver : SouXsdVersion.values()) {
			if (ver.getString().equals(string)) {
				return ver;
			}
		}
		return null;
	}
}
