/*
 * Holds every setting needed to build one cross-section image (output folder, section type, two
 * end points and depth, display flags, fault-plane parameters, hypocentre data and image-format
 * flags) and validates them with check. Most fields are public and also have final getters and
 * setters, so writing a field directly and calling its setter store the same value. check passes
 * this object to checkInput, which collects one localized message per problem rather than stopping
 * at the first. checkFaultPlaneInput adds its messages only when fault display is on or the
 * section type is FAULT. An empty returned list means the input passed.
 */
package jp.go.telrenix.hinetviewer.calc;

import java.util.ArrayList;
import java.util.List;

import jp.go.telrenix.hinetviewer.CrossSectionType;
import jp.go.telrenix.hinetviewer.HypoInfo;
import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.model.LatLon;

/*
 * 断面作成に必要な値をまとめたクラス
 */
public class InputValue {

	/**
	 * Read through getOutputDir by checkInput; a null or zero-length value adds the no-folder
	 * message.
	 */
	public String outputDir;

	/**
	 * 断面の種類
	 * 
	 */
	public CrossSectionType crossSectionType;

	/**
	 * 緯度1
	 *
	 */
	public Double northPos1;

	/**
	 * 緯度2
	 * 
	 */
	public Double northPos2;

	/**
	 * 経度1
	 * 
	 */
	public Double eastPos1;
	
	/**
	 * 経度2
	 * 
	 */
	public Double eastPos2;

	/**
	 * 断面深さ
	 * 
	 */
	public Double depth;

	/**
	 * 震源、メカ表示範囲
	 */
	public Double hypoOrMecaDispRange;

	/**
	 * 外部データを使う、使わない
	 */
	public boolean useOuterFile;

	/**
	 * 軸P、する、しない
	 */
	public boolean showAxisP;

	/**
	 * 軸T、する、しない
	 */
	public boolean showAxisT;

	/**
	 * 断層面、表示する、しない
	 * 
	 */
	public boolean showFault;

	/**
	 * 内部データ、する、しない
	 * 
	 */
	public boolean useInternal;

	/**
	 * 断層面パラメータ
	 */

	/**
	 * 断層面 経度1
	 */
	public Double eastFaultPos1;

	/**
	 * 断層面 緯度1
	 */
	public Double northFaultPos1;

	/**
	 * 断層面 角度
	 */
	public Double faultAngle;

	/**
	 * 断層面 幅
	 */
	public Double faultWidth;

	/**
	 * 断層面深さ
	 */
	public Double faultDepth;

	/**
	 * 断層面 経度2
	 */
	public Double eastFaultPos2;

	/**
	 * 断層面 緯度2
	 */
	public Double northFaultPos2;

	/**
	 * 断層面 緯度/経度1
	 */
	public LatLon faultPos1;

	/**
	 * 断層面 緯度/経度2
	 */
	public LatLon faultPos2;
	

	/**
	 * 震源位置・メカニズム表示ファイル
	 */
	private HypoInfo[] hypoInfos;

	/**
	 * 震源・メカ表示範囲・深さ　表示する、しない
	 */
	private boolean _showHypoOrMecaDist;
	
	/*
	 * 画像出力形式フラグ
	 */
	private boolean writeJpeg;
	/**
	 * The four format flags are independent; nothing here requires any of them to be true, and
	 * check does not read them.
	 */
	private boolean writePng;
	private boolean writeSvg;
	private boolean writePs;

	/**
	 * 震源、メカ表示範囲をセットする
	 * @param distance 表示範囲
	 */
	public final void setHypoOrMecaDispRange(double distance) {
		// The double argument is autoboxed into the Double field, so the field is non-null after
		// this call but stays null until some value is assigned.
		this.hypoOrMecaDispRange = distance;
	}

	/**
	 * 震源、メカ表示範囲を取得する
	 * @return 震源、メカ表示範囲
	 */
	public final Double getHypoOrMecaDispRange() {
		return hypoOrMecaDispRange;
	}

	/**
	 * 出力フォルダを取得する
	 * @return 出力フォルダ
	 */
	public final String getOutputDir() {
		return outputDir;
	}
	/**
	 * 出力フォルダをセットする
	 * @param dir 出力フォルダ
	 */
	public final void setOutputDir(String dir) {
		outputDir = dir;
	}

	public final CrossSectionType getCrossSectionType() {
		return crossSectionType;
	}

	/*
	 * 断面の種類をセットする
	 * @param crossSectionType 断面の種類
	 */
	public final void setCrossSectionType(CrossSectionType crossSectionType) {
		this.crossSectionType = crossSectionType;
	}

	public final Double getNorthPos1() {
		return northPos1;
	}

	public final void setNorthPos1(Double northPos1) {
		this.northPos1 = northPos1;
	}

	public final Double getNorthPos2() {
		return northPos2;
	}

	public final void setNorthPos2(Double northPos2) {
		this.northPos2 = northPos2;
	}

	public final Double getEastPos1() {
		return eastPos1;
	}

	public final void setEastPos1(Double eastPos1) {
		this.eastPos1 = eastPos1;
	}

	public final Double getEastPos2() {
		return eastPos2;
	}

	public final void setEastPos2(Double eastPos2) {
		this.eastPos2 = eastPos2;
	}

	public final Double getDepth() {
		return depth;
	}

	public final void setDepth(Double depth) {
		this.depth = depth;
	}

	public final boolean isShowAxisP() {
		return showAxisP;
	}

	public final void setShowAxisP(boolean showAxisP) {
		this.showAxisP = showAxisP;
	}

	public final boolean isShowAxisT() {
		return showAxisT;
	}

	public final void setShowAxisT(boolean showAxisT) {
		this.showAxisT = showAxisT;
	}

	public final boolean isShowFault() {
		return showFault;
	}

	public final void setShowFault(boolean showFault) {
		this.showFault = showFault;
	}

	public final Double getEastFaultPos1() {
		return eastFaultPos1;
	}

	public final void setEastFaultPos1(Double eastFaultPos1) {
		this.eastFaultPos1 = eastFaultPos1;
	}

	public final Double getNorthFaultPos1() {
		return northFaultPos1;
	}

	public final void setNorthFaultPos1(Double northFaultPos1) {
		this.northFaultPos1 = northFaultPos1;
	}

	public final Double getFaultAngle() {
		return faultAngle;
	}

	public final void setFaultAngle(Double faultAngle) {
		this.faultAngle = faultAngle;
	}

	public final Double getFaultWidth() {
		return faultWidth;
	}

	public final void setFaultWidth(Double faultWidth) {
		this.faultWidth = faultWidth;
	}

	public final Double getFaultDepth() {
		return faultDepth;
	}

	public final void setFaultDepth(Double faultDepth) {
		this.faultDepth = faultDepth;
	}

	public final Double getEastFaultPos2() {
		return eastFaultPos2;
	}

	public final void setEastFaultPos2(Double eastFaultPos2) {
		this.eastFaultPos2 = eastFaultPos2;
	}

	public final Double getNorthFaultPos2() {
		return northFaultPos2;
	}

	public final void setNorthFaultPos2(Double northFaultPos2) {
		this.northFaultPos2 = northFaultPos2;
	}

	public final LatLon getFaultPos1() {
		return faultPos1;
	}

	public final void setFaultPos1(LatLon faultPos1) {
		this.faultPos1 = faultPos1;
	}

	public final LatLon getFaultPos2() {
		return faultPos2;
	}

	public final void setFaultPos2(LatLon faultPos2) {
		this.faultPos2 = faultPos2;
	}

	public final HypoInfo[] getHypoInfos() {
		return hypoInfos;
	}

	/**
	 * Keeps the caller's array reference, so later changes to that array are visible through
	 * getHypoInfos.
	 */
	public void setHypoInfos(HypoInfo[] hypoInfos) {
		this.hypoInfos = hypoInfos;
	}

	public final boolean isShowHypoOrMecaDist() {
		return _showHypoOrMecaDist;
	}

	public final void setShowHypoOrMecaDist(boolean showHypoOrMecaDist) {
		this._showHypoOrMecaDist = showHypoOrMecaDist;
	}

	public final boolean isWriteJpeg() {
		return writeJpeg;
	}

	public final void setWriteJpeg(boolean writeJpeg) {
		this.writeJpeg = writeJpeg;
	}

	public final boolean isWritePng() {
		return writePng;
	}

	public final void setWritePng(boolean writePng) {
		this.writePng = writePng;
	}

	public final boolean isWriteSvg() {
		return writeSvg;
	}

	public final void setWriteSvg(boolean writeSvg) {
		this.writeSvg = writeSvg;
	}

	public final boolean isWritePs() {
		return writePs;
	}

	public final void setWritePs(boolean writePs) {
		this.writePs = writePs;
	}

	/*
	 * 入力値チェック
	 */
	public final List<String> check(boolean[] outputIndex) {
		// Validation reads this object's values through its getters, via checkInput.
		return checkInput(outputIndex, this);
	}

	/**
	 * Each Double field read here must be non-null, because doubleValue and equals are called on
	 * it directly. An unset number is expected as NaN. outputIndex must also be non-null. Messages
	 * are appended in a fixed order: folder, type, depth, coordinates, point comparisons, physical
	 * value, then fault parameters.
	 */
	private List<String> checkInput(boolean[] outputIndex, InputValue input) {
		List<String> message = new ArrayList<String>();

		// フォルダ指定チェック
		if (emptyOrNull(input.getOutputDir())) {
			// 作成画面で"フォルダが指定されていません。"「作成設定」
			message.add(Lang.getString("message.inputValue.noOutputFolderSpecified"));
		}

		// 断面の種類の選択チェック
		if (input.getCrossSectionType() == null) {
			// 作成画面で"断面の種類が選択されていません。"「作成設定」
			message.add(Lang.getString("message.inputValue.noCrossSectionTypeSpecified"));
		}

		// 断面の深さの指定チェック
		if (Double.isNaN(input.getDepth().doubleValue())) {
			// 作成画面で"断面の深さが指定されていません。"「作成設定」
			message.add(Lang.getString("message.inputValue.noCrossSectionDepthSpecified"));
		}

		// 断面の緯度/経度の指定チェック
		if (Double.isNaN(input.getEastPos1().doubleValue())) {
			// 作成画面で"点1の経度の指定がありません。"「作成設定」
			message.add(Lang.getString("message.inputValue.noLongitudeOfPoint1Specified"));
		}
		// Each of the four coordinates is tested on its own, so leaving both points blank produces
		// four separate messages.
		if (Double.isNaN(input.getNorthPos1().doubleValue())) {
			// 作成画面で"点1の緯度が指定されていません。"「作成設定」
			message.add(Lang.getString("message.inputValue.noLatitudeOfPoint1Specified"));
		}
		if (Double.isNaN(input.getEastPos2().doubleValue())) {
			// 作成画面で"点2の経度が指定されていません。"「作成設定」
			message.add(Lang.getString("message.inputValue.noLongitudeOfPoint2Specified"));
		}
		// The same-point test that follows uses Double.equals, which treats two NaNs as equal. If
		// both points are left as NaN, the same-point message is added on top of the four
		// missing-coordinate messages.
		if (Double.isNaN(input.getNorthPos2().doubleValue())) {
			// 作成画面で"点2の緯度が指定されていません。"「作成設定」
			message.add(Lang.getString("message.inputValue.noLatitudeOfpoint2Specified"));
		}

		// 点1と点2が同じ緯度・経度のメッセージ
		if (input.getEastPos1().equals(input.getEastPos2())
			&& input.getNorthPos1().equals(input.getNorthPos2())) {
			// 作成画面で"点1と点2が同じ緯度・経度に指定されています。"「作成設定」
			message.add(Lang.getString("message.inputValue.samePointSpecifiedForPoint1AndPoint2"));
		}

		// 南北/東西が同じになる緯度・経度指定のメッセージ（点1と点2の値の比較、水平断面・断層面のみ）
		if (CrossSectionType.HORIZONTAL.equals(input.getCrossSectionType())
			|| CrossSectionType.FAULT.equals(input.getCrossSectionType())) {
			// Only HORIZONTAL and FAULT sections compare each axis separately. For example, north
			// 35.0/35.0 with east 139.0/140.0 adds only the same-latitude message. Identical
			// points in these types add three messages: same point, same latitude and same
			// longitude.
			if (input.getNorthPos1().equals(input.getNorthPos2())) {
				// 作成画面で"緯度（南北）に同じ値が指定されています。"「作成設定」
				message.add(Lang.getString("message.inputValue.sameLatitudeSpecified"));
			}
			if (input.getEastPos1().equals(input.getEastPos2())) {
				// 作成画面で"経度（東西）に同じ値が指定されています。"「作成設定」
				message.add(Lang.getString("message.inputValue.sameLongitudeSpecified"));
			}
		}

		// 物理量選択チェック
		boolean physicalValueSelected = false;
		// Stops at the first true entry. An empty array leaves the flag false, so the
		// no-physical-value message is added.
		for (int i = 0; i < outputIndex.length; i++) {
			if (outputIndex[i]) {
				physicalValueSelected = true;
				break;
			}
		}
		if (!physicalValueSelected) {
			// 作成画面で"表示物理量が選択されていません。"「作成設定」
			message.add(Lang.getString("message.inputValue.noDisplayPhysicalValueSelected"));
		}

		// 断層フラグ
		boolean fault = (input.isShowFault() || CrossSectionType.FAULT.equals(input.getCrossSectionType()));

		// 断層面パラメータ
		if (fault) {
			// Runs when fault display is switched on even if the section type is not FAULT, so the
			// fault Double fields must then be non-null as well.
			List<String> check = checkFaultPlaneInput(input);
			if (check != null && !check.isEmpty()) {
				message.addAll(check);
			}
		}

		// The list is never null; callers treat an empty list as valid input.
		return message;
	}

	/*
	 * 断層面パラメータチェック
	 */
	private List<String> checkFaultPlaneInput(InputValue input) {
		// Applies to the fault-plane fields the same pattern as checkInput: a NaN check per value,
		// then a same-point comparison.
		List<String> message = new ArrayList<String>();

		if (Double.isNaN(input.getEastFaultPos1().doubleValue())) {
			// 作成画面で"断層面の点1の経度が指定されていません。"「作成設定」
			message.add(Lang.getString("message.inputValue.noLongitudeOfPoint1ForFaultSurfaceSpecified"));
		}
		if (Double.isNaN(input.getNorthFaultPos1().doubleValue())) {
			// 作成画面で"断層面の点1の緯度が指定されていません。"「作成設定」
			message.add(Lang.getString("message.inputValue.noLatitudeOfPoint1ForFaultSurfaceSpecified"));
		}
		if (Double.isNaN(input.getEastFaultPos2().doubleValue())) {
			// 作成画面で"断層面の点2の経度が指定されていません。"「作成設定」
			message.add(Lang.getString("message.inputValue.noLongitudeOfPoint2ForFaultSurfaceSpecified"));
		}
		if (Double.isNaN(input.getNorthFaultPos2().doubleValue())) {
			// 作成画面で"断層面の点2の緯度が指定されていません。"「作成設定」
			message.add(Lang.getString("message.inputValue.noLatitudeOfPoint2ForFaultSurfaceSpecified"));
		}
		if (Double.isNaN(input.getFaultDepth().doubleValue())) {
			// 作成画面で"断層面の深さが指定されていません。"「作成設定」
			message.add(Lang.getString("message.inputValue.noDepthOfFaultSurfaceSpecified"));
		}
		if (Double.isNaN(input.getFaultAngle().doubleValue())) {
			// 作成画面で"断層面の傾斜が指定されていません。"「作成設定」
			message.add(Lang.getString("message.inputValue.noDipOfFaultSurfaceSpecified"));
		}
		// As with the section points, Double.equals makes two NaN fault points count as the same
		// point, so blank fault coordinates also add the same-point message.
		if (Double.isNaN(input.getFaultWidth().doubleValue())) {
			// 作成画面で"断層面の幅の指定がありません。"「作成設定」
			message.add(Lang.getString("message.inputValue.noWidthOfFaultSurfaceSpecified"));
		}

		// 点1と点2が同じ緯度・経度のメッセージ
		if (input.getEastFaultPos1().equals(input.getEastFaultPos2())
			&& input.getNorthFaultPos1().equals(input.getNorthFaultPos2())) {
			// 作成画面で"断層面の点1と点2が同じ緯度・経度に指定されています。"「作成設定」
			message.add(Lang.getString("message.inputValue.samePointSpecifiedForPoint1AndPoint2ForFaultSurface"));
		}

		return message;
	}

	/*
	 * 空か、NULLか
	 */
	private boolean emptyOrNull(String value) {
		// A string of only spaces has non-zero length, so it passes this test.
		return (value == null || value.length() == 0);
	}
}
