package app.util3;

import timber.log.Timber;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 *
 *  File utils for dealing with files and directories and obtain listings of directories.
 *
 */
public class FileUtils {

	/**
	 * See if a file exists.
	 */
	public static boolean exists(File file) {
		// A null file counts as absent instead of throwing.
		if(file != null) {
			return file.exists();
		}
		return false;
	}
	
	/**
	 * list files from directory, throws an error if the file passed is a not a directory, or is doesn't exist or if any other IO error occurred.
	 * 
	 * @throws IOException
	 */
	public static File[] listFiles(File dir) throws IOException {
		Timber.d("listFiles: %s", dir);
		// A missing path or a plain file throws the unchecked IllegalArgumentException. Only a
		// failed listing throws IOException.
		if (!dir.exists()) {
			throw new IllegalArgumentException("Directory does not exist: " + dir);
		} else if (!dir.isDirectory()) {
			throw new IllegalArgumentException("File is not a directory: " + dir);
		} else {
			File[] files = dir.listFiles();
			if (files == null) {
				throw new IOException("Unable to list files in directory: " + dir);
			}
			return files;
		}
	}

	/**
	 * Delete a file (or a directory and all its contents.), can cope with directories or files.
	 * 
	 * @throws IOException
	 */
	public static void deleteFile(File file) throws IOException {
		Timber.d("deleteFile: %s", file);
		if (file.isDirectory()) {
			deleteDirectory(file);
		} else {
			// Existence is read before the delete so a failed delete can report
			// FileNotFoundException, an IOException subclass, for a missing file.
			boolean filePresent = file.exists();
			if (!file.delete()) {
				if (!filePresent) {
					throw new FileNotFoundException("File does not exist: " + file);
				}
				throw new IOException("Unable to delete file: " + file);
			}
		}
	}

	/**
	 * Deletes a directory recursively.
	 * 
	 * @param directory
	 *            directory to delete
	 * @throws IOException
	 *             in case deletion is unsuccessful
	 */
	public static void deleteDirectory(File directory) throws IOException {
		Timber.d("deleteDirectory: %s", directory);
		if (!directory.exists()) {
			throw new IllegalArgumentException("Directory does not exist: " + directory);
		}

		// A directory must be emptied first, since File.delete fails on a non-empty directory.
		// This recursion goes through deleteFile for each entry.
		cleanDirectory(directory);

		if (!directory.delete()) {
			throw new IOException("Unable to delete directory: " + directory);
		}
	}

	/**
	 * Cleans a directory without deleting it.
	 * 
	 * @param directory
	 *            directory to clean
	 * @throws IOException
	 *             in case cleaning is unsuccessful
	 */
	public static void cleanDirectory(File directory) throws IOException {
		Timber.d("cleanDirectory: %s", directory);
		File[] files = listFiles(directory);

		if (files.length == 0) {
			Timber.d("directory is empty...");
		}

		// Deletion continues past failures. Only the last IOException is rethrown after every
		// entry has been attempted.
		IOException exception = null;
		for (File file : files) {
			try {
				deleteFile(file);
			} catch (IOException ioe) {
				exception = ioe;
			}
		}

		if (null != exception) {
			throw exception;
		}
	}

	/**
	 * See if a file is a file and not a directory.
	 */
	public static boolean isFile(File file) {
		if (file != null) {
			return file.exists() && file.isFile();
		}
		return false;
	}

}
