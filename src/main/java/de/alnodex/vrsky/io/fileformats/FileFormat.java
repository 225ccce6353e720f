/*
 * Empty marker interface implemented by file-format holders such as PLYFile.
 */
package de.alnodex.vrsky.io.fileformats;

public interface FileFormat {
}
