/*
 * Contract for a website address kept as a string, with a URL view and a validity check.
 */
package pl.syledor.dynx.lang.internet;

import java.net.MalformedURLException;
import java.net.URL;

public interface WebSiteAddress
{
    public URL getUrl();

    /**
     * @return true is this address is valid website address, false otherwise
     */
    boolean isValid();

    public String getAddress();

    public void setAddress(String address) throws MalformedURLException;
}
