package jp.go.telrenix.hinetviewer;

/**
 * Java3Dのインストール状態を確認します。
 * Java3D が未導入の環境で実行する場合は例外の発生を回避するためのチェックを
 * 行う必要があります。ない場合は、それぞれのチェックのタイミングで、3D関係の
 * 機能をスキップするようにします。
 */
public class Java3DInstallChecker {

	static enum STATUS {
		/** 利用可能 */
		OK,
		/** Java3D ライブラリ(フレームワーク)が無い */
		NO_LIB,
		/** Java3D ライブラリは存在するが、バイナリ(Windows ならDLL)が無い */
		NO_BIN;
	}

	/**
	 * 状態の確認をします。
	 * @return 状態
	 */
	static STATUS check() {
		try {
			// Class.forName also initializes the class, so a library whose native binary is
			// missing fails here with UnsatisfiedLinkError.
			Class.forName("javax.media.j3d.VirtualUniverse");
		} catch (ClassNotFoundException e) {
			System.err.println(e.getMessage());
			return STATUS.NO_LIB;
		} catch (UnsatisfiedLinkError e) {
			System.err.println(e.getMessage());
			return STATUS.NO_BIN;
		}
		return STATUS.OK;
	}
}
