/*
 * Runs one interpolation job on its own thread and shows and saves the result. run reads the data
 * set with the reader a subclass supplies, derives the section parameters through the
 * cross-section type's ParameterCreator, and interpolates. It then, if asked, loads earthquake and
 * mechanism files trimmed to the section and works out fault data. All of this goes into one
 * CalculationResult that a ResultDispFrame shows, and a second thread writes the image and text
 * files. cancel sets a flag that run checks only between these stages.
 */
package jp.go.telrenix.hinetviewer.calc;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import jp.go.telrenix.hinetviewer.CrossSectionType;
import jp.go.telrenix.hinetviewer.HypoInfo;
import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.calc.fault.FaultCalculator;
import jp.go.telrenix.hinetviewer.calc.fault.FaultResult;
import jp.go.telrenix.hinetviewer.calc.interpolate.Interpolate;
import jp.go.telrenix.hinetviewer.calc.interpolate.InterpolateParameter;
import jp.go.telrenix.hinetviewer.calc.interpolate.InterpolateResult;
import jp.go.telrenix.hinetviewer.calc.interpolate.InterporateDataSet;
import jp.go.telrenix.hinetviewer.calc.interpolate.ParameterCreator;
import jp.go.telrenix.hinetviewer.calc.interpolate.Zahyo;
import jp.go.telrenix.hinetviewer.calc.mecanism.Mechanism;
import jp.go.telrenix.hinetviewer.calc.mecanism.MechanismInfo;
import jp.go.telrenix.hinetviewer.calc.mecanism.MechanismResult;
import jp.go.telrenix.hinetviewer.config.DataConfig;
import jp.go.telrenix.hinetviewer.config.Parameter;
import jp.go.telrenix.hinetviewer.graph.ResultImageWriter;
import jp.go.telrenix.hinetviewer.graph.ResultImageWriter.ImageFileType;
import jp.go.telrenix.hinetviewer.io.FaultInfoTextWriter;
import jp.go.telrenix.hinetviewer.io.HypoCenterReader;
import jp.go.telrenix.hinetviewer.io.InterpolateDataSetReader;
import jp.go.telrenix.hinetviewer.io.MechanismReader;
import jp.go.telrenix.hinetviewer.io.ResultTextWriter;
import jp.go.telrenix.hinetviewer.io.ResultTextWriterForFault;
import jp.go.telrenix.hinetviewer.io.ZahyoTextWriter;
import jp.go.telrenix.hinetviewer.ui.ResultDispFrame;

/**
 * 補間処理を行うスレッド<br>
 * <br>
 */
public abstract class Calculator extends Thread implements Runnable {
	/** 親画面 */
	private JFrame _parent;

	/** 補間パラメータ */
	private CalculatorParameter _calcParam;

	/** 補間処理対象インデックス */
	private int _targetIndex;

	/** 補間結果ラベル表記 */
	private String _label;

	/** キャンセルフラグ */
	private boolean _cancel = false;

	/** 物理量の種類のキー */
	private String _physicalAmountTypeKey;

	/**
	 * コンストラクタ
	 *
	 * @param parent 親ウィンドウ
	 * @param calcParam 補間パラメータ
	 */
	public Calculator(JFrame parent, CalculatorParameter calcParam) {
		// The physical amount type key is the configured key entry itself. The run method later
		// builds message keys from it as "word.physicalAmountType." plus that key.
		_parent = parent;
		// resultLabelParameter and keyParameter are overridden methods called from this
		// constructor, so they run before any subclass field is initialised; overrides must not
		// read subclass instance fields.
		_calcParam = calcParam;

		// 表示ラベルと物理量の種類のキーは、処理対象インデックスの設定から決まる
		_targetIndex = calcParam.getIndex();
		_label = calcParam.getDconfig()
				.stringValue(_targetIndex, resultLabelParameter());
		_physicalAmountTypeKey = calcParam.getDconfig()
				.stringValue(_targetIndex, keyParameter());

		// The label and key are written back into the shared parameter object because
		// labelOutputFolder and getContourLineSetting read them later; if the label were null,
		// labelOutputFolder would throw.
		calcParam.setLabel(_label);
		calcParam.setPhysicalAmountTypeKey(_physicalAmountTypeKey);
	}

	/**
	 * 結果コレクションのインデックスを表す文字列から、 特定の名前が前方にくっついてるものを取り除いて インデックス(Integer)を取り出す。<br>
	 * <br>
	 * 例)Label0, Key0, Label1, Key1, ...
	 *
	 * @param entry インデックスを表す文字列(Label0, Key1など)
	 * @param name 接頭辞名(Label, Keyなど)
	 * @return 指定したインデックスの値
	 */
	protected final Integer getIndex(String entry, String name) {
		// String.replace strips every occurrence of name, not only a leading one: entry "Label12"
		// with name "Label" gives "12" and so 12. An entry whose rest is not an integer throws
		// NumberFormatException.
		return new Integer(
				Integer.parseInt(entry.replace(name, "")));
	}

	/**
	 * 補間を行う
	 */
	public final void run() {
		// データセットを読み込む
		InterpolateDataSetReader interpolateDataSetReader = this.createDataSetReader();
		InterporateDataSet[] dataSet = null;
		try {
			// A read failure shows an error dialog naming the localized physical amount type and
			// ends the thread, so nothing is interpolated or shown.
			dataSet = interpolateDataSetReader.read();
		}
		catch (Exception e) {
			String physicalAmountType = Lang.getString("word.physicalAmountType."+ this._physicalAmountTypeKey);
			JOptionPane.showMessageDialog(_parent,
					Lang.getString("message.calculator.failToReadDataSetFile", physicalAmountType, e.getMessage()),
					Lang.getString("dialog.title.error"),
					JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
			return;
		}

		// Cancellation is polled here and after later stages only; a stage already running, such
		// as the read above, finishes before the flag is seen.
		if (_cancel) {
			return;
		}

		// Calculator個別パラメータの算出
		ParameterCreator paramCreator = _calcParam.getCsType().getParameterCreator();
		InputValue input = _calcParam.getInputValue();
		// param0 carries the input region, azimuth, depth range and dominant orientation; the
		// earthquake filtering, mechanism calculation and end points all reuse it.
		InterpolateBasicParameter param0 = paramCreator.calcParam(input);

		// DataSet以外のInterpolate用パラメータの作成
		InterpolateParameter param = paramCreator.createInterpolateParameter(
				param0, this.getIndout(), this.isDivision());

		Interpolate interpolate = new Interpolate();

		InterpolateResult[] interpolateResults = interpolate.calculate(param, dataSet)
				.toArray(new InterpolateResult[0]);

		if (_cancel) {
			return;
		}

		// 震源データの読み込み
		List<MechanismResult[]> mechanismResultSets = new ArrayList<MechanismResult[]>();
		// The data lists and settings lists are kept as parallel pairs. Every add to hypoDataSets
		// is matched by an add to hypoSettings, and likewise for the mechanism pair, so entry i of
		// a data list belongs to entry i of its settings list.
		List mechanismSettings = new ArrayList();
		List<HypoCenterData[]> hypoDataSets = new ArrayList<HypoCenterData[]>();
		List hypoSettings = new ArrayList();

		// 地震情報の表示
		if (input.isShowHypoOrMecaDist()) {
			// Each HypoInfo is routed by its internal/external type. INTERNAL entries are read as
			// plain hypocenters, and EXTERNAL entries go through MechanismReader and are then
			// sorted by hypo type.
			for (HypoInfo hypoInfo: input.getHypoInfos()) {
				if (_cancel) {
					return;
				}

				// 震源情報
				if (hypoInfo.getInternalExternalType() == HypoInfo.INTERNAL_EXTERNAL_TYPE.INTERNAL) {
					HypoCenterData[] hypoDataArr = null;

					HypoCenterReader reader = new HypoCenterReader();
					List<HypoCenterData> hypoList = null;
					try {
						URL url;
						// In resource mode the path is resolved against the classpath root through
						// the leading slash; otherwise it is taken as a file system path and
						// turned into a URL.
						if (this.getDataConfig().isResource()) {
							url = this.getClass().getResource("/" + hypoInfo.getFilePath());
						}
						else {
							url = new File(hypoInfo.getFilePath()).toURI().toURL();
						}
						hypoList = this.removeHypoFarFrom(param0, Arrays.asList(reader.read(url)));
					}
					catch (Exception e) {
						String physicalAmountType = Lang.getString("word.physicalAmountType." + this._physicalAmountTypeKey);
						if (hypoInfo.getInternalExternalType() == HypoInfo.INTERNAL_EXTERNAL_TYPE.INTERNAL) {
							JOptionPane.showMessageDialog(_parent,
									Lang.getString("message.calculator.failToReadInternalHypoFile", physicalAmountType, e.getMessage()),
									Lang.getString("dialog.title.warn"),
									JOptionPane.WARNING_MESSAGE);
						}
						else {
							JOptionPane.showMessageDialog(_parent,
									Lang.getString("message.calculator.failToReadExternalHypoFile", physicalAmountType, e.getMessage()),
									Lang.getString("dialog.title.warn"),
									JOptionPane.WARNING_MESSAGE);
						}

						e.printStackTrace();
						// On failure an empty array is still added below, so the settings entry
						// keeps its place and the parallel lists stay aligned.
						hypoList = new ArrayList<HypoCenterData>();
					}

					// リストから配列へ変換
					hypoDataArr = new HypoCenterData[hypoList.size()];
					hypoList.toArray(hypoDataArr);
					hypoDataSets.add(hypoDataArr);
					hypoSettings.add(hypoInfo.getSetting());
				}

				// メカニズム情報
				if (hypoInfo.getInternalExternalType() == HypoInfo.INTERNAL_EXTERNAL_TYPE.EXTERNAL) {
					List<MechanismResult> result = null;

					try {
						MechanismReader reader = new MechanismReader(hypoInfo.getFilePath(), hypoInfo.getHypoType());
						List<MechanismInfo> hypoList = reader.readMechanism();

						// Blank or out-of-range records only raise a warning; processing goes on
						// with whatever list the reader returned.
						if (reader.hasBlankData() || reader.hasOutOfRange()) {
							JOptionPane.showMessageDialog(_parent,
									Lang.getString(reader.getErrorMessage()),
									Lang.getString("dialog.title.warn"),
									JOptionPane.WARNING_MESSAGE);
						}

						hypoList = removeHypoFarFrom(param0, hypoList);

						// diag is the larger side of the input region in km (see
						// diagonalDistance), and depMax is the surface region's width; both are
						// passed to Mechanism.calculate, which is always given the VERTICAL
						// section type here.
						double diag = diagonalDistance(param0.getInputRegion());
						double depMax = param0.getSurfaceRegion().getWidth();

						Mechanism meca = new Mechanism();
						result = meca.calculate(CrossSectionType.VERTICAL, param0.getAzimuth(),
								diag, depMax, hypoList);
					}
					catch (Exception e) {
						String physicalAmountType = Lang.getString("word.physicalAmountType." + this._physicalAmountTypeKey);
						if (hypoInfo.getInternalExternalType() == HypoInfo.INTERNAL_EXTERNAL_TYPE.INTERNAL) {
							JOptionPane.showMessageDialog(_parent,
									Lang.getString("message.calculator.failToReadInternalHypoFile", physicalAmountType, e.getMessage()),
									Lang.getString("dialog.title.warn"),
									JOptionPane.WARNING_MESSAGE);
						}
						else {
							JOptionPane.showMessageDialog(_parent,
									Lang.getString("message.calculator.failToReadExternalHypoFile", physicalAmountType, e.getMessage()),
									Lang.getString("dialog.title.warn"),
									JOptionPane.WARNING_MESSAGE);
						}
						e.printStackTrace();

						// An empty result lets the type routing below still add an empty set with
						// its setting.
						result = new ArrayList<MechanismResult>();
					}

					// メカニズム情報が震源情報の場合
					if (hypoInfo.getHypoType() == HypoInfo.HYPO_TYPE.HYPO) {
						// For the HYPO type only longitude, latitude and depth are kept, turning
						// mechanism records into plain hypocenter points. A hypo type that is
						// neither HYPO nor MECHANISM adds nothing to either pair of lists.
						HypoCenterData[] hypoDataArr = new HypoCenterData[result.size()];
						int i = 0;
						for (MechanismResult mecaResult: result) {
							HypoCenter hypo = mecaResult.getMechanismInfo();
							hypoDataArr[i] = new HypoCenterData(hypo.getLon(), hypo.getLat(), hypo.getDepth());
							i++;
						}

						hypoDataSets.add(hypoDataArr);
						hypoSettings.add(hypoInfo.getSetting());
					}

					// メカニズム情報
					else if (hypoInfo.getHypoType() == HypoInfo.HYPO_TYPE.MECHANISM) {
						MechanismResult[] mechaResultArr = new MechanismResult[result.size()];
						result.toArray(mechaResultArr);
						mechanismResultSets.add(mechaResultArr);
						mechanismSettings.add(hypoInfo.getSetting());
					}
				}
			}
		}

		if (_cancel) {
			return;
		}

		// 活断層情報表示
		FaultResult fault = null;

		if (input.isShowFault()) {
			fault = new FaultCalculator().calculate(param0.getInputRegion(), input);
		}

		if (_cancel) {
			return;
		}

		// 画像、テキスト出力、画面表示
		final CalculationResult calcResults =
			new CalculationResult(param0, interpolateResults, hypoDataSets,
					hypoSettings, mechanismResultSets, mechanismSettings, fault);

		// For horizontal and fault orientations the end point array is empty; otherwise it holds
		// exactly the start and end points.
		calcResults.setEndpont(getEndPoint(param0));
		calcResults.setIndexMax(interpolate.getxIndexMax(), interpolate.getyIndexMax());
		calcResults.setInterpolateParam(param);
		calcResults.setZahyo(interpolate.getZaList().toArray(new Zahyo[0]));

		// The frame receives calcResults before the fault plane is set on the same object below,
		// so the plane is there only for reads made after that assignment.
		ResultDispFrame resultDispFrame = new ResultDispFrame(_calcParam, calcResults);
		resultDispFrame.setLocation(_calcParam.getLocation());
		resultDispFrame.setVisible(true);

		// 活断層の場合は断層面を作成する
		if (_calcParam.getCsType().equals(CrossSectionType.FAULT)) {
			calcResults.setFaultPlane(
					new FaultCalculator().calculateFaultPlane(param0.getInputRegion(), input));
		}

		// Past this point the frame is already visible, so a cancel here skips only the file
		// output.
		if (_cancel) {
			return;
		}

		// Output runs on a separate thread so this thread ends once the frame is shown. The folder
		// comes from labelOutputFolder, output folder plus "/" plus the label with slashes
		// removed: "out" and label "a/b" give "out/ab".
		Thread t = new Thread() {
			public void run() {
				try {
					// 結果出力
					List<ImageFileType> imageList =
						ResultImageWriter.createTargetList(
								_calcParam.getInputValue().isWritePng(),
								_calcParam.getInputValue().isWriteJpeg());

					ResultImageWriter writer = new ResultImageWriter(_calcParam, calcResults);
					writer.write(imageList, _calcParam.labelOutputFolder());

					// ベクタ形式での画像出力
					List<ImageFileType> targetList = ResultImageWriter
							.createTargetListSvgPs(_calcParam.getInputValue()
									.isWriteSvg(), _calcParam.getInputValue()
									.isWritePs());
					writer.writeSvgPs(targetList, _calcParam.labelOutputFolder());

					// The fault section uses the fault-specific text writer; all other section
					// types use the general one.
					if (_calcParam.getCsType().equals(CrossSectionType.FAULT)) {
						new ResultTextWriterForFault(_parent, _calcParam
										.labelOutputFolder(), calcResults
										.getInterpolateResults()).write();
					}
					else {
						new ResultTextWriter(_parent, _calcParam
								.labelOutputFolder(), calcResults
								.getInterpolateResults()).write();
					}

					// 座標のテキスト出力は鉛直断面の場合のみ行う
					if (_calcParam.getCsType().equals(CrossSectionType.VERTICAL)) {
						new ZahyoTextWriter(_parent, _calcParam.labelOutputFolder(),
								calcResults.getZahyo()).write();
					}

					// 断層情報のテキスト出力
					if (_calcParam.getCsType().equals(CrossSectionType.FAULT)) {
						new FaultInfoTextWriter(_parent, _calcParam.labelOutputFolder(),
								_calcParam, calcResults.getFaultPlane()).write();
					}

				} catch (IOException e) {
					// Any IOException stops the rest of the writes in this block; the files
					// already written remain and an error dialog names the physical amount type.
					String physicalAmountType = Lang.getString("word.physicalAmountType." + _physicalAmountTypeKey);
					JOptionPane.showMessageDialog(_parent,
							Lang.getString("message.calculator.failToSaveResultFile", physicalAmountType, e.getMessage()),
							Lang.getString("dialog.title.error"),
							JOptionPane.ERROR_MESSAGE);

					e.printStackTrace();
				}
			}
		};
		t.start();
	}

	/**
	 * 横断面の始点、終点座標を取り出す.
	 *
	 * @param param 補間パラメータ
	 * @return 横断面の始点、終点座標配列
	 */
	private Point2D[] getEndPoint(InterpolateBasicParameter param) {
		Region region = param.getInputRegion();
		Point2D startPoint = null;
		Point2D endPoint = null;
		// Only the orientation decides the shape of the result; the region is read only in the
		// vertical case.
		Orientation xAxisOrientation = param.getDominantOrientation();

		Point2D[] endPoints = null;

		// 水平(一定深度)、活断層の場合はリストを作らない
		if (xAxisOrientation.equals(Orientation.HORIZONTAL)
				|| xAxisOrientation.equals(Orientation.FAULT)) {
			endPoints = new Point2D[0];
		} else {
			// The start point takes getE() as x and getN() as y, and the end point takes getW()
			// and getS(); removeHypoFarFrom builds the same pair for its filter line.
			startPoint = new Point2D.Double(region.getE(), region.getN());
			endPoint = new Point2D.Double(region.getW(), region.getS());
			endPoints = new Point2D[] { startPoint, endPoint };
		}

		return endPoints;
	}

	/**
	 * 表示範囲外の地震の除去
	 *
	 * @param param 補間パラメータ
	 * @param hypoList 地震情報のリスト
	 * @return かぶっている地震情報のみのリスト
	 */
	private <T extends HypoCenter> List<T> removeHypoFarFrom(InterpolateBasicParameter param,
			List<T> hypoList) {
		// A new list is returned and the input list is left unchanged; order is kept.
		List<T> result = new ArrayList<T>();

		Region region = param.getInputRegion();
		Point2D startPoint = null;
		Point2D endPoint = null;
		Orientation xAxisOrientation = param.getDominantOrientation();

		// 入力震源をきる基準となる幅の取得
		double dist = _calcParam.getInputValue().getHypoOrMecaDispRange();

		// 水平断面
		if (xAxisOrientation.equals(Orientation.HORIZONTAL)) {
			// 震源のきり方
			// 該当する深さの地震のみに限定する(PRESETの深さ範囲を基準に、INPUTの幅を被せる)
			double min = region.getD() - dist;
			// Both bounds are inclusive: with getD() at 10 and a range of 5, depths from 5 to 15
			// are kept.
			double max = region.getD() + dist;

			for (T hypo: hypoList) {
				// 該当深さの地震のみ表示する
				if (hypo.getDepth() >= min && hypo.getDepth() <= max) {
					result.add(hypo);
				}
			}
		}

		// フォルトの場合は深さでのカットをしない(すべて残す)
		else if (xAxisOrientation.equals(Orientation.FAULT)) {
			// For a fault section all input earthquakes are copied over, with no depth or distance
			// test.
			for (T hypo: hypoList) {
				result.add(hypo);
			}
		}

		// 鉛直断面
		else {
			// 震源のきり方
			// １．始点、終点を結ぶ直線からの距離が所定値以内のものに限定
			// ２．該当する深さの地震のみに限定する
			startPoint = new Point2D.Double(region.getE(), region.getN());
			// The line runs between the same two points as getEndPoint. ptLineDist measures to the
			// infinite line through them, so points beyond either end are also kept if they lie
			// close to that line.
			endPoint = new Point2D.Double(region.getW(), region.getS());

			// 始点、終点を結ぶ直線
			Line2D lineBetweenSelectedStation = new Line2D.Double(startPoint, endPoint);

			for (T hypo: hypoList) {

				// The distance in coordinate degrees is turned into km with the single factor
				// KMPERNLDEG and compared inclusively with the range; the depth test then uses
				// param0's depth bounds.
				if (lineBetweenSelectedStation.ptLineDist(
						new Point2D.Double(hypo.getLon(), hypo.getLat())) * CalcConstants.KMPERNLDEG <= dist) {
					// 該当深さの地震のみ表示する
					if (hypo.getDepth() >= param.getDepthMin() && hypo.getDepth() <= param.getDepthMax()) {
						result.add(hypo);
					}
				}
			}
		}

		return result;
	}

	/**
	 * 特定の名前の補間パラメータのコレクションを取得
	 *
	 * @return 補間パラメータコレクション
	 */
	protected abstract Parameter<String> resultLabelParameter();

	/**
	 * データパラメータのコレクションを取得
	 *
	 * @return データパラメータコレクション
	 */
	protected abstract Parameter<String> keyParameter();

	/**
	 * データ補間用のリーダインターフェースを作成
	 *
	 * @return データ補間用のリーダインターフェース
	 */
	protected abstract InterpolateDataSetReader createDataSetReader();

	/**
	 * データ設定を取得
	 *
	 * @return データ設定
	 */
	public final DataConfig getDataConfig() {
		// run uses this to decide between classpath and file system paths for hypocenter files.
		return _calcParam.getDconfig();
	}

	/**
	 * indout
	 * パラメータ取得
	 *
	 * @return indout パラメータ
	 */
	protected abstract int getIndout();

	/**
	 * ディビジョン計算かどうかを返す
	 *
	 * @return isDivision ディビジョン計算かどうか
	 */
	protected abstract boolean isDivision();

	/**
	 * 領域の縦方向と横方向の距離のうち
	 * 大きいほうを取得する(km)
	 *
	 * @param region 領域
	 * @return 縦方向と横方向の距離のうち大きいほう(km)
	 */
	private static double diagonalDistance(Region region) {
		// 緯度方向の距離(km)
		double latDist = CalcConstants.KMPERNLDEG * region.getHeight();
		// 経度方向の距離(km)、中央の緯度を使って算出
		double lonDist = CalcUtil.kmPerElDeg((region.getN() + region.getS()) / 2.) * region.getWidth();

		// Despite the name, this is the larger of the two sides, not the diagonal. With latDist
		// 100 and lonDist 80 it returns 100. The longitude side uses the km-per-degree value at
		// the mean of getN() and getS().
		return (latDist < lonDist) ? lonDist : latDist;
	}

	/**
	 * 補間処理対象のインデックスを取得
	 *
	 * @return index
	 */
	protected final int getTargetIndex() {
		// Subclasses pass this index to their data set reader, so it selects the same
		// configuration entry as the label and key.
		return _targetIndex;
	}

	/**
	 * スレッドのキャンセル<br>
	 * <br>
	 */
	public final void cancel() {
		// The flag is only polled by run between stages; nothing is interrupted, and the output
		// thread started at the end never checks it.
		_cancel = true;
	}

}
