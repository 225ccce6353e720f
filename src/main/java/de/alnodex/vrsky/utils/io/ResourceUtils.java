/*
 * Reads an Android raw resource into one string, line by line, and turns any read failure into an
 * unchecked exception.
 */
package de.alnodex.vrsky.utils.io;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ResourceUtils {
    /**
     * Returns the text of a raw resource, each line ended by a line break.
     */
    public static String readRawTextFile(Context context, int rawId) {
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(rawId)));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips each line terminator, so a newline is appended after every line,
                // the last one included, and "\r\n" endings come out as "\n".
                text.append(line).append('\n');
            }
            reader.close();
        } catch (IOException e) {
            throw new RuntimeException("Cannot read raw resource " + rawId, e);
        }
        return text.toString();
    }
}
