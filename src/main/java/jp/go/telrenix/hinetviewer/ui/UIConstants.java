/*
 * Shared layout instances, an indent value and text selection colors for the UI panels, all set up
 * once when the class loads.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JTextField;

public final class UIConstants {
    /**
     * Each FlowLayout is a single instance shared by every container that uses it, so changing its
     * gaps or alignment changes all of those containers.
     */
    public static final FlowLayout V0_FLOWLAYOUT = new FlowLayout();
    public static final FlowLayout V0_LEFT_FLOWLAYOUT = new FlowLayout();
    public static final FlowLayout V2_LEFT_FLOWLAYOUT = new FlowLayout(); 
    public static final FlowLayout H0_LEFT_FLOWLAYOUT = new FlowLayout();
    public static final FlowLayout V2_FLOWLAYOUT = new FlowLayout();
    public static final int INDENT = 15;
    public static final Color SELECTED_TEXT_COLOR;
    public static final Color SELECTION_COLOR;

    static {
        // V0_FLOWLAYOUT and V0_LEFT_FLOWLAYOUT get vertical gap 0, the V2 ones vertical gap 2,
        // H0_LEFT_FLOWLAYOUT horizontal gap 0, and the LEFT ones left alignment.
        V0_FLOWLAYOUT.setVgap(0);

        V0_LEFT_FLOWLAYOUT.setVgap(0);
        V0_LEFT_FLOWLAYOUT.setAlignment(FlowLayout.LEFT);

        V2_LEFT_FLOWLAYOUT.setVgap(2);
        V2_LEFT_FLOWLAYOUT.setAlignment(FlowLayout.LEFT);

        H0_LEFT_FLOWLAYOUT.setHgap(0);
        H0_LEFT_FLOWLAYOUT.setAlignment(FlowLayout.LEFT);

        V2_FLOWLAYOUT.setVgap(2);

        // The colors are read from a fresh JTextField when the class loads, so they follow the
        // look and feel installed at that moment.
        JTextField f = new JTextField();
        SELECTED_TEXT_COLOR = f.getSelectedTextColor();
        SELECTION_COLOR = f.getSelectionColor();
    }

    private UIConstants() {}
}
