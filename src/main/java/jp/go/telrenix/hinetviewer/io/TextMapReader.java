/*
 * Turns map text into point sequences. Each line with two or more space-separated numbers adds a
 * LatLon to the current sequence, and any line that splits into a single token closes it. A closed
 * sequence with at least one point becomes one MapData in the returned list, so leading or
 * repeated separator lines add nothing. Lines come from TextFileReader.read, which has already
 * dropped empty ones.
 */
package jp.go.telrenix.hinetviewer.io;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.go.telrenix.hinetviewer.model.LatLon;
import jp.go.telrenix.hinetviewer.model.MapData;

/**
 * MapData（地図情報）のテキストを読み取ります。
 *
 */
public class TextMapReader extends TextFileReader {
	/**
	 * コンストラクタです。
	 *
	 * @param path  ファイルパス
	 */
	public TextMapReader(String path) {
		super(path);
	}
	/**
	 * コンストラクタです。
	 *
	 * @param url  URL
	 */
	public TextMapReader(URL url) {
		super(url);
	}
	/**
	 * MapData（地図情報）のリストを返します。
	 *
	 * @return MapDataのリスト
	 * @throws IOException
	 */
	public final List<MapData> readMap() throws IOException {

		Iterator<String> reader = super.read().iterator();

		List<MapData> mapList = new ArrayList<MapData>();

		String line = "";
		String lines[] = null;
		List<LatLon> latlonList = new ArrayList<LatLon>();
		MapData mapData = new MapData();

		while (reader.hasNext()) {

			line = reader.next();

			if (line == null) {
				break;
			}
			if (line.length() == 0) {
				continue;
			}
			
			// The pattern matches runs of one or more spaces. Tabs do not split, and a leading
			// space yields an empty first token, so coordinate lines must begin with the number.
			// Example: "139.7 35.6" gives two tokens, while a line with no space gives one.
			lines = line.split("  *");
			// For point lines the first token is passed as longitude and the second as latitude,
			// matching LatLon's (lon, lat) constructor; any further tokens are ignored.
			if (lines.length == 1) {
				// 区切り行です。蓄積した座標があればMapDataとして追加します
				if (latlonList.size() >= 1) {
					// toArray copies the points, so clearing the list below leaves the stored
					// segment intact.
					mapData.setLatlon(latlonList.toArray(new LatLon[0]));
					mapList.add(mapData);
				}
				// A fresh MapData is needed because the previous one is already held in mapList.
				mapData = new MapData();
				latlonList.clear();
			} else {
				// コンテンツを取得します
				latlonList.add(new LatLon(Double.parseDouble(lines[0]), Double.parseDouble(lines[1])));
			}
		}
		// 最後の区切り行の後に残った座標もMapDataとして追加します
		if (latlonList.size() >= 1) {
			// A final sequence with no separator line after it would otherwise be lost.
			mapData.setLatlon(latlonList.toArray(new LatLon[0]));
			mapList.add(mapData);
		}
		return mapList;
	}
}
