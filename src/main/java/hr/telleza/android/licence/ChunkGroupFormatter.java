/*
 * Splits a string into consecutive pieces of step characters joined by hyphens, with the last
 * piece possibly shorter.
 */
package hr.telleza.android.licence;

import java.util.Objects;

public final class ChunkGroupFormatter implements GroupFormatter {

    @Override
    public final String format(String input, int step) {
        Objects.requireNonNull(input, "input == null");
        if (step <= 0) {
            throw new IllegalArgumentException("Step must be greater than zero!");
        }
        int inputLength = input.length();
        StringBuilder formattedBuffer = new StringBuilder();
        // Example: "ABCDEFGHIJ" with step 4 gives "ABCD-", "EFGH-", "IJ-", and then "ABCD-EFGH-IJ"
        // once the trailing hyphen is removed.
        for (int i = 0; i < inputLength; i += step) {
            formattedBuffer.append(input.substring(i, Math.min(i + step, inputLength)));
            formattedBuffer.append('-');
        }
        // Empty input never enters the loop, so this call gets index -1 and throws
        // StringIndexOutOfBoundsException.
        formattedBuffer.deleteCharAt(formattedBuffer.length() - 1);
        return formattedBuffer.toString();
    }

}
