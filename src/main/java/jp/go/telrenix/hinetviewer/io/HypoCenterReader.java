/*
 * Reads a binary hypocenter file as consecutive records of three big-endian floats, one
 * HypoCenterData per record.
 */
package jp.go.telrenix.hinetviewer.io;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.go.telrenix.hinetviewer.calc.HypoCenterData;

/**
 * バイナリ形式の震源データファイルを読み込むクラスです。<br>
 */
public class HypoCenterReader extends AbstractBinaryDataReader<HypoCenterData[]> {

	/**
	 * BufferedInputStreamから震源データのバイナリを読み取ります。<br>
	 * 
	 * @param is バイナリデータのBufferedInputStream
	 * @return 震源データ
	 * @throws IOException IO例外発生時  
	 */
	@Override
	protected final HypoCenterData[] readData(BufferedInputStream is) throws IOException {
		List<HypoCenterData> result = new ArrayList<HypoCenterData>();
		while (true) {
			double[] hypo = readFloats(is, 3);
			// Null appears only at a clean end of stream, so an empty file gives an empty array; a
			// partial record throws EOFException.
			if (hypo == null) {
				return result.toArray(new HypoCenterData[0]);
			}
			result.add(new HypoCenterData(hypo[0], hypo[1], hypo[2]));
		}
	}

}
