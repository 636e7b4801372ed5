/*
 * Mutable bean for a pupil's family environment behind ReadableFamilyEnvironment: a type, orphan
 * and foster-family flags (null when unknown), the wards and extended properties. The ward list is
 * created once and returned live, so wards are added through getWards. Lombok's getters for
 * Boolean fields would be getX, so the isX getters are written out.
 */
package pl.syledor.dynx.sou2.beans;

import java.util.LinkedList;
import java.util.List;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import pl.syledor.dynx.sou2.ExtendedProperties;
import pl.syledor.dynx.sou2.ReadableFamilyEnvironment;
import pl.syledor.dynx.sou2.ReadableWard;

@Getter
@Setter
@EqualsAndHashCode
public class FamilyEnvironment implements ReadableFamilyEnvironment {

	private String type;
	@Getter(AccessLevel.NONE)
	private Boolean orphan;
	@Getter(AccessLevel.NONE)
	private Boolean inFosterFamily;
	private final List<ReadableWard> wards = new LinkedList<>();
	private ExtendedProperties extendedProperties = new ExtendedProperties();

	@Override
	public Boolean isOrphan() {
		return orphan;
	}

	@Override
	public Boolean isInFosterFamily() {
		return inFosterFamily;
	}
}
