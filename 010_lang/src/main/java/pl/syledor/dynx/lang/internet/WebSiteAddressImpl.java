/*
 * Website address that accepts only strings passing Commons Validator's UrlValidator for the http
 * and https schemes, so getUrl treats MalformedURLException as impossible and isValid always
 * returns true. Equality and hashing rest on the stored string.
 */
package pl.syledor.dynx.lang.internet;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.validator.UrlValidator;

public class WebSiteAddressImpl implements WebSiteAddress
{
    protected String address;

    /**
     * Leaves address null; reachable only inside this package.
     */
    WebSiteAddressImpl()
    {
    }

    public WebSiteAddressImpl(String address) throws MalformedURLException
    {
        this(address, true);
    }

    public WebSiteAddressImpl(String address, boolean schemeAutoComplete) throws MalformedURLException
    {
        if (schemeAutoComplete && !address.startsWith("http://") && !address.startsWith("https://"))
            address = "http://" + address;
        if (!isValid(address))
            throw new MalformedURLException("Website address=" + address + " is malformed");
        this.address = address;
    }

    @Override
    public URL getUrl()
    {
        try
        {
            return new URL(address);
        }
        catch (MalformedURLException e)
        {
            throw new RuntimeException(
                    "This should never happen. Cannot get MalformedURLException in class that represents valid website address.");
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see pl.syledor.dynx.lang.internet.WebSiteAddress#isValid()
     */
    @Override
    public boolean isValid()
    {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see pl.syledor.dynx.lang.internet.WebSiteAddress#setAddress(java.lang.String)
     */
    @Override
    public void setAddress(String address) throws MalformedURLException
    {
        // No scheme is prefixed here, unlike the two-argument constructor, so the string must
        // already pass as given.
        if (!isValid(address))
            throw new MalformedURLException("Website address=" + address + " is malformed");
        this.address = address;
    }

    /*
     * (non-Javadoc)
     * 
     * @see pl.syledor.dynx.lang.internet.WebSiteAddress#getAddress()
     */
    @Override
    public String getAddress()
    {
        return address;
    }

    public static boolean isValid(String address)
    {
        String[] schemes = { "http", "https" };
        // NO_FRAGMENTS makes any address carrying a "#" fragment invalid.
        UrlValidator validator = new UrlValidator(schemes, UrlValidator.NO_FRAGMENTS);
        return validator.isValid(address);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
            return true;
        if (obj instanceof WebSiteAddress)
        {
            WebSiteAddress address = (WebSiteAddress) obj;
            // Compares string forms, so equality with another implementation depends on that
            // class's toString.
            return address.toString().equals(toString());
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        return address.hashCode();
    }

    @Override
    public String toString()
    {
        return address;
    }
}
