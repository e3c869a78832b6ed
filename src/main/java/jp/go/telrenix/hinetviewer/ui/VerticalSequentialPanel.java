/*
 * Lays components out in one column with GridBagLayout, each filling its row's width, with a fixed
 * gap below every row except the last. One row index can take all extra vertical space. The gap
 * and the extendable index are read only when setComponents runs, so both must be set before it.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class VerticalSequentialPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private static final int DEFAULT_GAP = 10;
    private int _gap = DEFAULT_GAP;
    /**
     * Index of the single row with vertical weight 1. The default is the first row, and an index
     * outside the array leaves no row stretching vertically.
     */
    private int _extendableIndex = 0;

    public VerticalSequentialPanel(JComponent coms[], int gap) {
        _gap = gap;
        setComponents(coms);
    }

    public VerticalSequentialPanel(JComponent coms[]) {
        this(coms, DEFAULT_GAP);
    }

    public VerticalSequentialPanel(int gap) {
        _gap = gap;
    }

    /**
     * Uses a gap of 2, not DEFAULT_GAP, which only the array constructor applies.
     */
    public VerticalSequentialPanel() {
        this(2);
    }

    public final void setExtendableIndex(int index) {
        _extendableIndex = index;
    }

    /**
     * Example: three components with gap 10 get bottom insets of 10, 10 and 0, and with extendable
     * index 1 only the middle row grows when the panel gets taller. Each call installs a new
     * GridBagLayout.
     */
    public final void setComponents(Component[] coms) {
        GridBagConstraints g = new GridBagConstraints();
        setLayout(new GridBagLayout());
        g.gridheight = 1;
        g.gridwidth = 1;
        g.gridy = 0;
        g.insets = new Insets(0, 0, _gap, 0);
        for (int i = 0; i < coms.length; i++) {
            g.gridx = 0;
            g.gridy = i;
            g.fill = GridBagConstraints.BOTH;
            if (i == _extendableIndex) {
                g.weighty = 1.0d;
            } else {
                g.weighty = 0.0d;
            }
            g.weightx = 1.0d;
            if (i < coms.length - 1) {
                g.insets = new Insets(0, 0, _gap, 0);
            } else {
                g.insets = new Insets(0, 0, 0, 0);
            }
            add(coms[i], g);
        }
    }

    public final void setGap(int gap) {
        _gap = gap;
    }
}
