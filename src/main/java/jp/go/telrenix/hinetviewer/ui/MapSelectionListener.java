/*
 * Callback whose flag is true when the selection was dragged with Alt or Meta held.
 */
package jp.go.telrenix.hinetviewer.ui;

/**
 * 静的地図の選択範囲が変更されたことを受け取るリスナー。
 */
public abstract interface MapSelectionListener {
	public abstract void mapSelectionChanged(boolean isAltSelected);
}
