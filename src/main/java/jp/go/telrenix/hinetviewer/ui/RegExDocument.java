/*
 * A PlainDocument that silently drops edits. An insert is kept only if the inserted string matches
 * the insert pattern and the whole text after the insert matches the result pattern. A removal is
 * kept only if the remaining text matches the result pattern. A null pattern disables its check.
 * The static factories build numeric-entry documents that use only a result pattern.
 */
package jp.go.telrenix.hinetviewer.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * 文字列の正規表現チェックを行う Document
 * <p>
 * 挿入する文字列と、変更後の文字列が指定した正規表現に適合する場合のみ更新される Document です。
 * </p>
 *
 */
public class RegExDocument extends PlainDocument {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 文字列の入力を制御するための正規表現。
	 */
	private final String _insertRegex;

	/**
	 * 入力後の文字列の正規表現。
	 */
	private final String _resultRegex;

	/**
	 * コンストラクタ
	 *
	 * @param insertRegex 文字列の入力を制御するための正規表現
	 * @param resultRegex 入力後の文字列の正規表現
	 */
	public RegExDocument(final String insertRegex, final String resultRegex) {
		_insertRegex = insertRegex;
		_resultRegex = resultRegex;
	}

	@Override
	/**
	 * {@inheritDoc}
	 */
	public final void insertString(final int offset, final String str,
			final AttributeSet attr) throws BadLocationException {
		// String.matches tests the whole string, so the inserted text must match the pattern in
		// full, not just contain a match.
		if (_insertRegex != null && str != null && !str.matches(_insertRegex)) {
			return;
		}

		if (_resultRegex != null) {
			// 挿入後に文字列が正規表現に従った状態ではない場合は、更新しない
			String result = text().insert(offset, str).toString();
			if (!result.matches(_resultRegex)) {
				return;
			}
		}
		super.insertString(offset, str, attr);
	}

	@Override
	/**
	 * {@inheritDoc}
	 */
	public final void remove(final int offset, final int length)
			throws BadLocationException {

		if (_resultRegex != null) {
			// 削除後の文字列が正規表現に従った状態ではない場合は、更新しない
			String result = text().delete(offset, offset + length).toString();
			if (!result.matches(_resultRegex)) {
				return;
			}
		}
		super.remove(offset, length);
	}

	/**
	 * この Document に保持されている テキストを StringBuilder として返す。
	 * @return 保持されているテキスト
	 * @throws BadLocationException テキストの取得に失敗した場合
	 */
	private StringBuilder text() throws BadLocationException {
		return new StringBuilder(getText(0, getLength()));
	}


	/**
	 * Signed real numbers with any number of digits on both sides of the point.
	 */
	public static Document createRealNumberDocument() {
		return createRealNumberDocument(true);
	}
	public static Document createRealNumberDocument(boolean allowMinus) {
		return createNumericDocument(Integer.MAX_VALUE, Integer.MAX_VALUE, allowMinus);
	}
	/**
	 * Signed numbers with any integer length and at most scale fractional digits.
	 */
	public static Document createNumericDocument(int scale) {
		return createNumericDocument(Integer.MAX_VALUE, scale, true);
	}
	// Integer.MAX_VALUE は桁数の制限なしを表す
	public static Document createNumericDocument(int precision, int scale, boolean allowMinus) {
		// For precision 3, scale 2 and allowMinus true, the regex is
		// [\+\-]{0,1}[0-9]{0,3}(\.[0-9]{0,2}){0,1}. It accepts "-12.5" and rejects "1234". Every
		// part is optional, so partial entries such as "-" or "." pass while the user is typing.
		String regMinus = (allowMinus) ? "[\\+\\-]{0,1}" : "";
		String regInt = (precision == Integer.MAX_VALUE) ? "[0-9]*" : "[0-9]{0," + precision + "}";
		// A scale of 0 or less allows no decimal point.
		String regDeci = (scale <= 0) ? "" : (scale == Integer.MAX_VALUE) ? "(\\.[0-9]*){0,1}" : "(\\.[0-9]{0," + scale + "}){0,1}";
		String regex = regMinus + regInt + regDeci;
		return new RegExDocument(null, regex);
	}
}
