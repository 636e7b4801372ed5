/*
 * Stores one encoded password with its creation date, its optional expiration date and the
 * encoder's class name. The encoder is not kept as an object. Each call to getEncoder reloads it
 * by name through reflection and calls a static no-argument getInstance method; checkPlainText and
 * equals both go through that lookup. A plain password matches only if encoding it again yields
 * exactly the stored string.
 */
package pl.syledor.dynx.password;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import pl.syledor.dynx.password.encoder.EncoderClassAbusesInterfaceException;
import pl.syledor.dynx.password.encoder.NoEncoderClassException;
import pl.syledor.dynx.password.encoder.PasswordEncoder;

/**
 * Implementacja obiektu przechowującego hasło. Dzieci obiektu tej klasy mogą dodawać atrybuty związane z użyciem tego hasła lub polityką związaną z użyciem takego hasła.
 */
public class PasswordImpl implements Password
{
    protected Date creationDate;

    protected Date expirationDate;

    /**
     * Fully qualified class name used by getEncoder; the constructor that takes an encoder fills
     * it from the encoder's runtime class.
     */
    protected String encoderClassName;

    protected String encodedPassword;

    /**
     * Leaves every field null, while the methods here expect encodedPassword and creationDate to
     * be set.
     */
    PasswordImpl() {}

    /**
     * Konstruktor obiektu przechowującego pewną informację na temat hasła.
     * 
     * @param encodedPassword zaszyfrowane hasło
     * @param creationDate data utworzenia obiektu
     * @param expirationDate data wygaśnięcia obietku (np hasła z tym obekietem wiązanego), null jeśli nie wygasa
     * @param encoder enkoder używany do szyfrowania
     */
    PasswordImpl(String encodedPassword, Date creationDate, Date expirationDate, PasswordEncoder encoder)
    {
        // Stores only the encoder's class name, so getEncoder later returns whatever getInstance
        // gives for that class, not this instance.
        this(encodedPassword, creationDate, expirationDate, encoder.getClass().getName());
    }

    /**
     * Konstruktor obiektu przechowującego pewną informację na temat hasła.
     * 
     * @param encodedPassword zaszyfrowane hasło
     * @param creationDate data utworzenia obiektu
     * @param expirationDate data wygaśnięcia obietku (np hasła z tym obekietem wiązanego), null jeśli nie wygasa
     * @param encoderClassName nazwa klasy enkodera używanego do szyfrowania
     */
    PasswordImpl(String encodedPassword, Date creationDate, Date expirationDate, String encoderClassName)
    {
        // expirationDate is the only field allowed to be null, which means no expiry.
        if (encodedPassword == null)
        {
            throw new IllegalArgumentException("encodedPassword nie może być null");
        }
        if (encoderClassName == null)
        {
            throw new IllegalArgumentException("encoder nie może być null");
        }
        if (creationDate == null)
        {
            throw new IllegalArgumentException("creationDate nie może być null");
        }
        this.encodedPassword = encodedPassword;
        // creationDate is copied here and cloned in its getter, so callers cannot change it
        // through their own Date; expirationDate is stored and returned as the same object.
        this.creationDate = new Date(creationDate.getTime());
        this.expirationDate = expirationDate;
        this.encoderClassName = encoderClassName;
    }

    @Override
    public Date getCreationDate()
    {
        return (Date) creationDate.clone();
    }

    @Override
    public PasswordEncoder getEncoder() throws EncoderClassAbusesInterfaceException, NoEncoderClassException
    {
        // Reflection failures on a class that was found become
        // EncoderClassAbusesInterfaceException; only a class that cannot be found becomes
        // NoEncoderClassException.
        try
        {
            @SuppressWarnings("unchecked")
            Class<PasswordEncoder> clazz = (Class<PasswordEncoder>) Class.forName(encoderClassName);
            // invoke(null) works only for a static method, so the encoder class must declare a
            // public static no-argument getInstance.
            return (PasswordEncoder) clazz.getMethod("getInstance").invoke(null);
        }
        catch (IllegalArgumentException e)
        {
            throw new EncoderClassAbusesInterfaceException(encoderClassName, e);
        }
        catch (SecurityException e)
        {
            throw new EncoderClassAbusesInterfaceException(encoderClassName, e);
        }
        catch (IllegalAccessException e)
        {
            throw new EncoderClassAbusesInterfaceException(encoderClassName, e);
        }
        catch (InvocationTargetException e)
        {
            throw new EncoderClassAbusesInterfaceException(encoderClassName, e);
        }
        catch (NoSuchMethodException e)
        {
            throw new EncoderClassAbusesInterfaceException(encoderClassName, e);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoEncoderClassException(encoderClassName, e);
        }

    }

    @Override
    public Date getExpirationDate()
    {
        return expirationDate;
    }

    @Override
    public boolean checkEncoded(String encodedPassword)
    {
        // Exact, case-sensitive comparison of the encoded strings.
        if (this.encodedPassword.equals(encodedPassword))
        {
            return true;
        }
        return false;
    }

    @Override
    public boolean checkPlainText(String plainTextPassword) throws EncoderClassAbusesInterfaceException, NoEncoderClassException
    {
        // Encodes the given text with a freshly obtained encoder and compares the result, so it
        // matches only when the encoder always maps the same input to the same output.
        return checkEncoded(getEncoder().encodePassword(plainTextPassword));
    }

    @Override
    public String getEncodedValue()
    {
        return encodedPassword;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (obj == this)
        {
            return true;
        }
        if (obj instanceof PasswordImpl)
        {
            PasswordImpl password = (PasswordImpl) obj;
            // Two objects are equal only if the encoded values match, the encoder instances are
            // equal, and the creation and expiration dates are equal.
            if (getEncodedValue() == null)
            {
                if (password.getEncodedValue() != null)
                {
                    return false;
                }
            }
            else if (!getEncodedValue().equals(password.getEncodedValue()))
            {
                return false;
            }
            try {
                // Both sides resolve their encoders by reflection. The lookup exceptions are
                // PasswordException subtypes, so a class name that cannot be resolved becomes a
                // RuntimeException here rather than a false result.
                if (getEncoder() == null)
                {
                    if (password.getEncoder() != null)
                    {
                        return false;
                    }
                }
                else if (!getEncoder().equals(password.getEncoder()))
                {
                    return false;
                }
            } catch (PasswordException e) {
                throw new RuntimeException("This should never happen - encoder data malformed?", e);
            }
            if (getCreationDate() == null)
            {
                if (password.getCreationDate() != null)
                {
                    return false;
                }
            }
            else if (!getCreationDate().equals(password.getCreationDate()))
            {
                return false;
            }
            if (getExpirationDate() == null)
            {
                if (password.getExpirationDate() != null)
                {
                    return false;
                }
            }
            else if (!getExpirationDate().equals(password.getExpirationDate()))
            {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Uses only the encoded value, which equal objects always share, so it stays consistent
        // with equals.
        return getEncodedValue().hashCode();
    }

    @Override
    public String toString()
    {
        // Object's default format, the class name plus hashCode in hex, so the encoded string
        // itself is never printed.
        return super.toString();
    }

    @Override
    public String getEncoderClassName()
    {
        return encoderClassName;
    }
}
