package jp.go.telrenix.hinetviewer.calc;

import javax.swing.JFrame;

import jp.go.telrenix.hinetviewer.config.DataConfig;
import jp.go.telrenix.hinetviewer.config.Parameter;
import jp.go.telrenix.hinetviewer.io.DivisionDataSetReader;
import jp.go.telrenix.hinetviewer.io.InterpolateDataSetReader;

/**
 * ディビジョンファイルを取り扱う補間処理<br>
 * <br>
 */
public class DivisionCalculator extends Calculator {

	/**
	 * コンストラクタ<br>
	 * <br>
	 *
	 * @param parent 親フレーム
	 * @param calcParam 補間パラメータ
	 */
	public DivisionCalculator(JFrame parent, CalculatorParameter calcParam) {
		super(parent, calcParam);
	}

	/**
	 * データ補間用のDivisionリーダインターフェースを作成
	 *
	 * @return データ補間用のDivisionリーダインターフェース
	 */
	protected final InterpolateDataSetReader createDataSetReader() {
		// The reader uses the same data config and target index that gave this calculator its
		// label and key.
		return new DivisionDataSetReader(getDataConfig(), getTargetIndex());
	}

	/**
	 * 特定の名前の補間パラメータのコレクションを取得
	 *
	 * @return 補間パラメータコレクション
	 */
	protected final Parameter resultLabelParameter() {
		return DataConfig.DIVISION_RESULT_LABEL;
	}

	/**
	 * indout
	 * パラメータ取得
	 *
	 * @return indout パラメータ
	 */
	protected final int getIndout() {
		// This fixed value is passed as indout to createInterpolateParameter in run, together with
		// isDivision().
		return 1;
	}

	/**
	 * ディビジョン計算かどうかを返す
	 * Division計算の場合は常にtrue
	 *
	 * @return isDivision ディビジョン計算かどうか
	 */
	protected final boolean isDivision() {
		return true;
	}

	/**
	 * 物理量の種類のキーのパラメータを取得
	 *
	 * @return キーのパラメータ
	 */
	@Override
	protected Parameter keyParameter() {
		return DataConfig.DIVISION_KEY;
	}
}
