package de.alnodex.vrsky.io.fileparser;

import de.alnodex.vrsky.io.fileformats.FileFormat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * General File parser interface
 */
public interface Parser {

    /**
     * Parses the given file and returns a {@link FileFormat} object
     *
     * @param source The file that has to be parsed
     * @return A {@link FileFormat} object
     */
    FileFormat parse(File source) throws IOException;


    /**
     * Parses the data at the given inputstream and returns a {@link FileFormat} object
     *
     * @param stream The input stream that has to be parsed
     * @return A {@link FileFormat} object
     */
    FileFormat parse(InputStream stream) throws IOException;
}
