/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package jp.go.telrenix.hinetviewer.ui;

public interface EditListener {
	void editPerformed();
}
