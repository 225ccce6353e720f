package de.alnodex.vrsky.io.fileparser;

import android.util.Log;

import de.alnodex.vrsky.io.fileformats.FileFormat;
import de.alnodex.vrsky.io.fileformats.ply.Element;
import de.alnodex.vrsky.io.fileformats.ply.PLYFile;
import de.alnodex.vrsky.io.fileformats.ply.Property;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Parses PLY files
 */
public class PLYParser implements Parser {

    /**
     * Parser state lives in these fields and is never reset, so a second parse call on the same
     * instance continues into the same PLYFile.
     */
    private PLYFile mPLYFile = new PLYFile();
    private boolean mHeader = false;
    private int mElementIndex;
    private int mElementLine;

    @Override
    public FileFormat parse(File source) throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(source));
        return parse(br);
    }

    @Override
    public FileFormat parse(InputStream stream) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        return parse(br);
    }

    /**
     * Reads the header and then the data section line by line, and closes the reader at the end of
     * input or when a line fails to parse.
     */
    private FileFormat parse(BufferedReader bufferedReader) throws IOException {

        boolean started = false;
        String lineString;

        // Empty lines are always skipped, and every line before the first exact "ply" line is
        // ignored.
        try {
            while ((lineString = bufferedReader.readLine()) != null) {
                if (!lineString.equals("")) {
                    if (!started) {
                        started = lineString.equals("ply");
                        mHeader = true;
                    }

                    if (started) {
                        processLine(lineString);
                    }
                }
            }
        } finally {
            bufferedReader.close();
        }

        return mPLYFile;
    }


    private void processLine(String lineString) {
        // Tokens must be separated by exactly one space, since "a  b" splits into "a", "" and "b".
        String[] line = lineString.split(" "); // Gets all words in current line into a String array

        if (mHeader) {
            switch (line[0]) {
                case "ply": // Start of ply file
                    break;
                case "format": // Format of the PLY
                    // The stored text keeps its leading space: "format ascii 1.0" gives " ascii
                    // 1.0".
                    mPLYFile.setAsciiVersion(lineString.substring("format".length()));
                    break;
                case "comment": // Add comment
                    // As with format, "comment hello" is stored as " hello".
                    mPLYFile.getComments().add(lineString.substring("comment".length()));
                    break;
                case "element": // Element (like vertex, index...)
                    // "element vertex 8" gives name "vertex" and count 8; a count that is not an
                    // integer throws NumberFormatException.
                    Element element = new Element(line[1], Integer.parseInt(line[2]));
                    mPLYFile.addElement(element);
                    break;
                // Properties attach to the most recently added element, so each property line must
                // follow its element line.
                case "property": // Property of the current element, has properties (like red, blue...)
                    if (line[1].equals("list")) {
                        // "property list uchar int vertex_indices" puts the name at index 4; any
                        // list is stored as Short[] whatever types it declares.
                        mPLYFile.getActiveElement().getProperties().add(new Property("Short[]", line[4])); // [4] is the name of the property
                    } else {
                        // "property float x" puts the name at index 2; any scalar is stored as
                        // Float whatever type it declares.
                        mPLYFile.getActiveElement().getProperties().add(new Property("Float", line[2])); // [2] is the name of the property
                    }
                    break;
                case "end_header": // End of header, start of data
                    mHeader = false;
                    break;
                default:
                    Log.d("PLYParser", "Skipping line: " + lineString); // Log unsupported statements
                    break;
            }
        } else // Data
        {

            // mElementIndex and mElementLine track the position within the data section; both
            // start at 0.
            Element actualElement = mPLYFile.getElements().get(mElementIndex); // Gets current element

            if (actualElement.getCount() > mElementLine) // Enter element properties
            {
                for (int i = 0; i < actualElement.getProperties().size(); i++) { //repeat for each property
                    Property actualProperty = actualElement.getProperties().get(i);

                    if (actualProperty.getDatatype().equals("Short[]")) {
                        // List
                        Short[] list = new Short[Integer.parseInt(line[0])];
                        for (int j = 0; j < list.length; j++) {
                            list[j] = Short.parseShort(line[j + 1]);
                        }
                        actualProperty.getValues().add(list);
                    }
                    else if (actualProperty.getDatatype().equals("Float")) {
                        // Float
                        actualProperty.getValues().add(Float.parseFloat(line[i]));
                    }
                }
                mElementLine++;
            } else if (mPLYFile.getElements().size() > mElementIndex + 1) // Next element
            {
                mElementIndex++;
                // The line count restarts for each element.
                mElementLine = 0;
                // This line is the next element's first one.
                processLine(lineString);
            }
        }
    }
}
