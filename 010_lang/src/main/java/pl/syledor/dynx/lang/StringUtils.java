/*
 * Joins strings with a separator and extracts the capture groups of a regular expression matched
 * against a whole string; the email classes use the group extraction to split addresses into
 * parts.
 */
package pl.syledor.dynx.lang;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils
{
    /**
     * Copies the varargs into a list so both overloads share the joining loop below.
     */
    public static String implode(String separator, String... items)
    {
        List<String> itemsCollection = new ArrayList<String>(items.length);
        for (String item : items)
        {
            itemsCollection.add(item);
        }
        return implode(separator, itemsCollection);
    }

    public static String implode(String separator, Collection<String> items)
    {
        StringBuilder sb = new StringBuilder();
        boolean firstArg = true;

        for (String arg : items)
        {
            // Null and empty items are skipped, so implode(",", "a", null, "", "b") gives "a,b"
            // and no separator is ever doubled.
            if (arg == null || arg.isEmpty())
                continue;

            if (!firstArg)
                sb.append(separator);

            sb.append(arg);
            firstArg = false;
        }
        return sb.toString();
    }

    public static String[] getRegexpGroups(String string, String regexp, boolean withZeroGroup)
    {
        Pattern pattern = Pattern.compile(regexp);
        Matcher matcher = pattern.matcher(string);

        // matches() requires the whole string to match; otherwise an empty array is returned,
        // which callers detect by its length.
        if (matcher.matches())
        {
            int arraySize = matcher.groupCount();
            if (withZeroGroup)
                arraySize++;
            String[] retVal = new String[arraySize];

            int current = 0;
            if (withZeroGroup)
            {
                retVal[0] = matcher.group(0);
                current = 1;
            }

            // A group that took no part in the match comes back as null in the array.
            for (int i = 1; i <= matcher.groupCount(); i++)
                retVal[current++] = matcher.group(i);
            return retVal;
        }
        else
        {
            return new String[0];
        }
    }

    public static String[] getRegexpGroups(String string, String regexp)
    {
        return getRegexpGroups(string, regexp, false);
    }

}
