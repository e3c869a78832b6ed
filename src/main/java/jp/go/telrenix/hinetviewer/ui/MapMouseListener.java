/*
 * Receives the pointer's longitude and latitude on the map, or two nulls.
 */
package jp.go.telrenix.hinetviewer.ui;

public interface MapMouseListener {
	public void mouseMoved(Double lon, Double lat);
}
