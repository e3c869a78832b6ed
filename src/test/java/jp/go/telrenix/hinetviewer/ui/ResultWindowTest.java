/*
 * Makes real one-quantity Vp runs from the main window and works the result window that each run
 * opens. run sets up the section, ticks quantity 0, turns all four format flags off and returns
 * the newest result frame. press clicks a button matched by text, tooltip or action name, and
 * distributionPanel finds the drawing whose size the zoom test measures. contour and save drive
 * their dialogs; InputsTest reuses contour, and save relies on InputsTest.choose and answer. Each
 * test disposes of its frame, and tearDown closes any dialog left showing.
 */
package jp.go.telrenix.hinetviewer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JSlider;

import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.config.ContourLineSetting;
import jp.go.telrenix.hinetviewer.config.DataUserConfig;

import org.junit.After;
import org.junit.Test;

/** Zoom, contour settings, save and the 3D view of result windows made by real runs. */
public class ResultWindowTest {

    /** Runs a small section of Vp and returns its result window. */
    static ResultDispFrame run(String type) throws Exception {
        HinetViewerMainWindow w = Gui.window();
        Gui.onEdt(() -> {
            // The third argument is 30 for horizontal sections and 60 otherwise, over 137.0-137.5E
            // and 36.0-36.3N.
            Sections.section(w, type, type.equals("horizontal") ? 30.0 : 60.0, 137.0, 36.0, 137.5, 36.3);
            Sections.tick(w, 0);
            Sections.formats(w, false, false, false, false);
            return null;
        });
        Sections.start(w, 1, "result.txt", "Vp");
        return Sections.lastFrame();
    }

    private static Component distributionPanel(ResultDispFrame f) {
        for (Component c : Gui.find(f, Component.class)) {
            // A result window can hold more than one ResultPanel, since the plan map sits above
            // the section. The one whose private drawer is a DistributionResultDrawer is the
            // drawing to measure.
            if (c.getClass().getSimpleName().equals("ResultPanel") && isDistribution(c)) {
                return c;
            }
        }
        throw new AssertionError("no distribution panel");
    }

    private static boolean isDistribution(Component panel) {
        Object drawer = Gui.field(panel, "drawer");
        return drawer.getClass().getSimpleName().equals("DistributionResultDrawer");
    }

    private static void press(Component root, String text) throws Exception {
        Gui.onEdt(() -> {
            for (AbstractButton b : Gui.find(root, AbstractButton.class)) {
                // Matches the visible text, the tooltip or the NAME of the button's Action. The
                // first match is clicked and the search stops.
                Object name = b.getAction() == null ? null : b.getAction().getValue(Action.NAME);
                if (text.equals(b.getText()) || text.equals(b.getToolTipText()) || text.equals(name)) {
                    Gui.click(b);
                    return null;
                }
            }
            // When nothing matches, the test fails from inside the event-thread task.
            throw new AssertionError("no button " + text);
        });
    }

    @After
    public void tearDown() throws Exception {
        Gui.closeDialogs();
    }

    @Test
    public void zoomButtonsAndAspectFieldResizeTheDrawing() throws Exception {
        ResultDispFrame f = run("vertical");
        Component panel = distributionPanel(f);
        int width = panel.getWidth();
        int height = panel.getHeight();
        press(f, Lang.getString("button.zoomIn.description"));
        // Each zoom step scales the width by 1.1. Zooming in once gives width*1.1, then zooming
        // out twice gives width/1.1; a width of 500 becomes 550, then 454 after the int cast.
        Gui.waitFor(() -> panel.getWidth() == (int) (width * 1.1), 10);
        press(f, Lang.getString("button.zoomOut.description"));
        press(f, Lang.getString("button.zoomOut.description"));
        Gui.waitFor(() -> panel.getWidth() == (int) (width / 1.1), 10);
        press(f, Lang.getString("button.zoomDefault.description"));
        // The default zoom must restore the width exactly.
        Gui.waitFor(() -> panel.getWidth() == width, 10);

        // The section's aspect field (1:x) stretches the depth axis.
        Gui.onEdt(() -> {
            NumericField aspect = Gui.find(f, NumericField.class).get(1);
            aspect.setValue(2.0);
            // postActionEvent fires the field's action listeners the way Enter would, and that
            // applies the new value.
            aspect.postActionEvent();
            return null;
        });
        // Aspect 2 stretches only the depth axis: the height must grow past 1.5 times while the
        // width stays as it was.
        Gui.waitFor(() -> panel.getHeight() > 1.5 * height, 10);
        assertEquals(width, panel.getWidth());

        // "Display map" removes and restores the plan map above the section.
        JCheckBox map = Gui.find(f, JCheckBox.class).stream()
                .filter(c -> c.getText().equals(Lang.getString("ResultDispFrame.label.displayMap"))).findFirst().get();
        int panels = Gui.onEdt(() -> {
            map.doClick();
            // With the map off, only one ResultPanel remains. The count is taken in the same task
            // as the click.
            return Gui.find(f, Component.class).stream().filter(c -> c.getClass().getSimpleName().equals("ResultPanel")).count();
        }).intValue();
        assertEquals(1, panels);
        Gui.onEdt(() -> {
            map.doClick();
            return null;
        });
        f.dispose();
    }

    /** Sets start and step in the contour dialog of a result window, and line width 3, with OK. */
    static void contour(ResultDispFrame f, double start, double step) throws Exception {
        press(f, Lang.getString("button.contourSettings.description"));
        ContourLineDispSettingDialog d = Gui.showing(ContourLineDispSettingDialog.class);
        Gui.onEdt(() -> {
            // Field 0 is start, field 2 is step and field 3 is line width; field 1 is left alone,
            // which is why the end stays 9.0 in the callers' checks.
            List<NumericField> fields = Gui.find(d, NumericField.class);
            fields.get(0).setValue(start);
            fields.get(2).setValue(step);
            fields.get(3).setValue(3.0);
            return null;
        });
        press(d, Lang.getString("button.ok.text"));
        // Returns only after OK has closed the dialog, so the new setting is already in use.
        Gui.waitFor(() -> !d.isShowing(), 10);
    }

    @Test
    public void contourSettingsDialogChangesTheSettingInUse() throws Exception {
        ResultDispFrame f = run("horizontal");
        HinetViewerMainWindow w = Gui.window();
        DataUserConfig user = w.getDataUserConfig(w.getCurrentDataConfig());

        // Start 6.0 and step 0.1 are set; the end stays 9.0, and the width 3.0 comes from the
        // helper.
        contour(f, 6.0, 0.1);
        ContourLineSetting set = user.contourLineValue("vp", DataUserConfig.CONTOUR_LINE_SETTING);
        assertEquals(6.0, set.getStart(), 0);
        assertEquals(9.0, set.getEnd(), 0);
        assertEquals(0.1, set.getStep(), 0);
        assertEquals(3.0, set.getLineWidth(), 0);

        // An emptied field is refused with its hint; Cancel keeps the setting; Default refills the
        // dialog from the data set's default.
        press(f, Lang.getString("button.contourSettings.description"));
        ContourLineDispSettingDialog d2 = Gui.showing(ContourLineDispSettingDialog.class);
        NumericField step = Gui.onEdt(() -> {
            Gui.find(d2, NumericField.class).get(0).setValue(7.0);
            Gui.find(d2, NumericField.class).get(2).setValue(null);
            return Gui.find(d2, NumericField.class).get(2);
        });
        press(d2, Lang.getString("button.ok.text"));
        // answer closes the warning and returns its message, which must equal the step field's
        // tooltip. The dialog itself stays open for a correction.
        assertEquals(step.getToolTipText(), InputsTest.answer(JOptionPane.OK_OPTION));
        assertTrue(d2.isShowing());
        // Cancel discards the start of 7.0 typed earlier, so the start in use is still 6.0.
        press(d2, Lang.getString("button.cancel.text"));
        Gui.waitFor(() -> !d2.isShowing(), 10);
        assertEquals(6.0, user.contourLineValue("vp", DataUserConfig.CONTOUR_LINE_SETTING).getStart(), 0);

        press(f, Lang.getString("button.contourSettings.description"));
        ContourLineDispSettingDialog d3 = Gui.showing(ContourLineDispSettingDialog.class);
        press(d3, Lang.getString("button.default.text"));
        // Default refills the dialog, and start 5.0 shows the refill is done. After OK, the step
        // in use becomes the default 0.25.
        Gui.waitFor(() -> Gui.find(d3, NumericField.class).get(0).getValue().doubleValue() == 5.0, 10);
        press(d3, Lang.getString("button.ok.text"));
        Gui.waitFor(() -> !d3.isShowing(), 10);
        assertEquals(0.25, user.contourLineValue("vp", DataUserConfig.CONTOUR_LINE_SETTING).getStep(), 0);
        f.dispose();
    }

    /** Saves through the image type dialog and the folder chooser; answers the overwrite question. */
    private static void save(ResultDispFrame f, File dir, Integer overwriteAnswer, String... types) throws Exception {
        press(f, Lang.getString("button.save.text"));
        ImageTypeChooserDialog d = Gui.showing(ImageTypeChooserDialog.class);
        Gui.onEdt(() -> {
            for (JCheckBox c : Gui.find(d, JCheckBox.class)) {
                // Each box is ticked only when its label is one of the requested types, so choices
                // from an earlier save do not carry over.
                c.setSelected(List.of(types).contains(c.getText()));
            }
            return null;
        });
        press(d, Lang.getString("button.ok.text"));
        InputsTest.choose(dir);
        // A null answer means no overwrite question is expected.
        if (overwriteAnswer != null) {
            InputsTest.answer(overwriteAnswer);
        }
        // All dialogs gone marks the end of the chooser and of any question.
        Gui.waitFor(() -> Gui.dialogs().isEmpty(), 60);
        // The save runs on the event thread once the chooser has closed.
        Gui.onEdt(() -> null);
    }

    @Test
    public void saveWritesTheChosenFormatsAndAsksOnceBeforeOverwriting() throws Exception {
        ResultDispFrame f = run("vertical");
        File dir = Files.createTempDirectory(Gui.OUT.toPath(), "saved").toFile();
        save(f, dir, null, "PNG", "PS");
        // PNG and PS give result.png and result.ps. result.txt and zahyo.dat are written as well,
        // and no JPEG was requested.
        assertTrue(new File(dir, "result.png").length() > 0);
        assertTrue(new File(dir, "result.ps").length() > 0);
        assertFalse(new File(dir, "result.jpg").exists());
        assertTrue(new File(dir, "result.txt").length() > 0);
        assertTrue(new File(dir, "zahyo.dat").length() > 0);

        // Declining the overwrite question writes nothing; an existing zahyo.dat alone asks it.
        for (String name : new String[] {"result.png", "result.ps", "result.txt"}) {
            // Only zahyo.dat is left, and it alone must be enough to raise the overwrite question.
            new File(dir, name).delete();
        }
        // Answering NO leaves no result.jpg; answering YES on the next save writes it.
        save(f, dir, JOptionPane.NO_OPTION, "JPEG");
        assertFalse(new File(dir, "result.jpg").exists());
        save(f, dir, JOptionPane.YES_OPTION, "JPEG");
        assertTrue(new File(dir, "result.jpg").length() > 0);
        f.dispose();
    }

    @Test
    public void threeDimensionalViewTurnsZoomsAndGivesTheMapBoxBack() throws Exception {
        ResultDispFrame f = run("vertical");
        JCheckBox map = Gui.find(f, JCheckBox.class).stream()
                .filter(c -> c.getText().equals(Lang.getString("ResultDispFrame.label.displayMap"))).findFirst().get();
        press(f, Lang.getString("button.3D.text"));
        Dialog d = Gui.showing(Dialog.class);
        assertEquals(Lang.getString("ThreeDimDispDialog.title"), d.getTitle());
        // While the 3D dialog is open, the Display map box is disabled.
        assertFalse(map.isEnabled());

        // _node holds the transform that the buttons change. Its starting value is copied so later
        // states can be compared with it.
        TransformGroup node = Gui.field(d, "_node");
        Transform3D initial = new Transform3D();
        node.getTransform(initial);
        // These buttons are matched by their plain names, not by localised strings.
        for (String name : new String[] {"Zoom In", "Rot X Positive", "Rot Y Negative", "Rot Z Positive"}) {
            press(d, name);
        }
        Gui.waitFor(() -> {
            Transform3D t = new Transform3D();
            node.getTransform(t);
            return !t.equals(initial);
        }, 10);
        // Initial display must bring back exactly the starting transform, not one that is merely
        // close.
        press(d, Lang.getString("button.initDisplay.text"));
        Gui.waitFor(() -> {
            Transform3D t = new Transform3D();
            node.getTransform(t);
            return t.equals(initial);
        }, 10);
        Gui.onEdt(() -> {
            Gui.one(d, JSlider.class).setValue(50);
            return null;
        });

        Gui.onEdt(() -> {
            // Closing through a WINDOW_CLOSING event, as the title bar would, must enable the
            // Display map box again.
            d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        Gui.waitFor(() -> !d.isShowing(), 10);
        assertTrue(map.isEnabled());
        f.dispose();
    }
}
