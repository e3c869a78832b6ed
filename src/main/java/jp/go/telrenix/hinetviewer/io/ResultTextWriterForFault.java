/*
 * Writes fault calculation results to result.txt in the output folder, one line per result with
 * latitude, longitude, depth and velocity, each preceded by a space and rounded to three decimals.
 * The folder is created first if it is absent. An IOException while opening or writing ends the
 * output, closes the file if it was opened, and shows a warning dialog over the parent component
 * instead of being thrown.
 */
package jp.go.telrenix.hinetviewer.io;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

import javax.swing.JOptionPane;

import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.calc.interpolate.InterpolateResult;

/**
 * 震源断層計算結果をテキスト形式で出力するクラスです.
 */
public class ResultTextWriterForFault {

	private InterpolateResult[] _interpolateResults;
	private Component _parent;
	private String _ofolder;

	/**
	 * コンストラクタ
	 * @param parent 親コンポーネント
	 * @param ofolder 出力先
	 * @param interpolateResults 震源断層計算結果
	 */
	public ResultTextWriterForFault(Component parent, String ofolder, InterpolateResult[] interpolateResults) {
		_interpolateResults = interpolateResults;
		_parent = parent;
		_ofolder = ofolder;
	}

	/**
	 * 震源断層計算結果をテキスト形式で再生成して書き込むメソッドです.
	 */
	public final void write() {
		try {
			File folder = new File(_ofolder);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			File resultFile = new File(_ofolder + "/" + "result.txt");
			TextWriterSet writer = new TextWriterSet(resultFile);

			try {
				for (int i = 0; i < _interpolateResults.length; i++) {
					StringBuffer buf = new StringBuffer();

					buf.append(" ");
					buf.append(this.scale(_interpolateResults[i].getLat()));
					buf.append(" ");
					buf.append(this.scale(_interpolateResults[i].getLon()));
					buf.append(" ");
					buf.append(this.scale(_interpolateResults[i].getDepth()));
					buf.append(" ");
					buf.append(this.scale(_interpolateResults[i].getVel()));
					buf.append(IOConstants.BR);

					writer.write(buf.toString());
				}
			} finally {
				writer.close();
			}

		} catch (IOException e) {
			JOptionPane.showMessageDialog(_parent, Lang.getString("message.failToSaveResultFile"),
					Lang.getString("dialog.title.warn"), JOptionPane.WARNING_MESSAGE);
			e.printStackTrace();
		}
	}

	/**
	 * NaN and infinite values are caught before BigDecimal, which cannot hold them, and both
	 * positive and negative infinity are written as "inf". Finite values are rounded half-even
	 * from the exact binary value, so 1.23456 gives "1.235" and 7 gives "7.000".
	 */
	private String scale(double val) {

		if (Double.isNaN(val))
		{
			return "NaN";
		}
		else if (Double.isInfinite(val))
		{
			return "inf";
		}
		else
		{
			return new BigDecimal(val).setScale(3, BigDecimal.ROUND_HALF_EVEN).toString();
		}
	}

}
