/*
 * Reads a text source, either a local file given by path or File or a URL, into a list of its
 * non-empty lines. read() opens a TextReaderSet on whichever source was given, collects lines
 * until end of input, and closes the reader in every case. getURL reports the source, turning a
 * file into a file: URL.
 */
package jp.go.telrenix.hinetviewer.io;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * ファイルを読み込みます。
 * <p>
 * コンストラクタで{@link java.io.File}または{@link java.net.URL}のいずれかを受け取り、
 * ファイルコンテンツの取得を {@link #read()} にて取得します。
 *
 */
public class TextFileReader {

	private File _file;

	private URL _url;

	public TextFileReader(String path) {
		_file = new File(path);
	}
	
	public TextFileReader(File file) {
		_file = file;
	}
	
	public TextFileReader(URL url) {
		_url = url;
	}
	
	public final List<String> read() throws IOException {
		return read(_file, _url);
	}
	/**
	 * コンストラクタの引数で与えたファイルまたはURLを読み込みます。
	 * 空行は読み飛ばします。
	 *
	 * @return 行のリスト
	 * @throws IOException
	 */
	private List<String> read(File file, URL url) throws IOException {

		TextReaderSet reader = null;

		// Each constructor sets only one of the two fields, so the file is used whenever one was
		// given.
		if (file != null) {
			reader = new TextReaderSet(file);
		} else {
			reader = new TextReaderSet(url);
		}

		List<String> list = new ArrayList<String>();

		String line = "";

		try {
			while (line != null) {
				line = reader.readLine();
				if (line == null) {
					break;
				}
				// 行数0の場合は読み飛ばします
				if (line.length() == 0) {
					// Only zero-length lines are dropped; a line holding just spaces is kept.
					continue;
				}
				list.add(line);
			}
		} catch (IOException ex) {
			// The read error is replaced by one whose message is only the file path or URL text;
			// errors from opening the source happen before this try and pass through unchanged.
			throw new IOException(file != null ? file.getAbsolutePath() : String.valueOf(url));
		} finally {
			reader.close();
		}

		return list;

	}
	/**
	 * ファイルが与えられていればそのURLを、そうでなければ与えたURLを返します。
	 */
	public final URL getURL() {
		if (_file != null) {
			try {
				return _file.toURI().toURL();
			} catch (MalformedURLException ex) {
				return _url;
			}
		} else {
			return _url;
		}
	}
}
