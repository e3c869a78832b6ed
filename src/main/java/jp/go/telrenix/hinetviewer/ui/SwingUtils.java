/*
 * Static helpers that place Swing windows on the screen, save and restore their size and location
 * in the application's properties, and size combo-box popups to fit the screen. Every placement
 * path ends in showWindowIntoScreen, which first shrinks a window to the usable screen area and
 * then moves it inside. restoreWindowSizeAndLocation reads saved "width,height" and "x,y" strings
 * under keys built by createKey. It also registers a window listener that writes these values
 * back, so the next restore sees the geometry last written. Screen bounds are the toolkit screen
 * size minus the insets of the window's graphics configuration.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import jp.go.telrenix.hinetviewer.Application;

/**
 * Holds only static methods; the private constructor prevents instances.
 */
public final class SwingUtils {
    private SwingUtils() {}

    /**
     * Shrinks first, then moves: the size is capped to the usable screen area before the position
     * is clamped, so the right and bottom checks use the reduced width and height. With the other
     * order, a window wider than the screen would be pushed left of screen.x. Example: screen (0,
     * 0, 1920, 1040), window at x = 1800 with width 400; x + width = 2200 exceeds 1920, so x
     * becomes 1520.
     */
    public static void showWindowIntoScreen(Window window) {
        Rectangle screen = getScreenBounds(window);
        Rectangle bounds = window.getBounds();

        if (bounds.height > screen.height) {
            bounds.height = screen.height;
        }
        if (bounds.width > screen.width) {
            bounds.width = screen.width;
        }
        window.setSize(new Dimension(bounds.width, bounds.height));
        window.validate();

        if (bounds.x < screen.x) {
            bounds.x = screen.x;
        }
        if (bounds.x + bounds.width > screen.x + screen.width) {
            bounds.x = screen.x + screen.width - bounds.width;
        }
        if (bounds.y < screen.y) {
            bounds.y = screen.y;
        }
        if (bounds.y + bounds.height > screen.y + screen.height) {
            bounds.y = screen.y + screen.height - bounds.height;
        }
        window.setLocation(bounds.x, bounds.y);       
    }

    /**
     * Returns the part of the screen not covered by insets such as a taskbar. Example: a 1920x1080
     * screen with a 40-pixel bottom inset gives (0, 0, 1920, 1040). The size comes from the
     * toolkit, while the insets come from the window's own graphics configuration.
     */
    public static Rectangle getScreenBounds(Window window) {
        Toolkit toolkit = window.getToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        Insets screenInsets = toolkit.getScreenInsets(window.getGraphicsConfiguration());
        return new Rectangle(
                screenInsets.left,
                screenInsets.top,
                screenSize.width - screenInsets.left - screenInsets.right,
                screenSize.height -screenInsets.top - screenInsets.bottom);
    }

    public static void showWindowOnCenterOfScreen(Window window) {
        showWindowOnCenterOfScreen(window, new Point(0, 0));
    }

    public static void showWindowOnCenterOfScreen(Window window, Point offset) {
        showWindowOnCenterOfBounds(window, getScreenBounds(window), offset);
    }

    /**
     * Centers the window on r, shifts it by offset, then pulls it back onto the screen. For
     * r = (0, 0, 1920, 1040) and a 400x300 window, the location before the offset is (760, 370).
     */
    private static void showWindowOnCenterOfBounds(Window window, Rectangle r, Point offset) {
        int x = r.x + r.width / 2;
        int y = r.y + r.height / 2;
        int w = window.getWidth();
        int h = window.getHeight();
        window.setLocation(x - w / 2 + offset.x, y - h / 2 + offset.y);
        showWindowIntoScreen(window);
    }

    /**
     * Centers on the owner window, or on the screen when the window has no owner.
     */
    public static void showWindowOnCenterOfParent(Window window) {
        showWindowOnCenterOfAnotherWindow(window, window.getOwner());
    }

    /**
     * A null parent falls back to centering on the screen. Otherwise the parent's bounds are the
     * centering area, and the result is still clamped to the screen.
     */
    public static void showWindowOnCenterOfAnotherWindow(Window window, Window parent) {
        if (parent == null) {
            showWindowOnCenterOfScreen(window);
        } else {
            showWindowOnCenterOfBounds(window, parent.getBounds(), new Point(0, 0));
        }
    }

    /**
     * Used on window closing so that size and location are saved together.
     */
    private static void storeWindowSizeAndLocation(Window window, Class<?> clazz, String key) {
        storeWindowSize(window, clazz, key);
        storeWindowLocation(window, clazz, key);
    }

    private static void storeWindowLocation(Window window, Class<?> clazz, String key) {
        String propKey = createWindowLocationKey(clazz, key);
        Point p = window.getLocation();
        // Stored as "x,y", for example "760,370"; readWindowLocation splits on the comma to parse
        // it back.
        String propValue = p.x + "," + p.y;
        Application.instance().properties().setProperty(propKey, propValue);
    }

    private static void storeWindowSize(Window window, Class<?> clazz, String key) {
        String propKey = createWindowSizeKey(clazz, key);
        Dimension size = window.getSize();
        String propValue = size.width + "," + size.height;
        Application.instance().properties().setProperty(propKey, propValue);
    }

    /**
     * Keys are built from the window's runtime class with no extra key part.
     */
    public static boolean restoreWindowSizeAndLocation(Window window) {
        return restoreWindowSizeAndLocation(window, null);
    }

    public static boolean restoreWindowSizeAndLocation(Window window, String key) {
        return restoreWindowSizeAndLocation(
                window, 
                window.getClass(),
                key);
    }

    /**
     * Returns true only when both a saved size and a saved location parse; otherwise the window
     * keeps its current geometry and false is returned. In every case the finally block registers
     * the saving listener and clamps the window into the screen, so a first run without stored
     * values still starts saving geometry. The location is applied before the size, and the clamp
     * afterwards pulls saved values that lie outside the current screen back inside.
     */
    public static boolean restoreWindowSizeAndLocation(final Window window, final Class<?> clazz, final String key) {
        try {
            Dimension dim = readWindowSize(clazz, key);
            Point loc = readWindowLocation(clazz, key);

            if (dim == null || loc == null) {
                return false;
            }

            window.setLocation(loc);
            window.setSize(dim);
            return true;
        } finally {
            window.addWindowListener(new WindowListener() {
                @Override
                public void windowActivated(WindowEvent e) {}

                @Override
                public void windowClosed(WindowEvent e) {}

                @Override
                public void windowClosing(WindowEvent e) {
                    // Closing saves both size and location.
                    storeWindowSizeAndLocation(window, clazz, key);
                }

                // Losing activation saves only the size, not the location.
                @Override
                public void windowDeactivated(WindowEvent e) {
                    storeWindowSize(window, clazz, key);
                }

                @Override
                public void windowDeiconified(WindowEvent e) {}

                @Override
                public void windowIconified(WindowEvent e) {}

                @Override
                public void windowOpened(WindowEvent e) {}
            });
            showWindowIntoScreen(window);
        }
    }

    /**
     * Returns null for a missing property as well as a malformed one. A null value makes split
     * throw, and the catch turns that into null, just as it does for a value without exactly two
     * comma-separated parts or with a non-integer part. Example: "800,600" gives 800x600, while
     * "800" gives null.
     */
    private static Dimension readWindowSize(Class<?> clazz, String key) {
        String propKey = createWindowSizeKey(clazz, key);
        String propValue = Application.instance().properties().getProperty(propKey);
        try {
            String[] values = propValue.split(",");
            if (values.length != 2) {
                throw new RuntimeException("can't parse property value:" + propValue);
            }
            return new Dimension(
                    Integer.parseInt(values[0]),
                    Integer.parseInt(values[1]));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses "x,y" the same way as readWindowSize; negative coordinates such as "-8,-8" parse, and
     * the clamp in restoreWindowSizeAndLocation later moves them inside the screen.
     */
    private static Point readWindowLocation(Class<?> clazz, String key) {
        String propKey = createWindowLocationKey(clazz, key);
        String propValue = Application.instance().properties().getProperty(propKey);
        try {
            String[] values = propValue.split(",");
            if (values.length != 2) {
                throw new RuntimeException("can't parse property value:" + propValue);
            }
            return new Point(
                    Integer.parseInt(values[0]),
                    Integer.parseInt(values[1]));
        } catch (Exception e) {
            return null;
        }
    }

    private static String createWindowSizeKey(Class<?> clazz, String key) {
        return createKey(clazz, key, "windowSize");
    }

    private static String createWindowLocationKey(Class<?> clazz, String key) {
        return createKey(clazz, key, "windowLocation");
    }

    /**
     * Example: VersionInfoDialog with key "main" gives
     * "jp.go.telrenix.hinetviewer.ui.VersionInfoDialog.main.windowSize". A null or empty key drops
     * the ".main" part.
     */
    private static String createKey(Class<?> clazz, String key, String suffix) {
        String className = clazz.getName();
        if (key != null && !"".equals(key)) {
            className += "." + key;
        }
        return className + "." + suffix;
    }

    public static void setRowCountMaximum(JComboBox c) {
        // A negative limit means no cap, so only the count that fits the screen applies.
        setRowCountMaximum(c, -1);
    }

    public static void setRowCountMaximum(final JComboBox c, final int limit) {
        // The count is computed each time the combo box joins a window hierarchy, because screen
        // bounds need a window; before that, windowForComponent returns null and nothing changes.
        c.addAncestorListener(new AncestorListener() {
            @Override
            public void ancestorAdded(AncestorEvent event) {
                Window w = SwingUtilities.windowForComponent(c);
                if (w == null) {
                    return;
                }
                // Rows that fit in the usable screen height, based on the renderer's preferred row
                // height; the renderer must be a JComponent for this cast. Example: 1040 / 20
                // gives 52 rows.
                int h = ((JComponent) c.getRenderer()).getPreferredSize().height;
                int cnt = SwingUtils.getScreenBounds(w).height / h;
                // Keeps at least one row, even when a single row is taller than the screen.
                if (cnt <= 0) {
                    cnt = 1;
                }
                // A positive limit caps the count, so limit 10 with 52 fitting rows gives 10; a
                // zero or negative limit is ignored.
                if (0 < limit && limit < cnt) {
                    cnt = limit;
                }
                c.setMaximumRowCount(cnt);
            }

            @Override
            public void ancestorMoved(AncestorEvent event) {}

            @Override
            public void ancestorRemoved(AncestorEvent event) {}
        });
    }
}
