/*
 * Writes coordinate pairs to zahyo.dat in the output folder, one line per element with its two
 * values rounded to three decimals, after one and then two spaces. The folder is made first if it
 * is absent. An IOException while opening or writing closes the file if it was opened and shows a
 * warning dialog instead of propagating.
 */
package jp.go.telrenix.hinetviewer.io;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

import javax.swing.JOptionPane;

import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.calc.interpolate.Zahyo;

/**
 * zahyoをテキスト形式で出力するクラスです.
 */
public class ZahyoTextWriter {

	private static final String SPACE1 = " ";
	private static final String SPACE2 = "  ";

	private Zahyo[] _zahyo;
	private Component _parent;
	private String _ofolder;

	/**
	 * コンストラクタ
	 * @param parent 親コンポーネント
	 * @param ofolder 出力先
	 * @param zahyo zahyo配列
	 */
	public ZahyoTextWriter(Component parent, String ofolder, Zahyo[] zahyo) {
		_zahyo = zahyo;
		_parent = parent;
		_ofolder = ofolder;
	}

	/**
	 * zahyoテキスト形式で再生成して書き込むメソッドです.
	 */
	public final void write() {
		try {
			File folder = new File(_ofolder);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			File zahyoFile = new File(_ofolder + "/" + "zahyo.dat");
			TextWriterSet writer = new TextWriterSet(zahyoFile);

			try {
				for (int i = 0; i < _zahyo.length; i++) {
					StringBuffer buf = new StringBuffer();

					buf.append(SPACE1);
					buf.append(this.scale(_zahyo[i].getP1()));
					buf.append(SPACE2);
					buf.append(this.scale(_zahyo[i].getP2()));
					buf.append(IOConstants.BR);

					writer.write(buf.toString());
				}
			} finally {
				writer.close();
			}

		} catch (IOException e) {
			JOptionPane.showMessageDialog(_parent, Lang.getString("message.failToSaveCoordinateTextFile"),
					Lang.getString("dialog.title.warn"), JOptionPane.WARNING_MESSAGE);
			e.printStackTrace();
		}
	}

	/**
	 * Rounds half-even from the exact binary value of the double: 0.0625, which is exact in
	 * binary, gives "0.062" because the tie goes to the even digit, and 3 gives "3.000".
	 */
	private String scale(double val) {
		return new BigDecimal(val).setScale(3, BigDecimal.ROUND_HALF_EVEN).toString();
	}

}
