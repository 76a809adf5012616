package app.util3;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

/**
 *
 *	Small IO reading and writing utilities.
 *
 */
public class IOUtils {

	/**
	 * Close errors are swallowed so cleanup in finally blocks never masks the original outcome.
	 * Null is allowed.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ioe) {
				// ignore
			}
		}
	}

	/**
	 * InputStream arguments pick this overload, being more specific than Closeable. The behaviour
	 * is identical.
	 */
	public static void closeQuietly(InputStream input) {
		if (input != null) {
			try {
				input.close();
			} catch (IOException ioe) {
				// ignore
			}
		}
	}

	// copy from InputStream
	// -----------------------------------------------------------------------
	public static int copy(InputStream input, OutputStream output) throws IOException {
		// The whole stream is still copied. Only the returned count is replaced by -1 once it
		// exceeds Integer.MAX_VALUE.
		long count = copyLarge(input, output);
		if (count > Integer.MAX_VALUE) {
			return -1;
		}
		return (int) count;
	}

	/**
	 * Copy chars from a <code>Reader</code> to a <code>Writer</code>.
	 * <p>
	 * This method buffers the input internally, so there is no need to use a <code>BufferedReader</code>.
	 * 
	 * @param input
	 *            the <code>Reader</code> to read from
	 * @param output
	 *            the <code>Writer</code> to write to
	 * @return the number of characters copied, or -1 if more than Integer.MAX_VALUE
	 * @throws NullPointerException
	 *             if the input or output is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	public static int copy(Reader input, Writer output) throws IOException {
		long count = copyLarge(input, output);
		if (count > Integer.MAX_VALUE) {
			return -1;
		}
		return (int) count;
	}

	// copy from InputStream
	// -----------------------------------------------------------------------

	public static void copy(InputStream input, Writer output, String encoding) throws IOException {
		// A null encoding decodes with the platform default charset.
		if (encoding == null) {
			InputStreamReader in = new InputStreamReader(input);
			copy(in, output);
		} else {
			InputStreamReader in = new InputStreamReader(input, encoding);
			copy(in, output);
		}
	}

	/**
	 * Copy bytes from a large (over 2GB) <code>InputStream</code> to an <code>OutputStream</code>.
	 * <p>
	 * This method buffers the input internally, so there is no need to use a <code>BufferedInputStream</code>.
	 * 
	 * @param input
	 *            the <code>InputStream</code> to read from
	 * @param output
	 *            the <code>OutputStream</code> to write to
	 * @return the number of bytes copied
	 * @throws NullPointerException
	 *             if the input or output is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	public static long copyLarge(InputStream input, OutputStream output) throws IOException {
		// Reads up to 4096 bytes at a time until read returns -1. The count is a long so streams
		// over 2GB are counted correctly.
		byte[] buffer = new byte[4096];
		long count = 0;
		int n = 0;
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	/**
	 * Copy chars from a large (over 2GB) <code>Reader</code> to a <code>Writer</code>.
	 * <p>
	 * This method buffers the input internally, so there is no need to use a <code>BufferedReader</code>.
	 * 
	 * @param input
	 *            the <code>Reader</code> to read from
	 * @param output
	 *            the <code>Writer</code> to write to
	 * @return the number of characters copied
	 * @throws NullPointerException
	 *             if the input or output is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	public static long copyLarge(Reader input, Writer output) throws IOException {
		char[] buffer = new char[4096];
		long count = 0;
		int n = 0;
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	/**
	 * Reads the stream to its end but leaves closing it to the caller.
	 */
	public static String readToString(InputStream in, String encoding) throws IOException {
		StringBuilderWriter writer = new StringBuilderWriter();
		copy(in, writer, encoding);
		return writer.toString();
	}

	/**
	 * Writer backed by a StringBuilder. close and flush do nothing, so toString still works after
	 * closing. Writer's other write methods route into write(char[], int, int).
	 */
	public static class StringBuilderWriter extends Writer implements Serializable {

		private StringBuilder builder = new StringBuilder();

		public StringBuilderWriter() {
		}

		@Override
		public void close() {
		}

		@Override
		public void flush() {
		}

		@Override
		public String toString() {
			return builder.toString();
		}

		@Override
		public void write(char[] cbuf, int off, int len) {
			// A null buffer is ignored instead of throwing.
			if (cbuf != null) {
				builder.append(cbuf, off, len);
			}
		}

	}

}
