package jp.go.telrenix.hinetviewer.io;

import java.io.File;
import java.io.IOException;

/**
 * テキストファイルを書き込むクラスです.
 * 
 */
public class TextFileWriter {

	private File _file;

	/**
	 * コンストラクタ
	 * @param path 書き込み先パス
	 */
	public TextFileWriter(String path) {
		_file = new File(path);
	}

	/**
	 * コンストラクタ
	 * @param file 書き込み先のFileオブジェクト
	 */
	public TextFileWriter(File file) {
		_file = file;
	}

	/**
	 * テキストを書き込みして閉じるメソッドです.
	 * @param text 書き込み文字列
	 * @throws IOException 
	 */
	public final void writeAndClose(String text) throws IOException {

		// The file is opened before the try, so an open failure throws with nothing to close. Once
		// it is open, finally closes it even when the write fails.
		TextWriterSet writer = new TextWriterSet(_file);
		try {
			writer.write(text);
		} catch (IOException e) {
			throw e;
		} finally {
			writer.close();
		}
	}

}
