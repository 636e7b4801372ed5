/*
 * Definition of one alias that the root criteria creates for an association path: the alias name
 * and the join type given to DetachedCriteria.createAlias. Compared by value, so criteria holding
 * the same aliases are equal.
 */
package pl.syledor.dynx.domain.ese.hibcrit;

import java.util.Objects;

import org.hibernate.sql.JoinType;

public class AliasDefinition {
	private final String associationPath;
	private final String aliasName;
	private final JoinType joinType;

	public AliasDefinition(String associationPath, String aliasName, JoinType joinType) {
		this.associationPath = associationPath;
		this.aliasName = aliasName;
		this.joinType = joinType;
	}

	public String getAliasName() {
		return this.aliasName;
	}

	public JoinType getJoinType() {
		return this.joinType;
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.associationPath, this.aliasName, this.joinType);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || this.getClass() != obj.getClass())
			return false;
		AliasDefinition other = (AliasDefinition) obj;
		return Objects.equals(this.associationPath, other.associationPath) && Objects.equals(this.aliasName, other.aliasName) && this.joinType == other.joinType;
	}

	@Override
	public String toString() {
		return "associationPath=" + this.associationPath + ", aliasName=" + this.aliasName + ", joinType=" + this.joinType;
	}
}
