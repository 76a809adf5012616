/*
 * Contract for reading a Keys collection from an input stream, reporting any failure as an
 * IOException.
 */
package app.parser;

import app.data.key.Keys;

import java.io.IOException;
import java.io.InputStream;

public interface DocumentParser {

    Keys parse(InputStream inputStream) throws IOException;

}
