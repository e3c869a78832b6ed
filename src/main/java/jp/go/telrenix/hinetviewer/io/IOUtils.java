package jp.go.telrenix.hinetviewer.io;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import javax.imageio.ImageIO;

import jp.go.telrenix.hinetviewer.Application;

/**
 * 入出力処理ユーティリティクラスです。<br>
 */
public final class IOUtils {

	/**
	 * IRDのホームディレクトリです。<br>
	 * {@link Application#properties()}.propertyRootDir()
	 * */
	private static final String IRD_HOME = Application.instance()
			.properties().propertyRootDir().getAbsolutePath();

	/** コンストラクタ。 */
	private IOUtils() {}

	/**
	 * input to output stream.<br>
	 * 
	 * @param in
	 *            input stream
	 * @param out
	 *            output stream
	 * @throws IOException
	 *             if can't write.
	 */
	public static void write(InputStream in, OutputStream out)
			throws IOException {
		write(in, out, true);
	}

	/**
	 * input to output stream.<br>
	 * 
	 * @param in
	 *            input stream
	 * @param out
	 *            output stream
	 * @param close
	 *            if true, the streams are closed after a write.
	 * @throws IOException
	 *             if can't write.
	 */
	public static void write(InputStream in, OutputStream out, boolean close)
			throws IOException {
		try {
			// read returns -1 only at end of stream. A count of 0 is written as a no-op.
			byte[] buffer = new byte[1024];
			int length = in.read(buffer);
			while (length >= 0) {
				out.write(buffer, 0, length);
				length = in.read(buffer);
			}
		} finally {
			// The nested finally closes out even if in.close throws.
			if (close) {
				try {
					in.close();
				} finally {
					out.close();
				}
			}
		}
	}

	/**
	 * input to file.<br>
	 * 
	 * @param in
	 *            input stream.
	 * @param file
	 *            a file to write data.
	 * @throws IOException
	 *             if can't write.
	 */
	public static void write(InputStream in, File file) throws IOException {
		write(in, file, true);
	}

	/**
	 * input to file.<br>
	 * 
	 * @param in
	 *            input stream.
	 * @param file
	 *            a file to write data.
	 * @param close
	 *            if true, the stream is closed after a read.
	 * @throws IOException
	 *             if can't write.
	 */
	public static void write(InputStream in, File file, boolean close)
			throws IOException {
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The streams are closed below, in only if close is true.
			write(in, out, false);
		} finally {
			if (out != null) {
				out.close();
			}
			if (close) {
				in.close();
			}
		}
	}

	/**
	 * convert an input stream to string.<br>
	 * 
	 * @param in
	 *            input stream
	 * @return input stream as string
	 * @throws IOException
	 *             if can't read data.
	 */
	public static String toString(InputStream in) throws IOException {
		Reader reader = null;
		Writer writer = null;
		try {
			// InputStreamReader without a charset decodes with the platform default charset.
			reader = new InputStreamReader(in);
			writer = new StringWriter();
			char[] buffer = new char[1024];
			int length = reader.read(buffer);
			while (length >= 0) {
				writer.write(buffer, 0, length);
				length = reader.read(buffer);
			}
			return writer.toString();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} finally {
				if (writer != null) {
					writer.close();
				}
			}
		}
	}

	/**
	 * convert a file to string.<br>
	 * 
	 * @param file
	 *            target file
	 * @return target (file) as string
	 * @throws IOException
	 *             if can't read data.
	 */
	public static String toString(File file) throws IOException {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// The inner call closes in as well. Closing it again here is harmless for a
			// FileInputStream.
			return toString(in);
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * input stream to image.<br>
	 * 
	 * @param file
	 *            file include image
	 * @return buffered image
	 * @throws IOException
	 *             if can't read data.
	 */
	public static BufferedImage toImage(File file) throws IOException {
		// The stream opened here is closed by toImage(InputStream).
		return toImage(new FileInputStream(file));
	}

	/**
	 * input stream to image.<br>
	 * 
	 * @param in
	 *            input stream which include data
	 * @return buffered image
	 * @throws IOException
	 *             if can't read data.
	 */
	public static BufferedImage toImage(InputStream in) throws IOException {
		try {
			// ImageIO.read returns null when no registered reader recognises the data.
			return ImageIO.read(in);
		} finally {
			in.close();
		}
	}

	/**
	 * buffered image to image.<br>
	 * 
	 * the output stream will be closed automatically.
	 * 
	 * @param image
	 *            target image
	 * @param format
	 *            file format
	 * @param out
	 *            output stream
	 * @throws IOException
	 *             if can't write data.
	 */
	public static void write(BufferedImage image, String format, OutputStream out)
			throws IOException {
		try {
			ImageIO.write(image, format, out);
		} finally {
			out.close();
		}
	}

	/**
	 * buffered image to file.<br>
	 * 
	 * @param image
	 *            target image
	 * @param file
	 *            output file
	 * @throws IOException
	 *             if can't write data.
	 */
	public static void write(BufferedImage image, File file) throws IOException {
		// The format name is the file suffix, so "out.png" is written as "png".
		ImageIO.write(image, suffix(file), file);
	}

	/**
	 * get file suffix but "."
	 * 
	 * @param file
	 *            target file.
	 * @return suffix without "." on success, an empty string (i.e. "") if suffix is not exist.
	 */
	public static String suffix(File file) {
		return suffix(file.getName());
	}

	/**
	 * get file suffix but "."
	 * 
	 * @param filename
	 *            target file name.
	 * @return suffix without "." on success, an empty string (i.e. "") if suffix is not exist.
	 */
	public static String suffix(String filename) {
		int limit = filename.lastIndexOf('.');
		// The last dot counts: "a.tar.gz" → "gz". "name." and "name" both give "".
		if (limit >= 0 && limit != filename.length() - 1) {
			return filename.substring(limit + 1);
		} else {
			return "";
		}
	}

	/**
	 * get file body.
	 * 
	 * @param file
	 *            target file.
	 * @return body none the suffix.
	 */
	public static String body(File file) {
		return body(file.getName());
	}

	/**
	 * get file body.
	 * 
	 * @param filename
	 *            target file name.
	 * @return body none the suffix.
	 */
	public static String body(String filename) {
		// The last dot and what follows it are removed: "map.png" → "map". A name without a dot is
		// returned whole.
		int limit = filename.lastIndexOf('.');
		return limit >= 0 ? filename.substring(0, limit) : filename;
	}

	/**
	 * convert a file to unique.<br>
	 * 
	 * if the file exist, like xxxx-n.suffix where n is sequential number.
	 * 
	 * @param f
	 *            target file.
	 * @param override
	 *            if true, the number is appended to the whole file name.
	 * @return unique file.
	 */
	public static File toUnique(File f, boolean override) {
		File temp = f;
		String filename = temp.getName();
		String suffix = "";
		// With override=false the number goes before the suffix ("a.png" → "a-1.png"). With true
		// it goes after the whole name ("a.png-1").
		if (!override) {
			filename = body(f);
			suffix = f.getName().substring(filename.length());
		}
		int suf = 1;
		// The number counts up from 1 until no file has that name. If f does not exist, f itself
		// is returned.
		for (; temp.exists(); suf++) {
			temp = new File(f.getParentFile(), filename + "-" + suf + suffix);
		}
		return temp;
	}

	/**
	 * 入力ファイル名の妥当性を判定します。<br>
	 * 
	 * @param filename
	 *            target directory and filename.
	 * @return true if filePath is valid file path, else false.
	 */
	public static boolean isValidFileName(String filename) {
		boolean result = false;
		String tempDirPath = IRD_HOME + File.separator + "temp";
		File newDir = new File(tempDirPath);
		File tempFile = new File(tempDirPath + File.separator + filename);

		try {
			newDir.mkdirs();
			// A name is judged valid only if the file system actually creates a new file with it.
			// A file that already exists, or any IOException, leaves the result false. The probe
			// file and directory are removed afterwards.
			result = tempFile.createNewFile();
			tempFile.delete();
			newDir.delete();
		} catch (IOException e) {
			// ignore.
			e.printStackTrace();
		}

		return result;
	}

}
