package jp.go.telrenix.hinetviewer;

import java.util.Locale;

/**
 * 言語変更イベントのリスナです。
 *
 */
@FunctionalInterface
public interface ILangChangeListner {

	/**
	 * 言語が変更された場合に呼び出されます。
	 * @param oldLocale 変更前言語の Locale
	 * @param newLocale 変更後言語の Locale
	 */
	public void langChanged(Locale oldLocale, Locale newLocale);
}
