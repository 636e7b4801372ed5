/*
 * Marks a domain object that exposes a serializable identifier and redeclares equals.
 */
package pl.syledor.dynx.domainutils;

import java.io.Serializable;

public interface Entity<ID extends Serializable>
{
   @Override
   public boolean equals(Object other);

   ID getId();

}
