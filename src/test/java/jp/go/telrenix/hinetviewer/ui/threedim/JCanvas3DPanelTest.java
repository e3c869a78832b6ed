/*
 * Checks that resizing the 3D canvas panel to zero width leaves its off-screen buffer object in
 * place.
 */
package jp.go.telrenix.hinetviewer.ui.threedim;

import static org.junit.Assert.assertSame;

import java.awt.Dimension;

import javax.media.j3d.ImageComponent2D;

import org.junit.Test;

/** Resizing the 3D canvas panel. */
public class JCanvas3DPanelTest {

    @Test
    public void panelCollapsedToZeroWidthKeepsItsBuffer() {
        JCanvas3DPanel panel = new JCanvas3DPanel();
        ImageComponent2D buffer = panel.getCanvas().getOffScreenBuffer();
        // The width is 0 while the height stays 300.
        panel.updateScreenAndBufferedImage(new Dimension(0, 300));
        // assertSame checks that it is the same object, not merely an equal one.
        assertSame(buffer, panel.getCanvas().getOffScreenBuffer());
    }
}
