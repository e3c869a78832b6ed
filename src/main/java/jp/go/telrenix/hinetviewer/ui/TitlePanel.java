/*
 * Panel whose border shows a title in bold 12-point Dialog, in black, drawn over either a lowered
 * etched line or an empty border.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class TitlePanel extends JPanel {
    private static final long serialVersionUID = 8261068612269964231L;

    /**
     * setTitle is final, so the constructors can call it without running a subclass override on a
     * partly built object.
     */
    public TitlePanel(String title) {
        setTitle(title);
    }

    public TitlePanel(String title, boolean etched) {
        setTitle(title, etched);
    }

    public final void setTitle(String title) {
        setTitle(title, false);
    }

    /**
     * Replaces the whole border on each call, so calling it again changes both the title and the
     * outer style. The one-argument form always picks the empty border.
     */
    public final void setTitle(String title, boolean etched) {
        Border outerBorder = null;
        if (etched) {
            outerBorder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
        } else {
            outerBorder = BorderFactory.createEmptyBorder();
        }
        setBorder(BorderFactory.createTitledBorder(
                outerBorder,
                title,
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                new Font("Dialog", Font.BOLD, 12), Color.BLACK));
    }
}
