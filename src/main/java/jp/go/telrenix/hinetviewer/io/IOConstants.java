package jp.go.telrenix.hinetviewer.io;

/**
 * 入出力処理に関する定数を保持するクラスです。<br>
 */
public final class IOConstants {

	/**インスタンス化禁止*/
	private IOConstants() {}

	/**改行コードです。<br>
	 * Javaの改行コードはos環境により変化します。<br>
	 * */
	static final String BR = System.getProperty("line.separator");
}
