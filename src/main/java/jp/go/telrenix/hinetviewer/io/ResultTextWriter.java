package jp.go.telrenix.hinetviewer.io;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

import javax.swing.JOptionPane;

import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.calc.interpolate.InterpolateResult;

/**
 * 補間計算結果をテキスト形式で出力するクラスです.
 */
public class ResultTextWriter {

	private static final String SPACE1 = " ";
	private static final String SPACE2 = "  ";
	private static final String SPACE3 = "   ";

	private InterpolateResult[] _interpolateResults;
	private Component _parent;
	private String _ofolder;

	/**
	 * コンストラクタ
	 * @param parent 親コンポーネント
	 * @param ofolder 出力先
	 * @param interpolateResults 補間演算結果
	 */
	public ResultTextWriter(Component parent, String ofolder, InterpolateResult[] interpolateResults) {
		_interpolateResults = interpolateResults;
		_parent = parent;
		_ofolder = ofolder;
	}

	/**
	 * 補間演算結果をテキスト形式で再生成して書き込むメソッドです.
	 */
	public final void write() {
		try {
			File folder = new File(_ofolder);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			// FileWriter replaces any existing result.txt.
			File resultFile = new File(_ofolder + "/" + "result.txt");
			TextWriterSet writer = new TextWriterSet(resultFile);

			try {
				for (int i = 0; i < _interpolateResults.length; i++) {
					StringBuffer buf = new StringBuffer();

					// Each line is x, y and velocity, after one, two and three spaces. Changing these
					// widths changes the file layout.
					buf.append(SPACE1);
					buf.append(this.scale(_interpolateResults[i].getXdrc()));
					buf.append(SPACE2);
					buf.append(this.scale(_interpolateResults[i].getYdrc()));
					buf.append(SPACE3);
					buf.append(this.scale(_interpolateResults[i].getVel()));
					buf.append(IOConstants.BR);

					writer.write(buf.toString());
				}
			} finally {
				writer.close();
			}

		} catch (IOException e) {
			// Failures are shown in a dialog instead of thrown, so the caller never sees an error.
			JOptionPane.showMessageDialog(_parent, Lang.getString("message.failToSaveResultFile"),
					Lang.getString("dialog.title.warn"), JOptionPane.WARNING_MESSAGE);
			e.printStackTrace();
		}
	}

	private String scale(double val) {
		// new BigDecimal(double) takes the exact binary value. So 1.2345, stored just below
		// 1.2345, gives "1.234", and 2.5 gives "2.500". BigDecimal cannot hold NaN or infinity, so a
		// point without a value is written as "NaN" and an infinite one as "Infinity" or "-Infinity".
		if (!Double.isFinite(val)) {
			return String.valueOf(val);
		}
		return new BigDecimal(val).setScale(3, BigDecimal.ROUND_HALF_EVEN).toString();
	}

}
