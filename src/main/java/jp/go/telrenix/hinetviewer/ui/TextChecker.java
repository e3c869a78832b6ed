/*
 * Single-method callback that judges a string and returns a boolean result.
 */
package jp.go.telrenix.hinetviewer.ui;

public interface TextChecker {
    public boolean check(String text);
}
