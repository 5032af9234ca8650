/*
 * Email pattern: text, @, text, a dot, text, captured as group email.
 */
package eu.obdenex.kintroom.util.constants;

public class Regex {
    public static final String EMAIL_REGEX = "^(?<email>.+@.+\\..+)$";
}
