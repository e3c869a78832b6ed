/*
 * Callbacks fired once for each click of the up, right, left or down button.
 */
package jp.go.telrenix.hinetviewer.ui;

/**
 * <p>
 * チャートを上下左右に移動するボタンをクリックした時に上下左右イベントを得るためのリスナーです。
 * </p>
 */
public abstract interface MoveAreaListener {
	public abstract void moveUp();

	public abstract void moveRight();

	public abstract void moveLeft();

	public abstract void moveDown();
}
