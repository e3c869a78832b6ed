/*
 * Decodes a binary stream of gridded records: an int record count, then for each record three grid
 * sizes, followed by the latitude, longitude and depth grid values, and then a value block.
 */
package jp.go.telrenix.hinetviewer.io;

import java.io.BufferedInputStream;
import java.io.IOException;

import jp.go.telrenix.hinetviewer.model.PhysicalAmountData;

/**
 * 観測点・網・計器の物理量計算用バイナリデータの読み出しを行います.
 * 
 */
public class PhysicalAmountReader extends AbstractBinaryDataReader<PhysicalAmountData[]> {

	@Override
	public final PhysicalAmountData[] readData(BufferedInputStream bis) throws IOException {
		PhysicalAmountData[] ppd = new PhysicalAmountData[0];

		int cnt = readInt(bis);
		ppd = new PhysicalAmountData[cnt];

		for (int i = 0; i < ppd.length; i++) {
			ppd[i] = new PhysicalAmountData();
			ppd[i].setLatGridCnt(readInt(bis));
			ppd[i].setLonGridCnt(readInt(bis));
			ppd[i].setDepGridCnt(readInt(bis));

			ppd[i].setLatGridVal(readFloats(bis, ppd[i].getLatGridCnt()));
			ppd[i].setLonGridVal(readFloats(bis, ppd[i].getLonGridCnt()));
			ppd[i].setDepGridVal(readFloats(bis, ppd[i].getDepGridCnt()));
			// The value block holds one float per grid point, which is the product of the three
			// sizes; a 2 by 3 by 4 grid reads 24 floats.
			ppd[i].setValue(readFloats(bis, ppd[i].getLatGridCnt() * ppd[i].getLonGridCnt() * ppd[i].getDepGridCnt()));
		}

		return ppd;
	}
}
