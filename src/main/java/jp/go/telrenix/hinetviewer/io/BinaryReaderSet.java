package jp.go.telrenix.hinetviewer.io;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * FileInputStreamを拡張させるためのラッパークラスです。<br>
 */
public class BinaryReaderSet {

	/**ファイル*/
	private File _file;

	/**FileInputStream*/
	private FileInputStream _fis;

	/**
	 * BinaryReaderのコンストラクタ。<br>
	 * 
	 * @param file 入力ファイルの名前
	 * @throws FileNotFoundException ファイルが見つからない場合
	 */
	public BinaryReaderSet(String file) throws FileNotFoundException {
		// The path form builds a File and shares initialize with the File form.
		_file = new File(file);
		initialize(_file);
	}

	/**
	 * BinaryReaderのコンストラクタ。<br>
	 * 
	 * @param file 入力ファイル
	 * @throws FileNotFoundException ファイルが見つからない場合
	 */
	public BinaryReaderSet(File file) throws FileNotFoundException {
		initialize(file);
	}

	/**
	 * 初期化処理です。<br>
	 * 
	 * @param file ファイル
	 * @throws FileNotFoundException ファイルが見つからない場合
	 */
	private void initialize(File file) throws FileNotFoundException {
		_file = file;
		try {
			_fis = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			// The message is only the name, without the directory.
			throw new FileNotFoundException(file.getName());
		}
		// The buffered stream wraps _fis, and readers use it through getBufferedInputStream.
		_bis = new BufferedInputStream(_fis);
	}

	/**
	 * ストリームを閉じます。<br>
	 * 
	 */
	public final void close() {
		try {
			// The buffered stream is closed first because it sits on top of _fis. Any IOException
			// from either close is discarded.
			_bis.close();
			_fis.close();
		} catch (IOException e) {
			//握りつぶし
		}
	}

	/**BufferedInputStream*/
	private BufferedInputStream _bis;

	/**
	 * BufferedInputStreamを返します。<br>
	 * 
	 * @return BufferedInputStream
	 */
	public final BufferedInputStream getBufferedInputStream() {
		return _bis;
	}

}
