/*
 * Writes a fault plane's four corner points and three input values to fault_info.txt in a given
 * output folder. Each corner gets its own line, with coordinates rounded to three decimals. Depth,
 * angle and width from the calculator parameters follow, one per line. An IOException is not
 * thrown on; it shows a warning dialog over the parent component.
 */
package jp.go.telrenix.hinetviewer.io;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

import javax.swing.JOptionPane;

import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.calc.CalculatorParameter;
import jp.go.telrenix.hinetviewer.calc.fault.FaultPlane;
import jp.go.telrenix.hinetviewer.calc.fault.Point3D;

/**
 * 断層面情報を出力するためのクラスです。
 */
public class FaultInfoTextWriter {

	/** スペース1個*/
	private static final String SPACE1 = " ";

	/** スペース2個*/
	private static final String SPACE2 = "  ";

	/** スペース3個*/
	private static final String SPACE3 = "   ";

	/**計算パラメーター*/
	private CalculatorParameter _calcParam;

	/**親コンポーネント*/
	private Component _parent;

	/**出力フォルダ名*/
	private String _ofolder;

	/**断層面*/
	private FaultPlane _faultPlane;

	/**
	 * コンストラクタです。
	 *
	 * @param parent 親コンポーネント
	 * @param ofolder 出力フォルダ名
	 * @param calcParam 計算パラメーター
	 * @param faultPlane 断層面
	 */
	public FaultInfoTextWriter(Component parent, String ofolder, CalculatorParameter calcParam, FaultPlane faultPlane) {
		_calcParam = calcParam;
		_parent = parent;
		_ofolder = ofolder;
		_faultPlane = faultPlane;
	}

	/**
	 * 断層面データを出力します。
	 */
	public final void write() {

		try {
			Point3D p1 = _faultPlane.getP1();
			Point3D p2 = _faultPlane.getP2();
			Point3D p3 = _faultPlane.getP3();
			Point3D p4 = _faultPlane.getP4();


			File ofolder = new File(_ofolder);
			// The folder is created with any missing parents before the file is opened in it.
			if (!ofolder.exists()) {
				ofolder.mkdirs();
			}

			File outputFile = new File(_ofolder + "/fault_info.txt");
			TextWriterSet tw = new TextWriterSet(outputFile);


			StringBuffer sb = new StringBuffer();
			// Each point line is one space, X, two spaces, Y, two spaces, Z, three trailing
			// spaces, then the platform line separator.
			sb.append(SPACE1);
			sb.append(scale(p1.getX()));
			sb.append(SPACE2);
			sb.append(scale(p1.getY()));
			sb.append(SPACE2);
			sb.append(scale(p1.getZ()));
			sb.append(SPACE3);
			sb.append(IOConstants.BR);

			sb.append(SPACE1);
			sb.append(scale(p2.getX()));
			sb.append(SPACE2);
			sb.append(scale(p2.getY()));
			sb.append(SPACE2);
			sb.append(scale(p2.getZ()));
			sb.append(SPACE3);
			sb.append(IOConstants.BR);

			sb.append(SPACE1);
			sb.append(scale(p3.getX()));
			sb.append(SPACE2);
			sb.append(scale(p3.getY()));
			sb.append(SPACE2);
			sb.append(scale(p3.getZ()));
			sb.append(SPACE3);
			sb.append(IOConstants.BR);

			sb.append(SPACE1);
			sb.append(scale(p4.getX()));
			sb.append(SPACE2);
			sb.append(scale(p4.getY()));
			sb.append(SPACE2);
			sb.append(scale(p4.getZ()));
			sb.append(SPACE3);
			sb.append(IOConstants.BR);


			// 分布生成条件
			sb.append(SPACE1);
			// 基準深さ：
			sb.append(_calcParam.getInputValue().getFaultDepth());
			sb.append(IOConstants.BR);

			sb.append(SPACE1);
			// 傾斜角度：
			sb.append(_calcParam.getInputValue().getFaultAngle());
			sb.append(IOConstants.BR);

			sb.append(SPACE1);
			// 幅：
			sb.append(_calcParam.getInputValue().getFaultWidth());
			sb.append(IOConstants.BR);


			// The writer is closed even when writing fails; the exception then reaches the outer
			// catch.
			try {
				tw.write(sb.toString());
			} finally {
				tw.close();
			}
		} catch (IOException e) {
            // Only the dialog and a stack trace report the failure, so callers cannot tell that
            // the file was not written.
            JOptionPane.showMessageDialog(_parent, Lang.getString("message.failToSaveCoordinateTextFile"), Lang.getString("dialog.title.warn"), JOptionPane.WARNING_MESSAGE);

			e.printStackTrace();
		}
	}

	/**
	 * 小数点第3位までの文字列に変換します。
	 * 
	 * @param val 変換元数値
	 * @return 変換後数値
	 */
	private String scale(double val) {
		// new BigDecimal(double) takes the exact binary value, which is then rounded half-even to
		// three places: 1.5 gives "1.500", -0.25 gives "-0.250", 0 gives "0.000".
		BigDecimal bd = new BigDecimal(val);
		bd = bd.setScale(3, BigDecimal.ROUND_HALF_EVEN);
		return bd.toString();
	}

}
