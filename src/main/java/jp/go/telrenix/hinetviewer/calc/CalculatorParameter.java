package jp.go.telrenix.hinetviewer.calc;

import java.awt.Point;

import jp.go.telrenix.hinetviewer.CrossSectionType;
import jp.go.telrenix.hinetviewer.config.ContourLineSetting;
import jp.go.telrenix.hinetviewer.config.DataConfig;
import jp.go.telrenix.hinetviewer.config.DataUserConfig;
import jp.go.telrenix.hinetviewer.model.ColorPallet;
import jp.go.telrenix.hinetviewer.model.MapData;

/**
 * 補間パラメータ<br>
 * <br>
 * 補間処理を行う際のパラメータ
 */
public class CalculatorParameter {
	/** コレクションのインデックス */
	private Integer _index;

	/** データ設定 */
	private DataConfig _dconfig;

	/** 物理量毎の設定 */
	private DataUserConfig _uconfig;

	/** クロスセクションタイプ */
	private CrossSectionType _csType;

	/** 表示ラベル */
	private String _label;

	/** 入力情報 */
	private InputValue _inputValue;

	/** パレット */
	private ColorPallet _pallet;

	/** 表示位置 */
	private Point _location;

	/** 出力ディレクトリ */
	private String _outputFolder;

	/** 日本地図 */
	private MapData[] _japan;

	/** 都道府県境界 */
	private MapData[] _prefecture;

	/** 鉛直方向の倍率 */
	private double _vhratio;

	/** 物理量の種類のキー */
	private String _physicalAmountTypeKey;

	/** 等値線のデータ */
	private ContourLineSetting _contourLineSetting;

	/**
	 * コンストラクタ
	 *
	 * @param index インデックス
	 * @param dconfig データ設定
	 * @param uconfig ユーザデータ設定
	 * @param csType クロスセクションタイプ
	 * @param inputValue 入力値
	 * @param pallet パレット
	 * @param location 位置
	 * @param outputFolder 出力ディレクトリ
	 * @param japan 日本地図
	 * @param prefecture 都道府県境界
	 * @param vhRatio 鉛直方向の倍率
	 */
	public CalculatorParameter(Integer index, DataConfig dconfig,
			DataUserConfig uconfig, CrossSectionType csType,
			InputValue inputValue, ColorPallet pallet, Point location,
			String outputFolder, MapData[] japan, MapData[] prefecture,
			double vhRatio) {
		// The label and physical amount type key are not set here. The Calculator constructor sets
		// them, and labelOutputFolder and getContourLineSetting depend on them.
		_index = index;
		_dconfig = dconfig;
		_uconfig = uconfig;
		_csType = csType;
		_inputValue = inputValue;
		_pallet = pallet;
		_location = location;
		_outputFolder = outputFolder;
		_japan = japan;
		_prefecture = prefecture;
		_vhratio = vhRatio;
	}

	/**
	 * コレクションのインデックス
	 * パラメータ取得
	 *
	 * @return index コレクションのインデックス
	 */
	public final Integer getIndex() {
		return _index;
	}

	/**
	 * データ設定
	 * パラメータ取得
	 *
	 * @return dconfig データ設定
	 */
	public final DataConfig getDconfig() {
		return _dconfig;
	}

	/**
	 * 物理量毎の設定
	 * パラメータ取得
	 *
	 * @return uconfig 物理量毎の設定
	 */
	public final DataUserConfig getUconfig() {
		return _uconfig;
	}

	/**
	 * クロスセクションタイプ
	 * パラメータ取得
	 *
	 * @return csType クロスセクションタイプ
	 */
	public final CrossSectionType getCsType() {
		return _csType;
	}

	/**
	 * 表示ラベル
	 * パラメータ取得
	 *
	 * @return label 表示ラベル
	 */
	public final String getLabel() {
		return _label;
	}

	/**
	 * 物理量の種類のキー
	 * パラメータ取得
	 *
	 * @return physicalAmountTypeKey 物理量の種類のキー
	 */
	public final String getPhysicalAmountTypeKey() {
		return _physicalAmountTypeKey;
	}

	/**
	 * 入力情報
	 * パラメータ取得
	 *
	 * @return inputValue 入力情報
	 */
	public final InputValue getInputValue() {
		return _inputValue;
	}

	/**
	 * パレット
	 * パラメータ取得
	 *
	 * @return pallet パレット
	 */
	public final ColorPallet getPallet() {
		return _pallet;
	}

	/**
	 * 位置
	 * パラメータ取得
	 *
	 * @return location 位置
	 */
	public final Point getLocation() {
		return _location;
	}

	/**
	 * 出力先ディレクトリ
	 * パラメータ取得
	 *
	 * @return outputFolder 出力先ディレクトリ
	 */
	public final String getOutputFolder() {
		return _outputFolder;
	}

	/**
	 * 日本地図
	 * パラメータ取得
	 *
	 * @return japan 日本地図
	 */
	public final MapData[] getJapan() {
		return _japan;
	}

	/**
	 * 都道府県境界
	 * パラメータ取得
	 *
	 * @return prefecture 都道府県境界
	 */
	public final MapData[] getPrefecture() {
		return _prefecture;
	}

	/**
	 * 表示ラベルの指定
	 *
	 * @param label 表示ラベル
	 */
	public final void setLabel(String label) {
		_label = label;
	}

	/**
	 * 物理量の種類のキーの指定
	 *
	 * @param physicalAmountTypeKey 物理量の種類のキー
	 */
	public final void setPhysicalAmountTypeKey(String physicalAmountTypeKey) {
		_physicalAmountTypeKey = physicalAmountTypeKey;
	}

	/**
	 * 出力先ジョインラベルディレクトリを返す
	 *
	 * @return ジョインラベルディレクトリ
	 */
	public final String labelOutputFolder() {
		// Every "/" is removed from the label so that it forms a single directory name. For
		// example folder "out" with label "Vp/Vs" gives "out/VpVs". A label that was never set
		// throws here.
		return getOutputFolder() + "/" + getLabel().replace("/", "");
	}

	/**
	 * 鉛直方向の倍率を返す
	 *
	 * @return vhratio 鉛直方向の倍率
	 */
	public final double getVhRatio() {
		return _vhratio;
	}

	/**
	 * 等値線の設定を返す
	 *
	 * @return 等値線の設定
	 */
	public final ContourLineSetting getContourLineSetting() {
		// Resolved lazily, first from the user config for the key, then from the data config
		// default. If both return null, the null is not kept, so the lookup repeats on the next
		// call.
		if (_contourLineSetting == null) {
			_contourLineSetting = _uconfig.contourLineValue(_physicalAmountTypeKey, DataUserConfig.CONTOUR_LINE_SETTING);

			if (_contourLineSetting == null) {
				_contourLineSetting = _dconfig.contourLineValue(_physicalAmountTypeKey, DataConfig.CONTOUR_SETTING_DEFUALT);
			}
		}

		return _contourLineSetting;
	}

	/**
	 * 等値線の設定をセットする
	 *
	 * @param contourSetting 等値線の設定
	 */
	public final void setContourLineSetting(ContourLineSetting contourSetting) {
		_contourLineSetting = contourSetting;
		// Also stores the setting in the user config under the same key, so later lookups through
		// another parameter object find it before the default.
		_uconfig.setValue(_physicalAmountTypeKey, DataUserConfig.CONTOUR_LINE_SETTING, contourSetting);
	}
}
