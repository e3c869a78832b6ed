/*
 * Draws a whole horizontal section through ResultDrawer.draw and checks whether hypocentre markers
 * appear, using the drawer built by DistributionResultDrawerTest. drawsColour paints onto a new
 * image each time and scans every pixel for an exact RGB match.
 */
package jp.go.telrenix.hinetviewer.graph;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import jp.go.telrenix.hinetviewer.CircleSetting;
import jp.go.telrenix.hinetviewer.HypoMechanismSetting;
import jp.go.telrenix.hinetviewer.calc.HypoCenterData;

import org.junit.Test;

/** What ResultDrawer.draw puts on a horizontal section. */
public class ResultDrawerTest {

    private static boolean drawsColour(ResultDrawer d, Color colour) {
        BufferedImage image = new BufferedImage(d.getWidth(), d.getHeight(), BufferedImage.TYPE_INT_RGB);
        d.draw(image.createGraphics());
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (image.getRGB(x, y) == colour.getRGB()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void hypocentresFollowTheirDisplayFlag() {
        DistributionResultDrawer d = DistributionResultDrawerTest.drawer();
        d.setWidth(ResultDrawer.INITIAL_MAP_WIDTH);
        // With gradation and contours off, the palette colours are not drawn, so green pixels can
        // come from the hypocentre marker alone.
        d.setIsGradation(false);
        d.setIsContourDisp(false);
        // A green circle setting and one hypocentre inside the section are added to the result's
        // lists.
        d.getCalcResults().getHypoSettings().add(new HypoMechanismSetting(new CircleSetting(5, 1, Color.GREEN), null, null, null));
        d.getCalcResults().getHypoResults().add(new HypoCenterData[] {new HypoCenterData(1, 1, 30)});
        assertTrue(drawsColour(d, Color.GREEN));
        d.setIsFocusPositionDisp(false);
        // With the display flag turned off, a fresh drawing must contain no green pixel at all.
        assertFalse(drawsColour(d, Color.GREEN));
    }
}
