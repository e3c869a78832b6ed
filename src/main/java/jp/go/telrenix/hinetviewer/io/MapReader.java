/*
 * Reads binary map polylines into MapData arrays of LatLon points, and can dump them as text.
 */
package jp.go.telrenix.hinetviewer.io;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.go.telrenix.hinetviewer.model.LatLon;
import jp.go.telrenix.hinetviewer.model.MapData;

/**
 * 地図データのバイナリファイルを読み込むクラスです。<br>
 */
public class MapReader extends AbstractBinaryDataReader<MapData[]> {

	/**
	 * データ読み取り処理です。
	 * バイナリファイルから地図データのバイナリを読み取ります。
	 * 
	 * @param is バイナリデータのBufferedInputStream
	 * @return 地図データ
	 * @throws IOException IO例外発生時 
	 */
	@Override
	protected final MapData[] readData(BufferedInputStream is) throws IOException {
		MapData[] md = new MapData[0];
		int mapCnt = readInt(is);
		md = new MapData[mapCnt];
		for (int i = 0; i < md.length; i++) {
			md[i] = new MapData();
			// Each map has a point count followed by that many float pairs; 2 points read 4
			// floats, and pair (j, j+1) becomes LatLon(j, j+1).
			int pointsCnt = readInt(is);
			double[] latlon = readFloats(is, pointsCnt * 2);
			List<LatLon> list = new ArrayList<LatLon>();
			for (int j = 0; j < pointsCnt * 2; j += 2) {
				list.add(new LatLon(latlon[j], latlon[j + 1]));
			}
			md[i].setLatlon(list.toArray(new LatLon[0]));
		}
		return md;
	}

	/**
	 * テキスト出力用の処理です。
	 * 
	 * @param md 地図データ
	 * @throws IOException 書き込みに失敗した場合
	 */
	public final void writeMap(MapData[] md) throws IOException {
		try {
			// The relative name puts the file in the working directory; each map is started by a
			// ">" line, with "\n" separators whatever the platform.
			TextWriterSet twr = new TextWriterSet("japan_new.txt");

			try {
				for (int i = 0; i < md.length; i++) {
					int num = md[i].getLatlon().length;
					twr.write(">\n");
					for (int j = 0; j < num; j++) {
						twr.write(md[i].getLatlon()[j].toString() + "\n");
					}
				}
			} finally {
				twr.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

}
