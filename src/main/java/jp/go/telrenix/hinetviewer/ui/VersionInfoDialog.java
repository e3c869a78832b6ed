package jp.go.telrenix.hinetviewer.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import jp.go.telrenix.hinetviewer.util.Resource;

public class VersionInfoDialog extends JDialog {
    private static final long serialVersionUID = 3002556892203540791L;

    public VersionInfoDialog(JFrame parent) {
        super(parent);
        // The size stays at 490x135 with resizing off, so the content has to fit that size.
        setSize(new Dimension(490, 135));
        setTitle("Hi-net Viewer");
        setResizable(false);

        NiedLogoPanel logoPanel = new NiedLogoPanel();

        JLabel hinetViewerLabel = new JLabel("Hi-net Viewer");

        JLabel verLabel = new JLabel("Version 3.0");

        Component[] coms = {
                hinetViewerLabel, verLabel,
        };
        VerticalSequentialPanel ver = new VerticalSequentialPanel();
        ver.setComponents(coms);

        JPanel copyRightPanel1 = createCopyRightPanel(
                "Copyright (C) Sample Geophysics Lab");

        JPanel copyRightPanel2 = createCopyRightPanel(
                "All rights Reserved");

        Component[] coms2 = { copyRightPanel1, copyRightPanel2, };
        VerticalSequentialPanel copyRightPanel = new VerticalSequentialPanel(1);
        copyRightPanel.setComponents(coms2);

        JPanel p = new JPanel();
        // The 25-pixel horizontal and 20-pixel vertical gaps space the logo from the name and
        // version block.
        FlowLayout fl = new FlowLayout();
        fl.setHgap(25);
        fl.setVgap(20);
        p.setLayout(fl);
        p.add(logoPanel);
        p.add(ver);

        JPanel p2 = new JPanel();
        p2.add(copyRightPanel);

        setLayout(new BorderLayout());
        add(p, BorderLayout.CENTER);
        add(p2, BorderLayout.SOUTH);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    /**
     * Wraps a label in a panel that uses the shared center-aligned FlowLayout with no vertical
     * gap.
     */
    private JPanel createCopyRightPanel(String name) {
        JLabel l = new JLabel(name);
        JPanel p = new JPanel();
        p.setLayout(UIConstants.V0_FLOWLAYOUT);
        p.add(l);
        return p;
    }

    /**
     * Inner panel that paints the logo at its top-left corner.
     */
    class NiedLogoPanel extends JPanel {
        private static final long serialVersionUID = 173852798478328766L;
        private BufferedImage _logo;

        /**
         * The preferred size follows the image. If loading fails, the panel keeps its default
         * preferred size and paints nothing.
         */
        public NiedLogoPanel() {
            _logo = read();
            if (_logo != null) {
                Dimension size = new Dimension(_logo.getWidth(), _logo.getHeight());
                setPreferredSize(size);
            }
        }

        @Override
        public void paint(Graphics g) {
            Graphics2D g2d = (Graphics2D) g;

            if (_logo != null) {
                g2d.drawImage(_logo, 0, 0, null);
            }
        }

        /**
         * Returns null instead of throwing when the image can't be read; the constructor and paint
         * both check for null.
         */
        protected BufferedImage read() {
            Resource r = new Resource("/img");
            try {
                return r.asImage("niedlogo.png");
            } catch (IOException e) {
                return null;
            }
        }
    }
}
