/*
 * Contract for an email address held as a bare address plus an optional display name, with
 * accessors for the parts before and after the at sign and a validity check.
 */
package pl.syledor.dynx.lang.internet;

public interface EmailAddress
{
    public String getUserName() throws EmailInvalid;

    public String getHostName() throws EmailInvalid;

    /**
     * @return Full email address with optional display name prefix, for example someone@mail.example or Some One <someone@mail.example>
     */
    public String getAddress();

    public void setAddress(String address) throws EmailInvalid;

    /**
     * @return Email address without any other prefix. Not useful for displaying to user. 
     */
    public String getAddressWithoutDisplayName();

    public String getDisplayName();

    public void setDisplayName(String displayName);

    /**
     * @return true is this address is valid email address, false otherwise
     */
    boolean isValid();
}
