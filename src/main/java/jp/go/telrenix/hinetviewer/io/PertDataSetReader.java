/*
 * Reads the dataset of the parameter named by the target's PERT velocity key, attaches grid data
 * read from the configured PERT file, and returns it as the only element of an array.
 */
package jp.go.telrenix.hinetviewer.io;

import java.io.IOException;

import jp.go.telrenix.hinetviewer.calc.interpolate.InterporateDataSet;
import jp.go.telrenix.hinetviewer.config.DataConfig;
import jp.go.telrenix.hinetviewer.model.PhysicalAmountData;

/**
 * PERT形式のデータセットの読み出し処理です.
 *
 */
public class PertDataSetReader extends InterpolateDataSetReader {

	/**
	 * コンストラクタ
	 * @param dataConfig 内部log読み出し設定
	 * @param target 読み出し対象
	 */
	public PertDataSetReader(DataConfig dataConfig, Integer target) {
		super(dataConfig, target);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final InterporateDataSet[] read() throws IOException {
		String key = getDataConfig().stringValue(getTargetIndex(), DataConfig.PERT_VELOCITY_DATA);

		// The key is mapped to its parameter index, so the dataset comes from that parameter
		// rather than from the target index itself.
		InterporateDataSet dataset = readPhysicalAmount(getDataConfig().getKeyParameterOf(key).getIndex());

		PhysicalAmountData[] ppd = (new PhysicalAmountReader()).read(getDataConfig().urlValue(getTargetIndex(), DataConfig.PERT_FILE, getDataDir()));
		dataset.setPpdata(ppd);

		return new InterporateDataSet[] {dataset};
	}

}
