package jp.go.telrenix.hinetviewer.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import jp.go.telrenix.hinetviewer.HinetViewer;
import jp.go.telrenix.hinetviewer.Lang;

/**
 * Test helper: starts the program once per JVM through HinetViewer.main in the test working
 * directory, and finds and drives its Swing components.
 */
final class Gui {

    private static HinetViewerMainWindow __window;

    private Gui() {
    }

    /** Working directory of the tests; results go under out/. */
    static final File CWD = new File("").getAbsoluteFile();

    static final File OUT = new File(CWD, "out");

    /**
     * Prepares conf/ and colormaps/ in the working directory from the repository's copies, with a
     * second data set for the scientist version, then starts the program and returns its window.
     */
    static synchronized HinetViewerMainWindow window() throws Exception {
        if (__window == null) {
            File base = new File(System.getProperty("basedir", "../.."));
            File conf = new File(CWD, "conf");
            // Settings saved by an earlier run would take the place of the shipped ones.
            if (conf.listFiles() != null) {
                for (File f : conf.listFiles()) {
                    f.delete();
                }
            }
            new File(CWD, "colormaps").mkdirs();
            new File(CWD, "data2").mkdirs();
            conf.mkdirs();
            OUT.mkdirs();
            for (File f : new File(CWD, "colormaps").listFiles()) {
                f.delete();
            }
            for (File f : new File(base, "colormaps").listFiles()) {
                Files.copy(f.toPath(), new File(CWD, "colormaps/" + f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            write(new File(conf, "user_param.conf"), read(new File(base, "conf/user_param.conf"))
                    .replace("output directory=\n", "output directory=" + OUT.getPath() + "\n"));
            write(new File(conf, "hinetviewer.conf"), resource("/conf/hinetviewer.conf")
                    .replace("scientist version=no", "scientist version=yes") + "extra data1 conf file=second_data.conf\n");
            for (String name : new String[] {"vp.dat", "vs.dat", "moho.dat", "hypo.dat"}) {
                try (InputStream in = Gui.class.getResourceAsStream("/data/" + name)) {
                    Files.copy(in, new File(CWD, "data2/" + name).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            write(new File(conf, "second_data.conf"), "data set=second\ndata folder=data2\nparam file=second_param.conf\n"
                    + "velocity discontinuity model=moho.dat\ndata1 key=vs\ndata1 file=vs.dat\ndata1 result label=Vs2\n"
                    + "data2 key=vp\ndata2 file=vp.dat\ndata2 result label=Vp2\nmain window data order=vs,vp\n"
                    + "data vp contour setting default=5.0,9.0,0.5,1.0,0/0/0,2.0,0/0/0,2\n"
                    + "data vs contour setting default=3.0,5.0,0.5,1.0,0/0/0,2.0,0/0/0,2\n"
                    + "internal hypo1 file=data2/hypo.dat\ninternal hypo1 eqType=similarEQ\n"
                    + "internal hypo setting default=3,1,255/0/0\nexternal hypo setting default=3,1,0/0/255\n");
            write(new File(conf, "second_param.conf"), "data vs colormap list=vs.cpt\ndata vs colormap=vs.cpt\ndata vs show=yes\n"
                    + "data vp colormap list=vp.cpt\ndata vp colormap=vp.cpt\ndata vp show=no\ninternal hypo1 show=yes\n");
            HinetViewer.main(new String[0]);
            waitFor(() -> HinetViewer.instance() != null && frames(HinetViewerMainWindow.class).size() == 1
                    && frames(HinetViewerMainWindow.class).get(0).isShowing(), 60);
            __window = frames(HinetViewerMainWindow.class).get(0);
            onEdt(() -> null);
        }
        return __window;
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static String resource(String name) throws Exception {
        try (InputStream in = Gui.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs on the event dispatch thread and returns the result. */
    static <T> T onEdt(Callable<T> c) throws Exception {
        AtomicReference<T> ret = new AtomicReference<T>();
        AtomicReference<Exception> err = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                ret.set(c.call());
            } catch (Exception e) {
                err.set(e);
            }
        });
        if (err.get() != null) {
            throw err.get();
        }
        return ret.get();
    }

    /** Clicks later on the event dispatch thread, so a modal dialog it opens does not block. */
    static void click(AbstractButton b) {
        SwingUtilities.invokeLater(() -> b.doClick());
    }

    static void waitFor(BooleanSupplier cond, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + seconds + " s");
            }
            Thread.sleep(100);
        }
        Thread.sleep(200);
    }

    /** All components of a type below root, menus included. */
    static <T> List<T> find(Component root, Class<T> type) {
        List<T> ret = new ArrayList<T>();
        collect(root, type, ret);
        return ret;
    }

    private static <T> void collect(Component c, Class<T> type, List<T> ret) {
        if (type.isInstance(c)) {
            ret.add(type.cast(c));
        }
        Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
                : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (Component child : children) {
            collect(child, type, ret);
        }
    }

    static <T> T one(Component root, Class<T> type) {
        List<T> all = find(root, type);
        if (all.size() != 1) {
            throw new AssertionError(all.size() + " of " + type.getSimpleName());
        }
        return all.get(0);
    }

    /** The button whose text or tool tip is the language text of key. */
    static AbstractButton button(Component root, String key) {
        String text = Lang.getString(key);
        for (AbstractButton b : find(root, AbstractButton.class)) {
            if (text.equals(b.getText()) || text.equals(b.getToolTipText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + key);
    }

    static <T extends Window> List<T> frames(Class<T> type) {
        List<T> ret = new ArrayList<T>();
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isDisplayable()) {
                ret.add(type.cast(w));
            }
        }
        return ret;
    }

    /** Clicks the menu item whose text is the language text of key. */
    static void menu(HinetViewerMainWindow w, String key) throws Exception {
        onEdt(() -> {
            for (javax.swing.JMenuItem item : find(w.getJMenuBar(), javax.swing.JMenuItem.class)) {
                if (item.getText().equals(Lang.getString(key))) {
                    click(item);
                    return null;
                }
            }
            throw new AssertionError(key);
        });
    }

    /** Waits for a showing window of a type and returns it. */
    static <T extends Window> T showing(Class<T> type) throws Exception {
        waitFor(() -> frames(type).stream().anyMatch(Window::isShowing), 30);
        return frames(type).stream().filter(Window::isShowing).findFirst().get();
    }

    /** Waits for a component of a type in a showing dialog and returns it. */
    static <T> T inDialog(Class<T> type) throws Exception {
        waitFor(() -> dialogs().stream().anyMatch(d -> !find(d, type).isEmpty()), 60);
        return dialogs().stream().filter(d -> !find(d, type).isEmpty()).findFirst().map(d -> find(d, type).get(0)).get();
    }

    /** Closes the dialogs a failed test left open; answers option panes with CLOSED. */
    static void closeDialogs() throws Exception {
        onEdt(() -> {
            for (Dialog d : dialogs()) {
                for (javax.swing.JOptionPane pane : find(d, javax.swing.JOptionPane.class)) {
                    pane.setValue(javax.swing.JOptionPane.CLOSED_OPTION);
                }
                d.setVisible(false);
            }
            return null;
        });
    }

    /** A private field of a program object, for checks the screen does not show. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                continue;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** Showing modal or non-modal dialogs. */
    static List<Dialog> dialogs() {
        List<Dialog> ret = new ArrayList<Dialog>();
        for (Dialog d : frames(Dialog.class)) {
            if (d.isShowing()) {
                ret.add(d);
            }
        }
        return ret;
    }
}
