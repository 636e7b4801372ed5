/*
 * The SOU schema versions and their text forms. forString needs an exact match, so "2.00" gives
 * V_2_00, while an unknown string or null gives null.
 */
package pl.syledor.dynx.sou2;

public enum SouXsdVersion {

	V_1_00("1.00"), V_2_00("2.00");

	private final String string;

	private SouXsdVersion(String string) {
		this.string = string;
	}

	public static SouXsdVersion forString(String string) {
		for (SouXsdVersion ver : values()) {
			if (ver.getString().equals(string))
				return ver;
		}
		return null;
	}

	public String getString() {
		return string;
	}
}
