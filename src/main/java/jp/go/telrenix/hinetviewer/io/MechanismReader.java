/*
 * Reads mechanism text lines, turning each non-empty line into a MechanismInfo for the given
 * hypocenter type. Blank and out-of-range entries are kept apart from the valid ones, which are
 * returned. getErrorMessage and the has methods report on the rejected ones. readMechanism must
 * run before those methods, because it creates the lists they use.
 */
package jp.go.telrenix.hinetviewer.io;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.go.telrenix.hinetviewer.HypoInfo;
import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.calc.mecanism.MechanismInfo;

/**
 * メカニズムの読み込みクラスです。<br>
 */
public class MechanismReader extends TextFileReader {

	/**
	 * Entries whose MechanismInfo reports blank data, from the last readMechanism call.
	 */
	private List<MechanismInfo> blankMechanisms;

	/**
	 * Entries out of range, from the last readMechanism call.
	 */
	private List<MechanismInfo> outOfRangeMechanisms;

	private HypoInfo.HYPO_TYPE _hypoType;

	/**
	 * メカニズムReaderのコンストラクタ。<br>
	 * 
	 * @param filename メカニズムファイルのファイル名
	 * @param hypoType 震源の種類
	 */
	public MechanismReader(String filename, HypoInfo.HYPO_TYPE hypoType) {
		super(filename);
		_hypoType = hypoType;
	}

	/**
	 * メカニズムファイルを読み込み、リストを取得します。<br>
	 * 
	 * @return メカニズムのリスト
	 * @throws IOException 読み取り失敗時
	 */
	public final List<MechanismInfo> readMechanism() throws IOException {
		List<MechanismInfo> mechanismList = new ArrayList<MechanismInfo>();
		// New lists on each call, so rejects from an earlier read are dropped.
		blankMechanisms = new ArrayList<MechanismInfo>();
		outOfRangeMechanisms = new ArrayList<MechanismInfo>();
		String line = "";
		for (String data : super.read()) {

			if (data == null) {
				break;
			} else if (data.length() == 0) {
				continue;
			}

			MechanismInfo mi = new MechanismInfo(data, _hypoType);
			if (mi.isBlankData()) {
				blankMechanisms.add(mi);
				continue;
			}

			// Blank data is checked first, so an entry that is both blank and out of range goes
			// only to the blank list.
			if (mi.isOutOfRange()) {
				outOfRangeMechanisms.add(mi);
				continue;
			}

			mechanismList.add(mi);
		}
		return mechanismList;
	}

	/**
	 * メカニズムの読み取り化結果からメッセージを作成します。<br>
	 * 
	 * @return メッセージ
	 */
	public String getErrorMessage() {

		// Returns an empty string when no entries were rejected; otherwise each rejected group
		// gets its messages and its source lines.
		StringBuilder errorMessage = new StringBuilder();

		if (hasBlankData()) {
			errorMessage.append(Lang.getString("message.mechanism.notEnoughMechanismParameter") + "\n\n");
			errorMessage.append(Lang.getString("message.mechanism.failToReadMechanism") + "\n");
			for (MechanismInfo mi : blankMechanisms) {
				errorMessage.append(mi.getDataSource() + "\n");
			}
			errorMessage.append(Lang.getString("\n"));
		}


		if (hasOutOfRange()) {
			errorMessage.append(Lang.getString("message.mechanism.OutOfRangeMechanismParameter") + "\n\n");
			errorMessage.append(Lang.getString("message.mechanism.failToReadMechanism") + "\n");
			for (MechanismInfo mi : outOfRangeMechanisms) {
				errorMessage.append(mi.getDataSource() + "\n");
			}
		}

		return errorMessage.toString();
	}

	/**
	 * Mechanismのデータに不正な値があるかを判定します。<br>
	 * 
	 * @return メカニズムに不正な値がある場合true
	 */
	public boolean hasBlankData() {
		return !blankMechanisms.isEmpty();
	}

	/**
	 * メカニズムに所定外データがあるかを判定します。<br>
	 * 
	 * @return メカニズムに所定外のデータがある場合true
	 */
	public boolean hasOutOfRange() {
		return !outOfRangeMechanisms.isEmpty();
	}

}
