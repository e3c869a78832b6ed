/*
 * Checks two things on MechanismDrawer. First, it draws the legend of one solution onto an
 * all-blue image and requires every pixel below the legend rectangle's height to stay blue.
 * Second, it checks that setOption accepts the fill mark type for the y-axis mark option.
 */
package jp.go.telrenix.hinetviewer.graph;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import jp.go.telrenix.hinetviewer.calc.mecanism.MechanismAxis;
import jp.go.telrenix.hinetviewer.calc.mecanism.MechanismSolution;

import org.junit.Test;

/** Options and the legend of the beach-ball drawer. */
public class MechanismDrawerTest {

    @Test
    public void legendOfASolutionStaysInsideItsRectangle() {
        MechanismDrawer d = new MechanismDrawer();
        d.create(new MechanismSolution(new MechanismAxis(90, 90), new MechanismAxis(0, 0)));
        BufferedImage image = new BufferedImage(600, 1000, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.BLUE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        Rectangle r = d.getInfoRect(g);
        d.drawInfo(g, r);
        // Only rows from r.height down are checked, which takes the rectangle to start at the top
        // of the image. Any non-blue pixel there means drawInfo painted outside it.
        for (int y = r.height; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                assertEquals("pixel " + x + "," + y, Color.BLUE.getRGB(), image.getRGB(x, y));
            }
        }
    }

    @Test
    public void markTypeOfTheYAxisIsNoLabelFont() {
        // The test passes as long as setOption does not throw for this key and value.
        new MechanismDrawer().setOption(MechanismDrawer.Y_MARK_TYPE, Integer.valueOf(MechanismDrawer.MARK_TYPE_FILL));
    }
}
