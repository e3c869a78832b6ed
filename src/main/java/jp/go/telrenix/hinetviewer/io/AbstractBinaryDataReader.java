package jp.go.telrenix.hinetviewer.io;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.nio.ByteBuffer;

/**
 * バイナリファイル読み取り処理の抽象クラスです。<br>
 */
public abstract class AbstractBinaryDataReader<T> {

	/**
	 * BufferedInputStreamから4バイト読み取り、intとして返します。<br>
	 * 
	 * @param is BufferedInputStream
	 * @return intの値
	 * @throws IOException IO例外発生時 
	 */
	public final int readInt(BufferedInputStream is) throws IOException {
		// The file is big-endian: ByteBuffer defaults to BIG_ENDIAN, so bytes 00 00 01 00 give
		// 256. readFully waits for all four bytes and throws EOFException if the stream ends first.
		byte[] intbytes = new byte[4];
		new DataInputStream(is).readFully(intbytes);
		return bytes2int(intbytes);
	}

	/**
	 * BufferedInputStreamから指定のバイト数分、4バイトずつfloatとして読み取り、doubleの配列で返します。<br>
	 * 
	 * @param is BufferedInputStream
	 * @param cnt 読み取り回数
	 * @return doubleの配列。ファイルの読み込みに失敗した場合null
	 * @throws IOException IO例外発生時 
	 */
	public final double[] readFloats(BufferedInputStream is, int cnt) throws IOException {
		// Every value takes 4 bytes, so cnt = 3 reads 12 bytes.
		byte[] floatBytes = new byte[4 * cnt];
		// Null is returned only when the stream is already at its end before the first byte. A read
		// may return fewer bytes, so the rest is read until the array is full (EOFException if the
		// stream ends first).
		int len = is.read(floatBytes);
		if (len == -1) {
			return null;
		}
		new DataInputStream(is).readFully(floatBytes, len, floatBytes.length - len);
		return floatBytes2double(floatBytes);
	}

	/**
	 * 4バイトをintの値に変換します。<br>
	 * 
	 * @param bytes 4バイトのバイト配列
	 * @return intの値
	 */
	private int bytes2int(byte[] bytes) {
		// A fresh buffer starts big-endian, which fixes the byte order of every int in the formats
		// read by subclasses.
		ByteBuffer buff = ByteBuffer.allocate(4);
		buff.put(bytes);
		return buff.getInt(0);
	}

	/**
	 * バイト配列をdoubleの配列に変換します。<br>
	 * 
	 * @param bytes バイト配列
	 * @return doubleの配列
	 */
	private double[] floatBytes2double(byte[] bytes) {
		int cnt = bytes.length / 4;
		ByteBuffer buff = ByteBuffer.allocate(bytes.length);
		buff.put(bytes);
		int pos = 0;
		double[] dValue = new double[cnt];
		// Each 4-byte float is widened to double. For 12 bytes, the floats are read at offsets 0,
		// 4 and 8 into dValue[0..2].
		for (int i = 0; i < bytes.length; i += 4) {
			dValue[pos] = buff.getFloat(i);
			pos++;
		}
		return dValue;
	}

	/**
	 * URLのバイナリデータファイルを読み込み、処理を行います。<br>
	 * 
	 * @param url バイナリファイルのURL
	 * @return 読み取り結果のオブジェクト
	 * @throws IOException 読み取りに失敗した場合
	 */
	public final T read(URL url) throws IOException {
		// The finally block closes the stream on both success and failure, so readData must not
		// keep it.
		BufferedInputStream is = new BufferedInputStream(url.openStream());
		try {
			return readData(is);

		} catch (FileNotFoundException e) {
			throw new FileNotFoundException(url.toString());

		} catch (IOException e) {
			e.printStackTrace();
			throw new IOException(url.toString());

		} finally {
			is.close();
		}
	}

	/**
	 * パス指定のバイナリデータファイルを読み込み、処理を行います。<br>
	 * 
	 * @param file バイナリファイルパス
	 * @return 読み取り結果のオブジェクト
	 * @throws IOException 読み取りに失敗した場合
	 */
	public final T read(String file) throws IOException {
		// If the file is missing, the constructor throws before the try block. That exception
		// carries only the file name, not the full path.
		BinaryReaderSet brs = new BinaryReaderSet(file);
		BufferedInputStream is = brs.getBufferedInputStream();
		try {
			return readData(is);

		} catch (FileNotFoundException e) {
			throw new FileNotFoundException(file);

		} catch (IOException e) {
			e.printStackTrace();
			throw new IOException(file);

		} finally {
			brs.close();
		}
	}

	/**
	 * バイナリデータから順次読み取り、処理を行います。<br>
	 * 
	 * @param is バイナリファイルのBufferedInputStream
	 * @return 読み取り結果のオブジェクト
	 * @throws IOException 読み取りに失敗した場合
	 */
	protected abstract T readData(BufferedInputStream is) throws IOException;

}
