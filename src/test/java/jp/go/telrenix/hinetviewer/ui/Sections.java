package jp.go.telrenix.hinetviewer.ui;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.io.PhysicalAmountReader;
import jp.go.telrenix.hinetviewer.model.PhysicalAmountData;

/**
 * Test helper: sets a section up on the main window's panels, presses Start and waits for the
 * result windows and files; reads the sample grid at a node.
 */
final class Sections {

    private Sections() {
    }

    /** Ticks exactly the quantities at the given rows of the quantity panel. */
    static void tick(HinetViewerMainWindow w, int... rows) {
        List<JCheckBox> boxes = Gui.find(Gui.one(w, PhysicalAmountPanel.class), JCheckBox.class);
        for (int i = 0; i < boxes.size(); i++) {
            boolean on = false;
            for (int r : rows) {
                on |= r == i;
            }
            boxes.get(i).setSelected(on);
        }
    }

    /** Clicks the radio button of a section type ("horizontal", "vertical" or "fault"). */
    static void type(HinetViewerMainWindow w, String type) {
        String text = Lang.getString("CrossSectionPanel.label." + type);
        for (JRadioButton b : Gui.find(Gui.one(w, CrossSectionPanel.class), JRadioButton.class)) {
            if (b.getText().equals(text)) {
                b.doClick();
            }
        }
    }

    /** Picks a section type, its depth and the two points of the section on the map. */
    static void section(HinetViewerMainWindow w, String type, double depth, double e1, double n1, double e2, double n2) {
        type(w, type);
        Gui.one(w, CrossSectionPanel.class).setDepth(depth);
        DispAreaPanel area = Gui.one(w, DispAreaPanel.class);
        area.setPos1(e1, n1);
        area.setPos2(e2, n2);
        area.applySelectionToMap();
    }

    static void formats(HinetViewerMainWindow w, boolean png, boolean jpeg, boolean svg, boolean ps) {
        HeaderPanel h = Gui.one(w, HeaderPanel.class);
        h.setOutputPng(png);
        h.setOutputJpeg(jpeg);
        h.setOutputSvg(svg);
        h.setOutputPs(ps);
    }

    /**
     * Presses Start, waits until frames result windows more are open and the last file of each
     * label folder is written, and returns the run's output folder.
     */
    static File start(HinetViewerMainWindow w, int frames, String lastFile, String... labels) throws Exception {
        int before = Gui.frames(ResultDispFrame.class).size();
        Gui.onEdt(() -> {
            Gui.button(w, "button.startCalc.text").doClick();
            return null;
        });
        File out = new File(Gui.onEdt(() -> w.getOutputFolder()));
        Gui.waitFor(() -> Gui.frames(ResultDispFrame.class).size() == before + frames, 120);
        for (String label : labels) {
            File f = new File(out, label + "/" + lastFile);
            Gui.waitFor(f::exists, 120);
            long size;
            do {
                size = f.length();
                Thread.sleep(500);
            } while (size != f.length());
        }
        Gui.waitFor(() -> Gui.button(w, "button.startCalc.text").isEnabled(), 60);
        return out;
    }

    /** The newest result window. */
    static ResultDispFrame lastFrame() {
        List<ResultDispFrame> all = Gui.frames(ResultDispFrame.class);
        return all.get(all.size() - 1);
    }

    /** The value of a sample grid file at a node of a layer. */
    static double node(String file, int layer, double lat, double lon, double depth) throws Exception {
        URL url = Sections.class.getResource("/data/" + file);
        PhysicalAmountData d = new PhysicalAmountReader().read(url)[layer];
        int i = index(d.getLatGridVal(), lat);
        int j = index(d.getLonGridVal(), lon);
        int k = index(d.getDepGridVal(), depth);
        return d.getValue()[(k * d.getLonGridCnt() + j) * d.getLatGridCnt() + i];
    }

    private static int index(double[] axis, double v) {
        for (int i = 0; i < axis.length; i++) {
            if (Math.abs(axis[i] - v) < 1e-6) {
                return i;
            }
        }
        throw new AssertionError(v + " is no node");
    }

    /** The value of the result.txt line whose first columns are the given ones. */
    static double value(File resultTxt, String... columns) throws Exception {
        StringBuilder head = new StringBuilder(" *");
        for (String c : columns) {
            head.append(Pattern.quote(c)).append(" +");
        }
        for (String line : Gui.read(resultTxt).split("\n")) {
            if (line.matches(head + "\\S+\\s*")) {
                String[] f = line.trim().split(" +");
                return Double.parseDouble(f[f.length - 1]);
            }
        }
        throw new AssertionError("no line " + head + " in " + resultTxt);
    }
}
