/*
 * Email address that stores whatever it is given, splitting an optional "Name <address>" form into
 * display name and bare address and rebuilding that form on output. Host and user parts are cut
 * from the bare address with regular expressions on demand, and validity is checked only when
 * asked, through Commons Validator's EmailValidator. equals, hashCode and toString all rest on the
 * rebuilt full form.
 */
package pl.syledor.dynx.lang.internet;

import java.io.Serializable;

import org.apache.commons.validator.EmailValidator;

import pl.syledor.dynx.lang.StringUtils;

public class EmailAddressUnsafeImpl implements EmailAddress, Serializable
{
    private static final long serialVersionUID = -2910136392379246697L;
    protected String address = null;
    protected String displayName = null;

    public EmailAddressUnsafeImpl()
    {
    }

    public EmailAddressUnsafeImpl(String address) throws EmailInvalid
    {
        DecomposeAddress(address);
    }

    public EmailAddressUnsafeImpl(String address, String displayName)
    {
        this.address = address;
        this.displayName = displayName;
    }

    private void DecomposeAddress(String address) throws EmailInvalid
    {
        if (address.contains("<"))
        {
            String[] parts = StringUtils.getRegexpGroups(address, "([^<]*)<([^>]*)>.*");
            if (parts.length != 2)
            {
                throw new EmailInvalid(address);
            }
            displayName = parts[0].trim();
            this.address = parts[1].trim();
        }
        else
        {
            // Without "<" the whole string becomes the address and the display name keeps its
            // prior value.
            this.address = address;
        }
    }

    public EmailAddressUnsafeImpl(String userName, String hostName, String displayName)
    {
        this(userName + "@" + hostName, displayName);
    }

    /*
     * (non-Javadoc)
     * 
     * @see pl.syledor.dynx.lang.internet.EmailAddress#getAddress()
     */
    @Override
    public String getAddress()
    {
        if (displayName != null)
            return displayName + " <" + address + ">";
        else
            return address;
    }

    /*
     * (non-Javadoc)
     * 
     * @see pl.syledor.dynx.lang.internet.EmailAddress#getHostName()
     */
    @Override
    public String getHostName() throws EmailInvalid
    {
        // The first at sign splits the address, so "a@b@c" gives host "b@c"; an address with no at
        // sign fails the match.
        String addressParts[] = StringUtils.getRegexpGroups(address, "[^@]*@(.*)");
        if (addressParts.length != 1)
        {
            throw new EmailInvalid(address);
        }
        return addressParts[0];
    }

    /*
     * (non-Javadoc)
     * 
     * @see pl.syledor.dynx.lang.internet.EmailAddress#getDisplayName()
     */
    @Override
    public String getDisplayName()
    {
        return displayName;
    }

    @Override
    public boolean isValid()
    {
        return isValid(address);
    }

    public static boolean isValid(String address)
    {
        EmailValidator validator = EmailValidator.getInstance();
        return validator.isValid(address);
    }

    /*
     * (non-Javadoc)
     * 
     * @see pl.syledor.dynx.lang.internet.EmailAddress#getUserName()
     */
    @Override
    public String getUserName() throws EmailInvalid
    {
        // The greedy group stops at the last at sign, so "a@b@c" gives user "a@b".
        String addressParts[] = StringUtils.getRegexpGroups(address, "(.*)@.*");
        if (addressParts.length != 1)
            throw new EmailInvalid(address);
        return addressParts[0];
    }

    @Override
    public String getAddressWithoutDisplayName()
    {
        return address;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
            return true;
        if (obj instanceof EmailAddress)
        {
            EmailAddress emailAddress = (EmailAddress) obj;
            // Any EmailAddress implementation compares equal when its full form matches, display
            // name included.
            if (getAddress().equals(emailAddress.getAddress()))
                return true;
        }
        return false;
    }
    
    @Override
    public int hashCode()
    {
        return toString().hashCode();
    }
    
    @Override
    public String toString()
    {
        return getAddress();
    }

    @Override
    public void setAddress(String address) throws EmailInvalid
    {
        DecomposeAddress(address);
    }

    @Override
    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

}
