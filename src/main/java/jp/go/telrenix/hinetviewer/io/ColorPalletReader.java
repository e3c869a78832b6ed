/*
 * Reads a text color-palette file into a ColorPallet of gradient sections plus optional
 * background, foreground and NaN colors. Lines are taken from the TextFileReader base class,
 * filtered by their first character, and split on runs of spaces or tabs. Each kept line becomes
 * ColorPalletData through createColorPalletData. The file name kept here becomes the palette's
 * name.
 */
package jp.go.telrenix.hinetviewer.io;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.go.telrenix.hinetviewer.model.ColorPallet;
import jp.go.telrenix.hinetviewer.model.ColorPalletData;
import jp.go.telrenix.hinetviewer.model.ColorPalletSection;

/**
 * カラーパレットファイル読み取り処理のクラスです。<br>
 * ex) C:/Program Files/Common Files/Ai Users Library/Patterns/ArcView Image Data Sets/pallette/blue_red
 */
public class ColorPalletReader extends TextFileReader {

	/**ファイル名*/
	private String _fileName;

	/**
	 * ColorPalletReaderのコンストラクタ。<br>
	 * 
	 * @param fileName カラーパレットファイルのファイル名
	 */
	public ColorPalletReader(String fileName) {
		super(fileName);
		_fileName = fileName;
	}

	/**
	 * ColorPalletReaderのコンストラクタ。<br>
	 * 
	 * @param file カラーパレットファイル
	 */
	public ColorPalletReader(File file) {
		super(file);
		_fileName = file.getName();
	}

	/**
	 * Patternファイルのカラーパレットを読込みます。<br>
	 * 
	 * パターンファイルは以下の４つ組オーダーで構成されています。<br>
	 * パー センテージ／Red／Green／Blue
	 * （パーセンテージ=0～100（%）、Redカラー=0～255、Greenカラー=0～255、Blueカラー=0～255）
	 * ex）38 10 15 245
	 * * 0から始まり100で終わる順番にステップ間の値をパーセンテージとして指定します。
	 * * カラー値は、0～255 の範囲で指定します。例えば、一番上の行で 100 255 0 0 と指定した場合、最も高いデータ値に対して赤の色が付けられます。
	 *
	 * - リストは最小から最大の順で並べなければなりません。
	 * - パターン値が、「－9999」は透過として扱われ、そのようなデータ値として表示されます。
	 * - リストで、2つの点を一定のパーセンテージとして指定した場合、2番目の点のカラーのみが使用されます。これは、現在のところ、連続的な色合いはサポートされていないためです。
	 * - パターンリスト内のパーセンテージは、データ値ではありません。要求するデータ値のパーセンテージを反映した色合いとして表示されます。
	 *
	 *  ###
	 *  B/background/0/0/255
	 *  F/foreground/0/255/0
	 *  N/not_an_number/225/225/0
	 *  -9999/Land and no data/145 180 40 115
	 *  -%	/...	%	r	g	b
	 *
	 * 
	 * @return パターンファイルのカラーパレット
	 * @throws IOException 読み取りに失敗した場合
	 */
	public final ColorPallet readPallet() throws IOException {
		List<ColorPalletSection> cpsList = new ArrayList<ColorPalletSection>();
		ColorPalletData background = null;
		ColorPalletData foreground = null;
		ColorPalletData nan = null;
		String shortestValue = "";

		// A null entry ends the scan, so any lines after it are ignored.
		for (String d : super.read()) {
			if (d == null) {
				break;
			}

			if (d.startsWith("#")) {
				continue;

			} else if (!d.matches("^[-BFN0-9.].*")) {
				continue;

			} else {
				String[] parameters = d.split("[\t ][\t ]*");
				if (parameters[0].matches("^[-0-9.].*")) {

					ColorPalletData d1 = createColorPalletData(ColorPalletData.Type.NORMAL, parameters);
					// A normal line needs at least eight fields, or this indexing throws: "38 10
					// 15 245 25 25 20 250" gives a start of 38 with RGB 10/15/245 and an end of 25
					// with RGB 25/20/250; fields after the eighth are ignored.
					ColorPalletData d2 = createColorPalletData(
							ColorPalletData.Type.NORMAL, new String[] {parameters[4], parameters[5], parameters[6], parameters[7]});
					cpsList.add(new ColorPalletSection(d1, d2));

				} else if (parameters[0].matches("^B")) {
					background = createColorPalletData(ColorPalletData.Type.BACKGROUND, parameters);

				} else if (parameters[0].matches("^F")) {
					foreground = createColorPalletData(ColorPalletData.Type.FOREGROUND, parameters);

				} else if (parameters[0].matches("^N")) {
					nan = createColorPalletData(ColorPalletData.Type.NAN, parameters);
				}
			}
		}

		// Sections keep the order of their lines in the file.
		ColorPalletSection[] sections = cpsList.toArray(new ColorPalletSection[0]);
		return new ColorPallet(_fileName, sections, background, foreground, nan);
	}

	/**
	 * カラーパレットのパラメーターから、ColorPalletDataを作成します。<br>
	 *
	 * リストは、階調値／Red／Green／Blueの順で指定します。
	 * 例）階調値の始値／赤／緑／青 階調値の終値／赤／緑／青
	 *          38   10  15 245    25  25  20 250
	 *
	 * カラーパレットのグラデーション間にカラーを入れる場合は、階調値の終値？赤？緑？青を入れる
	 * 					38   10  15 245    25  25  20 250  30 0 0 0
	 *
	 * @param type カラーパレットの種類(通常 or 背景色 or 前景色 or NaN)
	 * @param parameters カラーパレットのパラメータ
	 * @return ColorPalletData
	 */
	private ColorPalletData createColorPalletData(ColorPalletData.Type type, String[] parameters) {
		double gradient = Double.NaN;
		// A first field such as "B" leaves the gradient as NaN; "-9999" or "38.5" are parsed.
		// Fields 1 to 3 must be integers, or parseInt throws.
		if (parameters[0].matches("[-.0-9][.0-9]*")) {
			gradient = Double.parseDouble(parameters[0]);
		}
		int r = Integer.parseInt(parameters[1]);
		int g = Integer.parseInt(parameters[2]);
		int b = Integer.parseInt(parameters[3]);

		return new ColorPalletData(type, gradient, r, g, b);
	}

}
