package com.cyrovik.downloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encapsulates some common methods for file operations
 */
abstract class DownloadHelper {

	public DownloadHelper() {}

	/**
	 * Returns MD5 hash code of file in lower case
	 * @param md5File file path
	 * @return MD5 hash
	 * @throws java.io.IOException if hash calculation is impossible
	 */
	public static String hashMD5File(String md5File) throws IOException {
		if (null == md5File) {
			return null;
		}

		FileInputStream fileStream = new FileInputStream(md5File);
		File file = new File(md5File);

		byte [] byteArray = getByteFileContents(fileStream, file);

		return hashMD5Byte(byteArray);
	}

	/**
	 * Returns MD5 hash code of text in lower case
	 * @param md5Text text to calculate hash
	 * @return  MD5 hash
	 */
	public static String hashMD5Text(String md5Text) {
		// getBytes uses the platform default charset, so the hash of non-ASCII text depends on it.
		return md5Text != null ? hashMD5Byte(md5Text.getBytes()) : null;
	}

	private static byte[] getByteFileContents(FileInputStream fis, File f) throws IOException {
		byte[] result = null;

		if (fis != null && (f != null)) {
			try {
				int size = (int) f.length();
				int offset = 0;
				int readCount;
				byte bytes[] = new byte[size];
				while (offset < size) {
					// read may return fewer bytes than asked, so keep reading until the array is
					// full or the stream ends.
					readCount = fis.read(bytes, offset, size - offset);
					if (readCount < 0) {
						break;
					}
					offset += readCount;
				}

				// A file that turns out shorter than its length when opened is an error, not a
				// partial result.
				if (offset < size) {
					throw new IOException("Could not completely read file " + f.getName());
				}

				result = bytes;
			} finally {
				// Closes the caller's stream on every path.
				fis.close();
			}
		}

		return result;
	}

	public static boolean copyFile(File src, File dst) {

		FileChannel inChannel = null;
		FileChannel outChannel = null;

		try {
			inChannel = new FileInputStream(src).getChannel();
			outChannel = new FileOutputStream(dst).getChannel();
			// One transfer may move fewer bytes than asked, so it goes on from where it stopped.
			long position = 0;
			while (position < inChannel.size()) {
				position += inChannel.transferTo(position, inChannel.size() - position, outChannel);
			}
		} catch (FileNotFoundException e) {
			DownloadLogger.log("DownloadHelper: copyFile: not found " + e.getMessage());
			return false;
		} catch (IOException e) {
			DownloadLogger.log("DownloadHelper: copyFile: read error " + e.getMessage());
			return false;
		} finally {
			try {
				if (inChannel != null) {
					inChannel.close();
				}
				if (outChannel != null) {
					outChannel.close();
				}
			} catch (IOException e) {
				DownloadLogger.log("DownloadHelper: copyFile: close error " + e.getMessage());
				// A close failure reports false even after a complete copy.
				return false;
			}
		}

		return true;
	}
	
	public static boolean copyFile(InputStream is, File dstFile) {

		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(dstFile);
			int sz = 0;
			byte[] buf = new byte[1024];
			while ((sz = is.read(buf)) > 0) {
				fos.write(buf, 0, sz);
			}

		} catch (FileNotFoundException e) {
			DownloadLogger.log("DownloadHelper: copyFile: not found " + e.getMessage());
			return false;
		} catch (IOException e) {
			DownloadLogger.log("DownloadHelper: copyFile: read error " + e.getMessage());
			return false;
		} finally {
			try {
				// The caller's stream is closed here too, whether or not the copy succeeded.
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				DownloadLogger.log("DownloadHelper: copyFile: close error " + e.getMessage());
				return false;
			}
		}

		return true;
	}	

	/**
	 * Computes the hexadecimal representation of the MD5 hash code
	 * @param byteArray byte representation of file or text to calculate hash
	 * @return MD5 hash
	 */
	public static String hashMD5Byte(byte[] byteArray) {
		String result = null;
		MessageDigest digest;
		try {
			digest = java.security.MessageDigest.getInstance("MD5");

			if (digest != null) {
				digest.reset();
				digest.update(byteArray);

				byte[] digestArray = digest.digest();
				StringBuffer hexString = new StringBuffer();
				if (digestArray != null) {
					for (byte b : digestArray) {
						// Adding 0x100 forces three hex digits, and dropping the first leaves a
						// zero-padded pair: 0x0A gives "10a", then "0a".
						hexString.append(Integer.toHexString((0xFF & b) + 0x100).substring(1));
					}
					result = hexString.toString();
				}
			}

		} catch (NoSuchAlgorithmException e) {
			DownloadLogger.log("DownloadHelper: hashMD5Byte: no algorithm " + e.getMessage());
		}

		// Null if MD5 is unavailable.
		return result;
	}
	
	public static boolean deleteDirectory(File path) {
		if (path.isDirectory()) {
			File[] children = path.listFiles();
			if (children != null) {
				for (File child : children) {
					if (!deleteDirectory(child)) {
						return false;
					}
				}
			}
		}
		// Stops at the first child that cannot be deleted, leaving the rest in place.
		return path.delete();
	}
	
	/** Move file src to dst; if both file are same, nothing happen
	 *  False returned if 'copy' operation produce false
	 */
	public static boolean moveFile(File src, File dst) {
		// Copying a file onto itself would truncate it when the output stream opens, so return
		// early.
		if (isSameFile(src, dst)) {
			return true;
		}
		if (copyFile(src, dst)) {
			// Success depends only on the copy; a failed delete still returns true.
			src.delete();
			return true;
		}
		return false;
	}
	
	
	/** Return true if and only if two files are same (absolute paths are same) */
	public static boolean isSameFile(File src, File dst) {
		if (src == null || dst == null) {
			return false;
		}
		return src.getAbsolutePath().equals(dst.getAbsolutePath());
	}

}
