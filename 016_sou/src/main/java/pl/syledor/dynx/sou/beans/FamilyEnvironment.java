/*
 * Mutable description of a family environment: a type string, orphan and foster-family flags, a
 * list of wards and extended properties. Lombok supplies the no-argument constructor, equals and
 * hashCode over all fields, and the extendedProperties accessors.
 */
package pl.syledor.dynx.sou.beans;

import java.util.LinkedList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import pl.syledor.dynx.sou.ReadableFamilyEnvironment;
import pl.syledor.dynx.sou.ReadableWard;

/**
 * POJO bean
 */
@NoArgsConstructor
@EqualsAndHashCode
public class FamilyEnvironment implements ReadableFamilyEnvironment {
	
	private String type;
	/**
	 * With the no-argument constructor, type stays null and both flags start false.
	 */
	private boolean orphan = false;
	private boolean inFosterFamily = false;
	/**
	 * Final list created empty and returned live by getWards, so wards are added through the
	 * returned list.
	 */
	private final List<ReadableWard> wards = new LinkedList<ReadableWard>();
	@Getter
	@Setter
	private ExtendedProperties extendedProperties = new ExtendedProperties();
	
	public FamilyEnvironment(String type) {
		this.type = type;
	}

	@Override public String getType() { return type; }
	@Override public boolean isOrphan() { return orphan; }
	@Override public boolean isInFosterFamily() { return inFosterFamily; }
	@Override public List<ReadableWard> getWards() { return wards; }
	public void setType(String type) { this.type = type; }
	public void setOrphan(boolean orphan) { this.orphan = orphan; }
	public void setInFosterFamily(boolean inFosterFamily) { this.inFosterFamily = inFosterFamily; }
}
