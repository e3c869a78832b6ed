package jp.go.telrenix.hinetviewer.io;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import jp.go.telrenix.hinetviewer.calc.mecanism.MechanismInfo;

/**
 * テキストファイルを書き込むクラスです.
 * ファイルを開いてFileWriter <br>
 * BufferedWriterをセットで保持します. <br>
 * 
 */
public class TextWriterSet {

	private File _file;
	private FileWriter _fw;
	private BufferedWriter _bw;

	/**
	 * コンストラクタ
	 * @param path 書き込み先パス
	 * @throws IOException 
	 */
	public TextWriterSet(String path) throws IOException {
		_file = new File(path);
		_fw = new FileWriter(_file);
		_bw = new BufferedWriter(_fw);
	}

	/**
	 * コンストラクタ
	 * @param file 書き込み先のFileオブジェクト
	 * @throws IOException 
	 */
	public TextWriterSet(File file) throws IOException {
		_file = file;
		_fw = new FileWriter(file);
		_bw = new BufferedWriter(_fw);
	}

	/**
	 * ストリームを閉じるメソッドです.
	 * @throws IOException 
	 */
	public final void close() throws IOException {
		// Closing the BufferedWriter flushes it and also closes the FileWriter, so the second
		// close has no further effect.
		_bw.close();
		_fw.close();
	}

	/**
	 * 文字列を書き込むメソッドです.
	 * @param text 書き込み文字列
	 * @throws IOException 
	 */
	public final void write(String text) throws IOException {
		// Text stays buffered until close. Without close the file may be left incomplete.
		_bw.write(text);
	}

	/**
	 * テキストを書き込むメソッドです.
	 * @param mi MechanismInfo
	 * @throws IOException 
	 */
	public final void write(MechanismInfo mi) throws IOException {
		// Fields are written longitude first, then latitude, in the order of the seven-value
		// write.
		write(
				mi.getLon(),
				mi.getLat(),
				mi.getDepth(),
				mi.getStrike(),
				mi.getDip(),
				mi.getRake(),
				mi.getMug());
	}

	/**
	 * テキストを書き込むメソッドです.
	 * @param lon 経度
	 * @param lat 緯度
	 * @param depth 深さ 
	 * @param strike 走向 
	 * @param dip 傾斜
	 * @param rake すべり角
	 * @param mug mug
	 * @throws IOException 
	 */
	public final void write(double lon, double lat, double depth, double strike, double dip, double rake, double mug) throws IOException {
		// Uses Double's default formatting, not a fixed scale, and always ends the line with "\n"
		// whatever the platform.
		_bw.write(lon + " " + lat + " " + depth + " " + strike + " " + dip + " " + rake + " " + mug + "\n");
	}

}
