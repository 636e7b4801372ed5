/*
 * Checked exception for a rejected email address, carrying that address for callers and putting it
 * in the message; the cause may be null.
 */
package pl.syledor.dynx.lang.internet;

public class EmailInvalid extends Exception
{
    private String emailAddress;
    private static final long serialVersionUID = -3320623159283608954L;

    public EmailInvalid(String emailAddress)
    {
        this(emailAddress, null);
    }

    public EmailInvalid(String emailAddress, Throwable cause)
    {
        super("Given email addres=" + emailAddress + " is invalid.", cause);
        this.emailAddress = emailAddress;
    }

    public String getEmailAddress()
    {
        return emailAddress;
    }
}
