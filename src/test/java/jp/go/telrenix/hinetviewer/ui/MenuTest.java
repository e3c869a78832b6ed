/*
 * Opens Help > Version on the main window and checks that the version dialog shows a label
 * starting with Version and a logo panel with a preferred size of 64 by 64. The dialog is then
 * disposed of on the event thread.
 */
package jp.go.telrenix.hinetviewer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;

import org.junit.Test;

/** Help > Version opens the version dialog with the logo. */
public class MenuTest {

    @Test
    public void versionDialogOpensFromTheHelpMenu() throws Exception {
        HinetViewerMainWindow w = Gui.window();
        Gui.menu(w, "menu.help.version");
        VersionInfoDialog d = Gui.showing(VersionInfoDialog.class);
        assertTrue(Gui.find(d, JLabel.class).stream().anyMatch(l -> l.getText().startsWith("Version")));
        Component logo = Gui.find(d, Component.class).stream()
                .filter(c -> c.getClass().getSimpleName().equals("NiedLogoPanel")).findFirst().get();
        assertEquals(new Dimension(64, 64), logo.getPreferredSize());
        Gui.onEdt(() -> {
            d.dispose();
            return null;
        });
    }
}
