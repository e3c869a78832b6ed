/*
 * Parses a binary discontinuity-surface file into one BoundaryData per surface, using the base
 * class's big-endian int and float reads.
 */
package jp.go.telrenix.hinetviewer.io;

import java.io.BufferedInputStream;
import java.io.IOException;

import jp.go.telrenix.hinetviewer.model.BoundaryData;

/**
 * バイナリ形式の不連続面データを読み込むクラスです。<br>
 */
public class BoundaryReader extends AbstractBinaryDataReader<BoundaryData[]> {

	/**
	 * BufferedInputStreamから不連続面データのバイナリを読み取ります。<br>
	 * 
	 * @param is バイナリデータのBufferedInputStream
	 * @return 不連続面データ
	 * @throws IOException IO例外発生時 
	 */
	@Override
	protected final BoundaryData[] readData(BufferedInputStream is) throws IOException {
		BoundaryData[] bd = new BoundaryData[0];
		// The leading int is the surface count; each surface then has a latitude count, a
		// longitude count, those many grid floats and lat×lon depths, so counts 3 and 4 take
		// 3+4+12 floats.
		int boundaryCnt = readInt(is);
		bd = new BoundaryData[boundaryCnt];
		for (int i = 0; i < bd.length; i++) {
			bd[i] = new BoundaryData();
			bd[i].setBoundaryCnt(boundaryCnt);
			bd[i].setLatGridCnt(readInt(is));
			bd[i].setLonGridCnt(readInt(is));
			bd[i].setLatGridValue(readFloats(is, bd[i].getLatGridCnt()));
			bd[i].setLonGridValue(readFloats(is, bd[i].getLonGridCnt()));
			bd[i].setDepth(readFloats(is, bd[i].getLatGridCnt() * bd[i].getLonGridCnt()));
		}
		return bd;
	}

}
