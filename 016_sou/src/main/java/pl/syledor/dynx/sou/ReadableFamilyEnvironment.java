package pl.syledor.dynx.sou;

import java.util.List;

/**
 * Środowisko rodzinne.
 *
 */
public interface ReadableFamilyEnvironment {
	/** Typ. */
	String getType();
	/** Czy sierota? */
	boolean isOrphan();
	/** Czy wychowywany w rodzinie zastępczej? */
	boolean isInFosterFamily();
	/** Podopieczni. */
	List<ReadableWard> getWards();
	/** Dodatkowe atrybuty. */
	ReadableExtendedProperties getExtendedProperties();
}
