/*
 * Returns the first capture group of the first match of a pattern in a text, or null when nothing
 * matches.
 */
package zpp.wjy.yungouassist.tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Regex {
    public static String find(String key, String source) {
        String retext = null;
        try {
            Pattern regex = Pattern.compile(key);
            Matcher regexMatcher = regex.matcher(source);
            // An invalid pattern yields null, but a null source or a pattern without a first group
            // throws, because only syntax errors are caught.
            if (regexMatcher.find()) {
                retext = regexMatcher.group(1);
            }
        } catch (PatternSyntaxException ex) {

        }
        return retext;
    }
}
