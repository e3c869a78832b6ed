/*
 * Runs real calculations from the main window's Start button and checks the files each run writes
 * in its output folder, one subfolder per quantity label. Each test sets the section, ticks and
 * formats inside Gui.onEdt; Sections.start then runs the calculation and returns that folder.
 * Values read from result.txt are compared, within 0.002, with grid values from Sections.node,
 * which takes a file, a layer index, latitude, longitude and depth. The last two tests check that
 * the chosen output folder is honoured and that Cancel leaves no new frame and no Vp folder.
 */
package jp.go.telrenix.hinetviewer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;

/** Horizontal, vertical and fault sections run from the Start button; Cancel stops a run. */
public class SectionTest {

    private HinetViewerMainWindow w;

    @Before
    public void setUp() throws Exception {
        w = Gui.window();
    }

    @After
    public void tearDown() throws Exception {
        Gui.closeDialogs();
    }

    @Test
    public void horizontalSectionOfThreeQuantitiesWritesTheTickedFormats() throws Exception {
        Gui.onEdt(() -> {
            Sections.section(w, "horizontal", 30.0, 136.8, 35.8, 137.2, 36.2);
            // Quantities 0, 2 and 3 give the folders Vp, dVp and Vp_Vs.
            Sections.tick(w, 0, 2, 3);
            // The first flag is PNG and the second JPEG; with the last two on, SVG and PS are
            // written as well.
            Sections.formats(w, true, false, true, true);
            return null;
        });
        File out = Sections.start(w, 3, "result.txt", "Vp", "dVp", "Vp_Vs");

        for (String label : new String[] {"Vp", "dVp", "Vp_Vs"}) {
            File dir = new File(out, label);
            assertTrue(new File(dir, "result.png").length() > 0);
            assertTrue(new File(dir, "result.svg").length() > 0);
            assertFalse(new File(dir, "result.jpg").exists());
            // A PS file only counts as complete when it ends with %%EOF.
            assertTrue(Gui.read(new File(dir, "result.ps")).trim().endsWith("%%EOF"));
        }
        // Depth 30 km at 36N 137E lies above the Moho, in the first layer of the grid.
        double vp = Sections.node("vp.dat", 0, 36, 137, 30);
        // At a grid node nothing is interpolated, so the output equals the node value.
        assertEquals(vp, Sections.value(new File(out, "Vp/result.txt"), "137.000", "36.000"), 0.002);
        assertEquals(Sections.node("dvp.dat", 0, 36, 137, 30),
                Sections.value(new File(out, "dVp/result.txt"), "137.000", "36.000"), 0.002);
        // Vp_Vs is the ratio of the two node values at the same point.
        assertEquals(vp / Sections.node("vs.dat", 0, 36, 137, 30),
                Sections.value(new File(out, "Vp_Vs/result.txt"), "137.000", "36.000"), 0.002);
    }

    @Test
    public void sectionStartingOnTheGridsFirstNodeLeavesThatNodeWithoutValue() throws Exception {
        Gui.onEdt(() -> {
            // The box starts at 130.0E 32.0N, the first node of the grid.
            Sections.section(w, "horizontal", 30.0, 130.0, 32.0, 130.2, 32.2);
            Sections.tick(w, 0);
            Sections.formats(w, false, false, false, false);
            return null;
        });
        File txt = new File(Sections.start(w, 1, "result.txt", "Vp"), "Vp/result.txt");
        // Both points on the 32.000N row come out as NaN.
        assertTrue(Double.isNaN(Sections.value(txt, "130.000", "32.000")));
        assertTrue(Double.isNaN(Sections.value(txt, "130.100", "32.000")));
        // Slowness is interpolated between the four nodes around 32.1N 130.1E.
        double slowness = 0.81 / Sections.node("vp.dat", 0, 32, 130, 30) + 0.09 / Sections.node("vp.dat", 0, 33, 130, 30)
                + 0.09 / Sections.node("vp.dat", 0, 32, 131, 30) + 0.01 / Sections.node("vp.dat", 0, 33, 131, 30);
        // The point 130.1E 32.1N lies 0.1 of a degree into the cell from 32N 130E in each
        // direction. The weights are therefore 0.9*0.9=0.81, 0.1*0.9=0.09 twice and 0.1*0.1=0.01,
        // which sum to 1, and the expected velocity is the reciprocal of the weighted slowness.
        assertEquals(1 / slowness, Sections.value(txt, "130.100", "32.100"), 0.002);
    }

    @Test
    public void verticalSectionWritesSectionAndCoordinates() throws Exception {
        Gui.onEdt(() -> {
            // A line from 136E 35N to 140E 37N with 100 as the third argument, and only JPEG
            // ticked.
            Sections.section(w, "vertical", 100.0, 136.0, 35.0, 140.0, 37.0);
            Sections.tick(w, 0);
            Sections.formats(w, false, true, false, false);
            return null;
        });
        File out = Sections.start(w, 1, "zahyo.dat", "Vp");
        assertTrue(new File(out, "Vp/result.jpg").length() > 0);
        assertFalse(new File(out, "Vp/result.png").exists());
        // The line passes 36N 138E; 100 km is below the Moho, in the second layer.
        assertEquals(Sections.node("vp.dat", 1, 36, 138, 100),
                Sections.value(new File(out, "Vp/result.txt"), "138.000", "100.000"), 0.002);
        // zahyo.dat must hold more than 100 lines of coordinates for this four-degree line.
        assertTrue(Gui.read(new File(out, "Vp/zahyo.dat")).split("\n").length > 100);
    }

    @Test
    public void faultSectionWritesValuesOnThePlaneAndFaultInfo() throws Exception {
        Gui.onEdt(() -> {
            Sections.type(w, "fault");
            FaultPlanePanel fault = Gui.one(w, FaultPlanePanel.class);
            // Both ends lie on 138E, from 35N to 37N. With its top at 20, an angle of 90 and a
            // width of 40, the plane reaches down to 60, so depth 30 falls on it.
            fault.setPos1(138.0, 35.0);
            fault.setPos2(138.0, 37.0);
            fault.setFaultDepth1(20.0);
            fault.setFaultAngle1(90.0);
            fault.setFaultWidth1(40.0);
            fault.applyFaultToMap();
            // Quantity 1 is Vs.
            Sections.tick(w, 1);
            Sections.formats(w, true, false, false, false);
            return null;
        });
        File out = Sections.start(w, 1, "fault_info.txt", "Vs");
        assertTrue(new File(out, "Vs/result.png").length() > 0);
        // A vertical fault along 138E from 20 km down: its lattice passes the node 36N 138E 30 km.
        assertEquals(Sections.node("vs.dat", 0, 36, 138, 30),
                Sections.value(new File(out, "Vs/result.txt"), "36.000", "138.000", "30.000"), 0.002);
    }

    @Test
    public void runAfterAnotherOutputFolderIsChosenWritesIntoThatFolder() throws Exception {
        Gui.onEdt(() -> {
            Sections.section(w, "horizontal", 30.0, 136.8, 35.8, 137.0, 36.0);
            Sections.tick(w, 0);
            Sections.formats(w, false, false, false, false);
            return null;
        });
        Sections.start(w, 1, "result.txt", "Vp");
        File other = java.nio.file.Files.createTempDirectory(Gui.OUT.toPath(), "other").toFile();
        HeaderPanel header = Gui.one(w, HeaderPanel.class);
        Gui.onEdt(() -> {
            // The header's output folder is changed between runs; the second run must write under
            // the new folder.
            header.setOutputFolderPath(other.getPath());
            return null;
        });
        File out = Sections.start(w, 1, "result.txt", "Vp");
        Gui.onEdt(() -> {
            // The folder is set back to Gui.OUT before asserting, so a failing assert does not
            // leave later runs writing into the temporary folder.
            header.setOutputFolderPath(Gui.OUT.getPath());
            return null;
        });
        // <folder>/<timestamp>/<result index>
        assertEquals(other, out.getParentFile().getParentFile());
    }

    @Test
    public void cancelStopsTheRunAndRestoresTheButtons() throws Exception {
        // The result frames already open are counted, so a cancelled run must add none.
        int frames = Gui.frames(ResultDispFrame.class).size();
        File out = Gui.onEdt(() -> {
            Sections.type(w, "horizontal");
            // The whole grid at 0.01 degree steps: the run is still interpolating when cancelled.
            DispAreaPanel area = Gui.one(w, DispAreaPanel.class);
            area.setPos1(130.5, 32.5);
            area.setPos2(143.5, 41.5);
            area.applySelectionToMap();
            Sections.tick(w, 0, 1);
            Gui.button(w, "button.startCalc.text").doClick();
            // Cancel is enabled while the run is going and is pressed in the same task, before the
            // run can finish.
            assertTrue(Gui.button(w, "button.cancelCalc.text").isEnabled());
            Gui.button(w, "button.cancelCalc.text").doClick();
            // The output folder is captured now so it can be checked afterwards for a leftover Vp
            // folder.
            return new File(w.getOutputFolder());
        });
        Gui.waitFor(() -> Gui.button(w, "button.startCalc.text").isEnabled(), 60);
        assertFalse(Gui.button(w, "button.cancelCalc.text").isEnabled());
        assertEquals(frames, Gui.frames(ResultDispFrame.class).size());
        assertFalse(new File(out, "Vp").exists());
    }
}
