/*
 * Reads the interpolation dataset for the configured target by passing its index straight to the
 * inherited physical amount reader and wrapping the result in a one-element array, with no extra
 * grid data attached.
 */
package jp.go.telrenix.hinetviewer.io;

import java.io.IOException;

import jp.go.telrenix.hinetviewer.calc.interpolate.InterporateDataSet;
import jp.go.telrenix.hinetviewer.config.DataConfig;

/**
 * 観測点・網・計器の組み合わせで指定される物理量のチャンネルごとの
 * 補間計算用のデータセットを読み出します.
 * 
 */
public class PhysicalAmountDataSetReader extends InterpolateDataSetReader {

	/**
	 * コンストラクタ
	 * @param dataConfig 内部log読み出し設定
	 * @param target 読み出し対象
	 */
	public PhysicalAmountDataSetReader(DataConfig dataConfig, Integer target) {
		super(dataConfig, target);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final InterporateDataSet[] read() throws IOException {
		return new InterporateDataSet[] {readPhysicalAmount(getTargetIndex())};
	}

}
