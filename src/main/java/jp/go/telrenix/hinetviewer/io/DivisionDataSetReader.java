/*
 * Loads the two physical-amount data sets whose ratio is configured for one target, the numerator
 * first and the denominator second. The constructor resolves both data indexes from the target's
 * division setting. read() then loads the numerator through the base class and builds the
 * denominator on the same boundary data.
 */
package jp.go.telrenix.hinetviewer.io;

import java.io.IOException;

import jp.go.telrenix.hinetviewer.calc.interpolate.InterporateDataSet;
import jp.go.telrenix.hinetviewer.config.DataConfig;
import jp.go.telrenix.hinetviewer.model.BoundaryData;

/**
 * 計算指定がUseing_PSvelocity-Svelocity_Pvelocity_SvelocityとなっているファイルのReaderクラスです。<br>
 */
public class DivisionDataSetReader extends InterpolateDataSetReader {

	/** 分子のデータ種別インデックス */
	private Integer _dataIdx1;

	/** 分母のデータ種別インデックス */
	private Integer _dataIdx2;

	/**
	 * DivisionDataSetReaderのコンストラクタ。<br>
	 * 
	 * @param dconfig 計算指定情報
	 * @param index ターゲットインデックス
	 */
	public DivisionDataSetReader(DataConfig dconfig, Integer index) {
		super(dconfig, index);
		// The division value must contain a '/', as in "A/B"; names[0] is the numerator key and
		// names[1] the denominator key, and without a second part this indexing throws.
		String[] names = getDataConfig().stringValue(getTargetIndex().intValue(), DataConfig.DIVISION).split("/");
		_dataIdx1 = dconfig.getKeyParameterOf(names[0]).getIndex();
		_dataIdx2 = dconfig.getKeyParameterOf(names[1]).getIndex();
	}

	/**
	 * 計算に必要なデータを取得します。
	 * 
	 * @return InterporateDataSetの配列
	 */
	@Override
	public final InterporateDataSet[] read() throws IOException {
		PhysicalAmountReader physicalAmountReader = new PhysicalAmountReader();
		String resolutionFile = getDataConfig().stringValue(_dataIdx2.intValue(), DataConfig.DATA_RESOLUTION_FILE);

		InterporateDataSet set1;
		set1 = readPhysicalAmount(_dataIdx1);
		BoundaryData[] bd = set1.getBoundaries();

		InterporateDataSet set2 = new InterporateDataSet();
		// Reusing the numerator's boundaries avoids a second readBoundary, which
		// readPhysicalAmount would do again. The resolution file is read only when it is
		// configured with a non-empty name.
		set2.setBoundaries(bd);
		set2.setVpdata(physicalAmountReader.read(getDataConfig().urlValue(_dataIdx2, DataConfig.DATA_FILE, getDataDir())));
		if (resolutionFile != null && resolutionFile.length() > 0) {
		set2.setCpdata(physicalAmountReader.read(getDataConfig().urlValue(_dataIdx2, DataConfig.DATA_RESOLUTION_FILE, getDataDir())));
		}

		return new InterporateDataSet[] {set1, set2};
	}
}
