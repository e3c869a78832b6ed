/*
 * Puts one BufferedReader in front of either a local file or a URL stream. The path and File
 * constructors build it over a FileReader, and the URL constructor over an InputStreamReader on
 * the opened stream; both use the platform default charset. Each constructor sets only one of _fr
 * or _in. Callers read with readLine and must call close when done.
 */
package jp.go.telrenix.hinetviewer.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * テキストファイル読み込み系をラップします。
 */
public class TextReaderSet {

	private File _file;

	private FileReader _fr;
	
	private InputStreamReader _in;

	private BufferedReader _br;

	/**
	 * コンストラクタです。
	 * 
	 * @param path  ファイルパス
	 * @throws FileNotFoundException 
	 */
	public TextReaderSet(String path) throws FileNotFoundException {
		_file = new File(path);
		_fr = new FileReader(_file);
		_br = new BufferedReader(_fr);
	}
	/**
	 * コンストラクタです。
	 *
	 * @param  file  ファイルオブジェクト
	 * @throws IOException 
	 */
	public TextReaderSet(File file) throws IOException {

		_file = file;

		try {
			
			_fr = new FileReader(file);
			
		} catch (FileNotFoundException ex) {
			
			// Rethrows with the absolute path as the message, so the caller can tell which file
			// could not be opened.
			throw new FileNotFoundException(file.getAbsolutePath());
			
		}

		_br = new BufferedReader(_fr);

	}
	/**
	 * コンストラクタです。
	 *
	 * @param  url  ファイルURL
	 * @throws IOException 
	 */
	public TextReaderSet(URL url) throws IOException {

		// The stream is opened here, so connection or access errors surface from the constructor
		// rather than from readLine.
		_in = new InputStreamReader(url.openStream());

		_br = new BufferedReader(_in);

	}
    /**
     * テキストの次の行を読み取ります。
     * BufferedReader#readLineをラップしています。
     *
     * @return  次の行のコンテンツ
     * @throws IOException
     */
	public final String readLine() throws IOException {
		return _br.readLine();
	}
	/**
	 * リソースを解放します。
	 * 
	 * @throws IOException
	 */
	public final void close() throws IOException {
		
		// Closing the BufferedReader also closes the reader it wraps, so the closes below act on
		// an already-closed reader.
		_br.close();

		if (_fr != null) {
			_fr.close();
		}

		if (_in != null) {
			_in.close();
		}
		
	}
	/**
	 * BufferedReaderのオブジェクトを返します。
	 *
	 * @return BufferedReader
	 */
	public final BufferedReader getBufferedReader() {
		// Reads made through the returned reader share their position with readLine.
		return _br;
	}

}
