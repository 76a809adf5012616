package app.util3;

/**
 *
 *	Filename utils for working with filenames (not the files themselves.).
 *
 */
public class FilenameUtils {

	/**
	 * Extract the name of the file.
	 */
	public static String getName(String fileOrPath) {
		// No separator gives index -1, so the whole string is returned: "a/b.txt" gives "b.txt",
		// "b.txt" stays "b.txt".
		if (fileOrPath == null) {
			return null;
		}
		return fileOrPath.substring(indexOfLastSeparator(fileOrPath) + 1);
	}

	/**
	 * Remove the extension.
	 */
	public static String getBaseName(String filename) {
		// Only the last extension is removed: "dir/b.tar.gz" gives "b.tar".
		return removeExtension(getName(filename));
	}

	/**
	 * Extract the extension from the filename.
	 */
	public static String getExtension(String filename) {
		// Null in gives null out. No dot gives "", and ".profile" gives "profile".
		if (filename == null) {
			return null;
		}
		int index = indexOfExtension(filename);
		if (index != -1) {
			return filename.substring(index + 1);
		}
		return "";
	}

	/**
	 * Removes the extension from the filename
	 * 
	 * @param filename
	 *            The filename
	 * @return The filename minus the extension
	 */
	public static String removeExtension(String filename) {
		if (filename == null) {
			return null;
		}
		int index = indexOfExtension(filename);
		if (index != -1) {
			return filename.substring(0, index);
		}
		return filename;
	}

	/**
	 * Returns the index of the last extension separator character, which is a dot. This method also checks that there is no directory separator after the last
	 * dot. To do this it uses {@link #indexOfLastSeparator(String)} which will handle a file in either Unix or Windows format.
	 * <p>
	 * The output will be the same irrespective of the machine that the code is running on.
	 * <p>
	 * 
	 * @param filename
	 *            the filename to find the last extension separator in, null returns -1
	 * @return the index of the last extension separator character, or -1 if there is no such character
	 */
	public static int indexOfExtension(String filename) {
		if (filename == null) {
			return -1;
		}
		// A dot before the last separator belongs to a directory: "v1.2/file" has its dot at 2 and
		// a separator at 4, so this gives -1.
		int extensionPos = filename.lastIndexOf('.');
		int lastSeparator = indexOfLastSeparator(filename);
		return lastSeparator <= extensionPos ? extensionPos : -1;
	}

	/**
	 * Returns the index of the last directory separator character.
	 * <p>
	 * This method will handle a file in either Unix or Windows format. The position of the last forward or backslash is returned.
	 * <p>
	 * The output will be the same irrespective of the machine that the code is running on.
	 * <p>
	 * 
	 * @param filename
	 *            the filename to find the last path separator in, null returns -1
	 * @return the index of the last separator character, or -1 if there is no such character
	 */
	public static int indexOfLastSeparator(String filename) {
		if (filename == null) {
			return -1;
		}
		// Both separator styles are checked, so results do not depend on the platform.
		int lastUnixPos = filename.lastIndexOf('/');
		int lastWindowsPos = filename.lastIndexOf('\\');
		return Math.max(lastUnixPos, lastWindowsPos);
	}

}
