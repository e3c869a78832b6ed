package jp.go.telrenix.hinetviewer.io;

import java.io.IOException;

import jp.go.telrenix.hinetviewer.calc.interpolate.InterporateDataSet;
import jp.go.telrenix.hinetviewer.config.DataConfig;
import jp.go.telrenix.hinetviewer.model.BoundaryData;

/**
 * 計算に必要なデータを取得するReaderクラス(抽象)です。<br>
 */
public abstract class InterpolateDataSetReader {

	/**データ設定*/
	private DataConfig _dconfig;

	/**データディレクトリ*/
	private String _dataDir;

	/**ターゲットインデックス*/
	private Integer _targetIndex;

	/**
	 * InterpolateDataSetXXXのコンストラクター。<br>
	 * 
	 * @param dconfig データ定義
	 * @param index ターゲットインデックス
	 */
	public InterpolateDataSetReader(DataConfig dconfig, int index) {
		_dconfig = dconfig;
		// The data folder is read once here, so later config changes do not reach this reader.
		_dataDir = dconfig.stringValue(DataConfig.DATA_FOLDER);
		_targetIndex = index;
	}

	/**
	 * 文字列からインデックス値を取得します。<br>
	 * 
	 * @param text インデックス文字列(数値文字列のみの可能性あり)
	 * @param pref インデックス文字列接頭辞
	 * @return インデックス値
	 */
	protected final Integer getIndex(String text, String pref) {
		// Every occurrence of pref is removed before parsing: "V12" with "V" → 12, and "12" → 12.
		// Any other leftover text throws NumberFormatException.
		return new Integer(Integer.parseInt(text.replace(pref, "")));
	}

	/**
	 * ターゲットインデックス値を返します。<br>
	 * 
	 * @return ターゲットインデックス値
	 */
	public final Integer getTargetIndex() {
		return _targetIndex;
	}

	/**
	 * 計算対象の不連続面情報を読み取ります。<br>
	 * 
	 * @return 不連続面情報の配列
	 * @throws IOException IO例外発生時
	 */
	protected final BoundaryData[] readBoundary() throws IOException {
		BoundaryReader boundaryReader = new BoundaryReader();
		// Each call reads the boundary file again. Callers that need it twice pass the array
		// along.
		return boundaryReader.read(_dconfig.urlValue(DataConfig.VELOCITY_DISCONTINUITY_MODEL, getDataDir()));
	}

	/**
	 * データファイルを含むディレクトリを返します。<br>
	 * 
	 * @return データディレクトリ
	 */
	protected final String getDataDir() {
		return _dataDir;
	}

	/**
	 * 物理量のデータセットを取得します。<br>
	 * 
	 * @param index データ種別のインデックス
	 * @return 物理量のデータセット
	 * @throws IOException IO例外発生時
	 */
	protected final InterporateDataSet readPhysicalAmount(Integer index) throws IOException {
		PhysicalAmountReader physicalAmountReader = new PhysicalAmountReader();
		// A null or empty resolution-file setting means only the main data file is read.
		String resolutionFile = _dconfig.stringValue(index.intValue(), DataConfig.DATA_RESOLUTION_FILE);

		InterporateDataSet set = new InterporateDataSet();
		// The boundaries are attached before the physical amounts, so every returned set carries
		// them.
		set.setBoundaries(readBoundary());
		set.setVpdata(physicalAmountReader.read(_dconfig.urlValue(index, DataConfig.DATA_FILE, getDataDir())));
		if (resolutionFile != null && resolutionFile.length() > 0) {
			set.setCpdata(physicalAmountReader.read(_dconfig.urlValue(index, DataConfig.DATA_RESOLUTION_FILE, getDataDir())));
		}
		return set;
	}

	/**
	 * データ設定情報を返します。<br>
	 * 
	 * @return データ設定
	 */
	protected final DataConfig getDataConfig() {
		return _dconfig;
	}

	/**
	 * データセットを読み取ります。
	 * 
	 * @return データセット
	 * @throws IOException データファイル読取失敗時
	 */
	public abstract InterporateDataSet[] read() throws IOException;

}
