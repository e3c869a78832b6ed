package jp.go.telrenix.hinetviewer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        assertEquals("[]", Gui.dialogs().toString());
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
        assertEquals("[" + Lang.getString("word.physicalAmountType.vp") + ", " + Lang.getString("word.physicalAmountType.vs")
                + ", " + Lang.getString("word.physicalAmountType.dvp") + ", " + Lang.getString("word.physicalAmountType.vpvs") + "]",
                labels.toString());
        assertEquals(4, Gui.find(amounts, JComboBox.class).size());
        assertEquals("vp.cpt", amounts.getSelectedColorPallet(0).getName());

        JTable hypo = Gui.one(Gui.one(w, HypoDistributionPanel.class), JTable.class);
        assertEquals(1, hypo.getRowCount());
        assertTrue(w.getMapData().length > 3);
        assertTrue(w.getPrefectureData().length > 10);
    }
}
