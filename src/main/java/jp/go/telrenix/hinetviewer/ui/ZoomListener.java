/*
 * Callbacks for the three zoom actions; ZoomBtnPanel calls one of them on each button click.
 */
package jp.go.telrenix.hinetviewer.ui;

public interface ZoomListener {
    public void zoomIn();
    public void zoomOut();
    public void zoomDefault();
}
