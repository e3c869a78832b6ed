/*
 * Drives the real main window through its input panels and checks what reaches the calculation,
 * the saved files and the panels themselves. Each test gets the window from Gui.window() in setUp,
 * works on its components inside Gui.onEdt lambdas, and reads the outcome back from the newest
 * result frame or from files under Gui.OUT and Gui.CWD. The static choose and answer helpers close
 * whichever file chooser or option pane is showing, and ResultWindowTest reuses them. tearDown
 * returns the window to the default data set with a single hypocentre row, and the test that
 * switches to the fault type switches back, so each test starts from the same inputs.
 */
package jp.go.telrenix.hinetviewer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import jp.go.telrenix.hinetviewer.HypoInfo;
import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.calc.CalculationResult;
import jp.go.telrenix.hinetviewer.calc.CalculatorParameter;
import jp.go.telrenix.hinetviewer.calc.InputValue;
import jp.go.telrenix.hinetviewer.calc.mecanism.MechanismResult;
import jp.go.telrenix.hinetviewer.config.DataUserConfig;
import jp.go.telrenix.hinetviewer.model.ColorPallet;
import jp.go.telrenix.hinetviewer.model.LatLon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Main-window inputs: map selection, external mechanisms, colour maps, settings and data sets. */
public class InputsTest {

    private HinetViewerMainWindow w;

    @Before
    public void setUp() throws Exception {
        w = Gui.window();
    }

    /** Leaves only the internal hypocentre rows and the default data set. */
    @After
    public void tearDown() throws Exception {
        // Any dialog still showing is closed before the panels are reset.
        Gui.closeDialogs();
        HypoDistributionPanel hypo = Gui.one(w, HypoDistributionPanel.class);
        JTable table = Gui.one(hypo, JTable.class);
        Gui.onEdt(() -> {
            // The header's first combo box picks the data set. Rows are kept per data set, as
            // dataSetsKeepTheirOwnPanelState shows, so going back to default first means the rows
            // deleted below are the default set's.
            Gui.find(Gui.one(w, HeaderPanel.class), JComboBox.class).get(0).setSelectedItem("default");
            // Row 0 is kept. Each pass selects row 1 and deletes it, so the loop ends with one
            // row. externalMechanismFileReachesTheResultAndWarnsOfBadLines relies on this when it
            // expects 2 rows after a single add.
            while (table.getRowCount() > 1) {
                table.setRowSelectionInterval(1, 1);
                Gui.button(hypo, "button.delete.txt").doClick();
            }
            return null;
        });
    }

    /** Chooses a file in the file chooser dialog that is showing. */
    static void choose(File file) throws Exception {
        // approveSelection acts as the user's confirm: the chooser closes with that file, and the
        // waiting action goes on with it.
        JFileChooser chooser = Gui.inDialog(JFileChooser.class);
        Gui.onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
    }

    /** Answers the option pane that is showing and returns its message. */
    static String answer(Object value) throws Exception {
        // setValue closes the pane with the given answer. The message is read in the same
        // event-thread task and returned as text, so callers can match it against localised
        // strings.
        JOptionPane pane = Gui.inDialog(JOptionPane.class);
        return Gui.onEdt(() -> {
            pane.setValue(value);
            return String.valueOf(pane.getMessage());
        });
    }

    /** Adds an external file through the hypocentre panel's Add dialog, as mechanisms. */
    private void addMechanismFile(File file) throws Exception {
        HypoDistributionPanel hypo = Gui.one(w, HypoDistributionPanel.class);
        Gui.click(Gui.button(hypo, "button.add.txt"));
        HypoInfoSettingDialog d = Gui.showing(HypoInfoSettingDialog.class);
        Gui.onEdt(() -> {
            // Index 1 of the dialog's only combo box makes the row a mechanism row.
            // savedSettingsLoadBackIncludingContourAndExternalRow confirms this through
            // hypoType=mechanism and HYPO_TYPE.MECHANISM.
            Gui.one(d, JComboBox.class).setSelectedIndex(1);
            Gui.one(d, JTextField.class).setText(file.getPath());
            Gui.button(d, "button.ok.text").doClick();
            return null;
        });
        // The wait, limited to 10, makes sure the new table row exists when this method returns.
        Gui.waitFor(() -> !d.isShowing(), 10);
    }

    private static File mechanismFile() throws Exception {
        // Five lines are written. The first three have thirteen numbers each, the fourth stops
        // after ten, and the fifth has 400 where the first line has 30, the value later read back
        // as strike. The two warnings and the three surviving mechanisms checked in the test come
        // from this mix.
        File f = new File(Gui.OUT, "mechanisms.txt");
        Gui.write(f, "2011 03 11 14 46 18 137.20 36.10 28.0 3.1 30 60 90\n"
                + "2011 03 12 01 02 03 137.30 36.15 31.0 2.5 200 45 -90\n"
                + "2011 03 13 04 05 06 137.40 36.20 33.5 2.8 120 80 0\n"
                + "2011 03 14 07 08 09 137.25 36.12 30.0 2.2\n"
                + "2011 03 15 10 11 12 137.35 36.18 29.0 2.9 400 45 10\n");
        return f;
    }

    /** Drags the mouse on the map from one pixel to another with the given modifier keys. */
    private static void drag(MapPanel map, int keys, int x1, int y1, int x2, int y2) {
        long t = System.currentTimeMillis();
        // Press and drag carry BUTTON1_DOWN_MASK plus the extra keys. The release carries only the
        // keys, because the button is up by then.
        int down = InputEvent.BUTTON1_DOWN_MASK | keys;
        map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_PRESSED, t, down, x1, y1, 1, false, MouseEvent.BUTTON1));
        // A single drag event jumps straight to the end pixel, so the selection runs from (x1,y1)
        // to (x2,y2) with nothing in between.
        map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_DRAGGED, t, down, x2, y2, 0, false, 0));
        map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_RELEASED, t, keys, x2, y2, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void externalMechanismFileReachesTheResultAndWarnsOfBadLines() throws Exception {
        addMechanismFile(mechanismFile());
        JTable table = Gui.one(Gui.one(w, HypoDistributionPanel.class), JTable.class);
        // One internal row plus the row added for the file.
        assertEquals(2, table.getRowCount());
        Gui.onEdt(() -> {
            // The box from 137.0E 36.0N to 137.5E 36.3N contains every position in the file,
            // 137.20-137.40E and 36.10-36.20N.
            Sections.section(w, "horizontal", 30.0, 137.0, 36.0, 137.5, 36.3);
            Gui.one(w, HypoDistributionPanel.class).setShowHypoOrMecaDist(true);
            Sections.tick(w, 0);
            Gui.button(w, "button.startCalc.text").doClick();
            return null;
        });
        // The bad-line warning shows after Start. Answering OK returns its text, which must name
        // both problems and quote the short fourth line.
        String warning = answer(JOptionPane.OK_OPTION);
        assertTrue(warning, warning.contains(Lang.getString("message.mechanism.notEnoughMechanismParameter")));
        assertTrue(warning, warning.contains("137.25 36.12 30.0 2.2"));
        assertTrue(warning, warning.contains(Lang.getString("message.mechanism.OutOfRangeMechanismParameter")));
        // The tests treat Start being enabled again as the end of the run, so the result is read
        // only after this wait.
        Gui.waitFor(() -> Gui.button(w, "button.startCalc.text").isEnabled(), 60);

        // _calcResults is read by reflection from the newest result frame. For this one section it
        // holds one array of mechanisms.
        CalculationResult result = Gui.field(Sections.lastFrame(), "_calcResults");
        assertEquals(1, result.getMechanismResults().size());
        MechanismResult[] mechanisms = (MechanismResult[]) result.getMechanismResults().get(0);
        // Five lines minus the two rejected leave three, and the first keeps strike 30 from its
        // eleventh number.
        assertEquals(3, mechanisms.length);
        assertEquals(30, mechanisms[0].getMechanismInfo().getStrike(), 0);

        // Delete removes the external row again.
        Gui.onEdt(() -> {
            table.setRowSelectionInterval(1, 1);
            Gui.button(Gui.one(w, HypoDistributionPanel.class), "button.delete.txt").doClick();
            return null;
        });
        assertEquals(1, table.getRowCount());
    }

    @Test
    public void mapDragSelectsTheSectionOfTheNextRun() throws Exception {
        MapPanel map = Gui.one(w, MapPanel.class);
        DispAreaPanel area = Gui.one(w, DispAreaPanel.class);
        Gui.onEdt(() -> {
            Sections.type(w, "horizontal");
            Sections.tick(w, 0);
            // A fixed zoom and map position make the dragged pixels land inside the 135-140E and
            // 33-38N ranges asserted below.
            area.setZoomRatio(600);
            area.setMapPosition(140.0, 38.0);
            drag(map, 0, 200, 200, 260, 240);
            return null;
        });
        double e1 = area.getEastPos1();
        double n1 = area.getNorthPos1();
        double e2 = area.getEastPos2();
        double n2 = area.getNorthPos2();
        // Dragging right raises longitude and dragging down lowers latitude. So the first point
        // ends up west and north of the second.
        assertTrue(e1 + " " + e2, 135 < e1 && e1 < e2 && e2 < 140);
        assertTrue(n1 + " " + n2, 33 < n2 && n2 < n1 && n1 < 38);

        Gui.onEdt(() -> {
            Gui.button(w, "button.startCalc.text").doClick();
            return null;
        });
        Gui.waitFor(() -> Gui.button(w, "button.startCalc.text").isEnabled(), 120);
        // _calcParam of the run's frame holds the input the calculation used. Exact equality shows
        // that the dragged corners reach it unchanged.
        CalculatorParameter param = Gui.field(Sections.lastFrame(), "_calcParam");
        InputValue input = param.getInputValue();
        assertEquals(e1, input.getEastPos1(), 0);
        assertEquals(n1, input.getNorthPos1(), 0);
        assertEquals(e2, input.getEastPos2(), 0);
        assertEquals(n2, input.getNorthPos2(), 0);

        // A map placed lower right in its parent keeps a drag from near its own corner.
        LatLon[] offset = Gui.onEdt(() -> {
            java.awt.Point at = map.getLocation();
            map.setLocation(at.x + 40, at.y + 30);
            drag(map, 0, 10, 10, 100, 100);
            LatLon[] ret = map.getSelectedCrossSection();
            // The map goes back to its place and the same drag is repeated. The selection compared
            // below therefore comes from the unmoved map, and it must equal the one made while the
            // map was shifted by (40,30).
            map.setLocation(at);
            drag(map, 0, 10, 10, 100, 100);
            return ret;
        });
        assertEquals(map.getSelectedCrossSection()[0].getLon(), offset[0].getLon(), 1e-9);
        assertEquals(map.getSelectedCrossSection()[0].getLat(), offset[0].getLat(), 1e-9);
    }

    @Test
    public void altDragSetsTheFaultAndRegionPresetsMoveTheMap() throws Exception {
        MapPanel map = Gui.one(w, MapPanel.class);
        FaultPlanePanel fault = Gui.one(w, FaultPlanePanel.class);
        Gui.onEdt(() -> {
            Sections.type(w, "fault");
            // With the fault type chosen and Alt held, the drag sets the fault line rather than a
            // section box.
            drag(map, InputEvent.ALT_DOWN_MASK, 100, 100, 150, 140);
            return null;
        });
        // The fields keep two decimals.
        assertEquals(map.getSelectedFault()[0].getLon(), fault.getEastPos1(), 0.01);
        assertEquals(map.getSelectedFault()[1].getLat(), fault.getNorthPos2(), 0.01);
        // The drag went to the right, so the first end lies west of the second.
        assertTrue(fault.getEastPos1() < fault.getEastPos2());
        // On the centre tab the picked line becomes centre, length and strike, which give it back.
        LatLon[][] lines = Gui.onEdt(() -> {
            JTabbedPane tabs = Gui.one(fault, JTabbedPane.class);
            // Index 1 is the centre tab.
            tabs.setSelectedIndex(1);
            drag(map, InputEvent.ALT_DOWN_MASK, 100, 100, 200, 180);
            LatLon[] picked = map.getSelectedFault();
            // Leaving the centre tab and opening it again rebuilds the line from centre, length
            // and strike. The 0.03 tolerance below is wider than the 0.01 above because those
            // values are derived from the fields.
            tabs.setSelectedIndex(0);
            tabs.setSelectedIndex(1);
            LatLon[] shown = map.getSelectedFault();
            tabs.setSelectedIndex(0);
            return new LatLon[][] {picked, shown};
        });
        for (int i = 0; i < 2; i++) {
            assertEquals(lines[0][i].getLon(), lines[1][i].getLon(), 0.03);
            assertEquals(lines[0][i].getLat(), lines[1][i].getLat(), 0.03);
        }

        // The Kanto preset shows 138-141E and 34.5-37.5N: the footer reads the map's top left corner.
        String footer = Gui.onEdt(() -> {
            DispAreaPanel area = Gui.one(w, DispAreaPanel.class);
            JComboBox<?> presets = Gui.find(area, JComboBox.class).get(0);
            // The loop does not stop at a match: it selects every item whose text equals the
            // localised Kanto name.
            for (int i = 0; i < presets.getItemCount(); i++) {
                if (presets.getItemAt(i).toString().equals(Lang.getString("DispAreaPanel.comboBoxItem.kanto"))) {
                    presets.setSelectedIndex(i);
                }
            }
            String kanto = area.getAreaSelection();
            // A preset name the list no longer has leaves the selection as it is.
            area.setAreaSelection("stale");
            assertEquals(kanto, area.getAreaSelection());
            // A mouse move to pixel (0,0) makes the footer show the map's top left corner.
            map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, 0, 0, 0, false, 0));
            StringBuilder text = new StringBuilder();
            for (javax.swing.JLabel l : Gui.find(w, javax.swing.JLabel.class)) {
                // Only labels made of a number, a degree sign and N or E are collected, in
                // component order. That order puts latitude first, giving 37.5°N then 138°E.
                if (l.getText() != null && l.getText().matches("[0-9.]+°[NE]")) {
                    text.append(l.getText()).append(' ');
                }
            }
            return text.toString().trim();
        });
        assertEquals("37.5°N 138°E", footer);
        Gui.onEdt(() -> {
            // Puts the section type back to horizontal for the tests that follow.
            Sections.type(w, "horizontal");
            return null;
        });
    }

    @Test
    public void addedColourMapIsCopiedAndOfferedToTheTickedQuantity() throws Exception {
        File cpt = new File(Gui.OUT, "added.cpt");
        // A one-line colour table; the copy made by the add must read back with the same text.
        Gui.write(cpt, "4.0 0 0 0 10.0 255 255 255\n");
        PhysicalAmountPanel amounts = Gui.one(w, PhysicalAmountPanel.class);
        Gui.onEdt(() -> {
            // Only quantity 1 is ticked, so only the second combo box may offer the new map.
            Sections.tick(w, 1);
            Gui.click(Gui.button(amounts, "button.addColorMap.text"));
            return null;
        });
        choose(cpt);
        // Adding copies the file into colormaps under the working folder, and the wait ends when
        // that copy exists.
        Gui.waitFor(() -> new File(Gui.CWD, "colormaps/added.cpt").exists(), 10);
        List<JComboBox> combos = Gui.find(amounts, JComboBox.class);
        // The second combo lists the new palette as its last item. The loop then checks every item
        // of the first combo and finds none named added.cpt.
        assertEquals("added.cpt", ((ColorPallet) combos.get(1).getItemAt(combos.get(1).getItemCount() - 1)).getName());
        for (int i = 0; i < combos.get(0).getItemCount(); i++) {
            assertFalse("added.cpt".equals(((ColorPallet) combos.get(0).getItemAt(i)).getName()));
        }
        assertEquals(Gui.read(cpt), Gui.read(new File(Gui.CWD, "colormaps/added.cpt")));
    }

    @Test
    public void dataSetsKeepTheirOwnPanelState() throws Exception {
        HeaderPanel header = Gui.one(w, HeaderPanel.class);
        @SuppressWarnings("unchecked")
        JComboBox<String> sets = Gui.find(header, JComboBox.class).get(0);
        PhysicalAmountPanel amounts = Gui.one(w, PhysicalAmountPanel.class);
        Gui.onEdt(() -> {
            // Quantity 2 is ticked in the default set before switching, so the checks after
            // switching back show that the default set kept it.
            Sections.tick(w, 2);
            sets.setSelectedItem("second");
            return null;
        });
        List<JCheckBox> boxes = Gui.find(amounts, JCheckBox.class);
        // The second set offers two quantities, Vs first and already ticked, and its first
        // hypocentre row has the SIMILAR_EQ type.
        assertEquals(2, boxes.size());
        assertEquals(Lang.getString("word.physicalAmountType.vs"), boxes.get(0).getText());
        assertTrue(boxes.get(0).isSelected());
        assertEquals(HypoInfo.EQ_TYPE.SIMILAR_EQ, Gui.one(w, HypoDistributionPanel.class).getSelectedHypoInfos()[0].getEQType());

        Gui.onEdt(() -> {
            sets.setSelectedItem("default");
            return null;
        });
        boxes = Gui.find(amounts, JCheckBox.class);
        // Back on default, all four quantities return, with index 2 still ticked and index 0 not.
        assertEquals(4, boxes.size());
        assertTrue(boxes.get(2).isSelected());
        assertFalse(boxes.get(0).isSelected());
    }

    @Test
    public void savedSettingsLoadBackIncludingContourAndExternalRow() throws Exception {
        // A finished horizontal run provides the result window used to set the Vp contour to start
        // 6.5 and step 0.5.
        ResultDispFrame f = ResultWindowTest.run("horizontal");
        ResultWindowTest.contour(f, 6.5, 0.5);
        addMechanismFile(mechanismFile());
        DispAreaPanel area = Gui.one(w, DispAreaPanel.class);
        Gui.onEdt(() -> {
            area.setZoomRatio(750);
            Gui.button(area, "button.zoomIn.description").doClick();
            return null;
        });
        // 750 % times 1.2 is a whole 900 %, even when computed in floating point.
        assertEquals(900, area.zoomRatio());
        Gui.onEdt(() -> {
            Sections.type(w, "fault");
            Gui.one(w, HypoDistributionPanel.class).setHypoOrMecaDispRange(15.0);
            Gui.one(w, HypoDistributionPanel.class).setShowAxisP(true);
            Gui.one(w, FaultPlanePanel.class).setFaultDepth1(12.0);
            return null;
        });
        // Settings are saved into a fresh folder, and that folder is what the chooser is given.
        File dir = java.nio.file.Files.createTempDirectory(Gui.OUT.toPath(), "settings").toFile();
        Gui.menu(w, "menu.file.saveConfig");
        choose(dir);
        // The wait ends when the second data set's file appears. The empty event-thread task that
        // follows is the same step ResultWindowTest.save takes before reading files.
        Gui.waitFor(() -> new File(dir, "second_param.conf").exists(), 30);
        Gui.onEdt(() -> null);
        // The user file keeps the section type and the zoom. The default set's file keeps the
        // contour as start, end and step with the end still 9.0, writes no key named null, and
        // records the external row as mechanisms.
        assertTrue(Gui.read(new File(dir, "user_param.conf")).contains("profile type=fault\n"));
        assertTrue(Gui.read(new File(dir, "user_param.conf")).contains("zoom ratio=900\n"));
        String param = Gui.read(new File(dir, "default_param.conf"));
        assertTrue(param, param.contains("data vp contour setting=6.5,9.0,0.5,"));
        assertFalse(param, param.contains("null="));
        assertTrue(param, param.contains("external hypo1 hypoType=mechanism"));

        // Change the screen, then load the saved folder back.
        Gui.onEdt(() -> {
            Sections.type(w, "horizontal");
            area.setZoomRatio(600);
            Gui.one(w, HypoDistributionPanel.class).setHypoOrMecaDispRange(40.0);
            Gui.one(w, HypoDistributionPanel.class).setShowAxisP(false);
            Gui.one(w, FaultPlanePanel.class).setFaultDepth1(3.0);
            return null;
        });
        Gui.menu(w, "menu.file.loadConfig");
        choose(dir);
        // Loading is treated as done once no dialog is showing.
        Gui.waitFor(() -> Gui.dialogs().isEmpty(), 30);
        Gui.onEdt(() -> null);
        // Both the window settings and the current data set's settings must load with an empty
        // error list.
        assertEquals("[]", w.getUserConfig().errorMessages().toString());
        DataUserConfig user = w.getDataUserConfig(w.getCurrentDataConfig());
        assertEquals("[]", user.errorMessages().toString());
        assertEquals(6.5, user.contourLineValue("vp", DataUserConfig.CONTOUR_LINE_SETTING).getStart(), 0);
        // Every value changed just before loading is back at what was saved: fault, 900, 15.0, the
        // P axis shown and depth 12.0.
        assertEquals("fault", Gui.one(w, CrossSectionPanel.class).getCrossSectionType());
        assertEquals(900, area.zoomRatio());
        assertEquals(15.0, Gui.one(w, HypoDistributionPanel.class).getHypoOrMecaDispRange(), 0);
        assertTrue(Gui.one(w, HypoDistributionPanel.class).getShowAxisP());
        assertEquals(12.0, Gui.one(w, FaultPlanePanel.class).getFaultDepth(), 0);
        JTable table = Gui.one(Gui.one(w, HypoDistributionPanel.class), JTable.class);
        // Both the internal row and the external mechanism row come back.
        assertEquals(2, table.getRowCount());
        assertEquals(HypoInfo.HYPO_TYPE.MECHANISM, Gui.one(w, HypoDistributionPanel.class).getSelectedHypoInfos()[1].getHypoType());
        // A loaded fault section disables the hypocentre view range, as choosing it does.
        assertFalse(Gui.one(Gui.one(w, HypoDistributionPanel.class), LabeledNumericFieldPanel.class).isEnabled());
    }
}
