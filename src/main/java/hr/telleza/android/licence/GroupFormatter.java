/*
 * Contract for splitting a string into groups of a given size, used by LicenceKeyHasher for its
 * output.
 */
package hr.telleza.android.licence;

public interface GroupFormatter {

    public String format(String input, int step);

}
