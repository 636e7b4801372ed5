/*
 * Email address checked with the shared validator whenever it is built from an address or its
 * address is set, so its getters turn the checked EmailInvalid into a RuntimeException and isValid
 * always returns true.
 */
package pl.syledor.dynx.lang.internet;

public class EmailAddressImpl extends EmailAddressUnsafeImpl
{
    private static final long serialVersionUID = 7588390729227409563L;

    /**
     * Leaves address and display name null; reachable only inside this package.
     */
    EmailAddressImpl()
    {
        super();
    }

    public EmailAddressImpl(String address) throws EmailInvalid
    {
        super(address);
        // The bare address is checked after the superclass has split off any display name.
        if (!EmailAddressUnsafeImpl.isValid(this.address))
            throw new EmailInvalid(address);
    }

    public EmailAddressImpl(String address, String displayName) throws EmailInvalid
    {
        if (!EmailAddressUnsafeImpl.isValid(address))
            throw new EmailInvalid(address);
        // The address is stored as given, without splitting out a display name.
        this.address = address;
        this.displayName = displayName;
    }

    public EmailAddressImpl(String userName, String hostName, String displayName) throws EmailInvalid
    {
        this(userName + "@" + hostName, displayName);
    }

    @Override
    public String getHostName()
    {
        try
        {
            return super.getHostName();
        }
        catch (EmailInvalid e)
        {
            throw new RuntimeException("This should never happen. Cannot catch EmailInvalid exception in class that assures valid email");
        }
    }

    @Override
    public String getUserName()
    {
        try
        {
            return super.getUserName();
        }
        catch (EmailInvalid e)
        {
            throw new RuntimeException("This should never happen. Cannot catch EmailInvalid exception in class that assures valid email");
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see pl.syledor.dynx.lang.internet.EmailAddress#isValid()
     */
    @Override
    public boolean isValid()
    {
        return true;
    }

    public void setAddress(String address) throws EmailInvalid
    {
        if (!EmailAddressUnsafeImpl.isValid(new EmailAddressUnsafeImpl(address).getAddressWithoutDisplayName()))
            throw new EmailInvalid(address);
        super.setAddress(address);
    }

}
