/*
 * Checks the main window two ways. The first test takes the window from Gui.window() and asserts
 * no dialogs, no configuration errors, the default data set's four quantities with their combo
 * boxes, one hypocentre row, and map and prefecture data. The second test edits
 * conf/user_param.conf to select the data set "second" and builds a new window from it. It checks
 * that this window lists only that set's two quantities, then puts back the saved text.
 */
package jp.go.telrenix.hinetviewer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;

import jp.go.telrenix.hinetviewer.HinetViewer;
import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.config.DataConfig;

import org.junit.Test;

/** The main window opens through the program's start path, filled from the shipped data set. */
public class StartTest {

    @Test
    public void mainWindowOpensWithShippedSettingsAndDataSet() throws Exception {
        HinetViewerMainWindow w = Gui.window();
        assertTrue(HinetViewer.HAS_JAVA3D());
        // Comparing toString() with "[]" instead of testing for emptiness puts whatever was found
        // into the failure message.
        assertEquals("[]", Gui.dialogs().toString());
        // Errors from the app config, from each data config and its user config, and from the user
        // config are collected into one list, so a single assertion reports all of them at once.
        List<String> errors = new ArrayList<String>(w.getAppConfig().errorMessages());
        for (DataConfig d : w.getDataConfigs()) {
            errors.addAll(d.errorMessages());
            errors.addAll(w.getDataUserConfig(d).errorMessages());
        }
        errors.addAll(w.getUserConfig().errorMessages());
        assertEquals("[]", errors.toString());

        assertEquals("default", w.getCurrentDataConfig().stringValue(DataConfig.DATA_SET));
        PhysicalAmountPanel amounts = Gui.one(w, PhysicalAmountPanel.class);
        List<String> labels = new ArrayList<String>();
        for (JCheckBox c : Gui.find(amounts, JCheckBox.class)) {
            labels.add(c.getText());
        }
        // The expected string fixes both the labels and their order down the panel: vp, vs, dvp,
        // vpvs.
        assertEquals("[" + Lang.getString("word.physicalAmountType.vp") + ", " + Lang.getString("word.physicalAmountType.vs")
                + ", " + Lang.getString("word.physicalAmountType.dvp") + ", " + Lang.getString("word.physicalAmountType.vpvs") + "]",
                labels.toString());
        // There are four combo boxes, as many as the quantities listed above.
        assertEquals(4, Gui.find(amounts, JComboBox.class).size());
        assertEquals("vp.cpt", amounts.getSelectedColorPallet(0).getName());

        JTable hypo = Gui.one(Gui.one(w, HypoDistributionPanel.class), JTable.class);
        assertEquals(1, hypo.getRowCount());
        assertTrue(w.getMapData().length > 3);
        assertTrue(w.getPrefectureData().length > 10);
    }

    @Test
    public void startWithAnotherSavedDataSetShowsItsQuantities() throws Exception {
        Gui.window();
        File settings = new File(Gui.CWD, "conf/user_param.conf");
        String saved = Gui.read(settings);
        // The replacement only matches the exact line "data set=default" with its line break. If
        // the file does not contain it, nothing changes and the assertion below fails on
        // "default".
        Gui.write(settings, saved.replace("data set=default\n", "data set=second\n"));
        try {
            HinetViewerMainWindow second = Gui.onEdt(() -> new HinetViewerMainWindow(null));
            assertEquals("second", second.getCurrentDataConfig().stringValue(DataConfig.DATA_SET));
            List<JCheckBox> boxes = Gui.find(Gui.one(second, PhysicalAmountPanel.class), JCheckBox.class);
            assertEquals(2, boxes.size());
            assertEquals(Lang.getString("word.physicalAmountType.vs"), boxes.get(0).getText());
            // The extra window is disposed on the EDT so that it does not stay open after the
            // test.
            Gui.onEdt(() -> {
                second.dispose();
                return null;
            });
        } finally {
            // The saved text is written back in finally, even when an assertion fails, so later
            // tests read the shipped settings again.
            Gui.write(settings, saved);
        }
    }
}
