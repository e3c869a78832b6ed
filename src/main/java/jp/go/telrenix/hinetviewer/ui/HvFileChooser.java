/*
 * A file chooser that remembers the last approved directory in the application's properties, under
 * a key built from a class and an optional sub key. It restores that directory when it is opened
 * without an explicit one. Every constructor chains into the four-argument one, which fixes the
 * key and then calls initialize to register the approve listener and restore the saved directory.
 * Dialogs also get their window size and location restored through SwingUtils, using the same
 * class and sub key. showSaveDialog marks the chooser as a save dialog and re-shows it while
 * writable returns false.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

import jp.go.telrenix.hinetviewer.Application;

/**
 * 最後に選択したディレクトリをアプリケーションのプロパティに記憶するファイルチューザ
 */
public class HvFileChooser
        extends JFileChooser {

    private static final long serialVersionUID = 1L;

    private static final String DIR_SUFFIX = ".directory"; //$NON-NLS-1$

    private final String _dirProp;

    private final Class<?> _keyClass;

    private final String _subKey;

    /**
     * Set by showSaveDialog and never reset, so once an instance has shown a save dialog, later
     * approvals store the selected directory itself rather than the current one.
     */
    private boolean _saveDialog = false;

    public HvFileChooser() {
        this((Class<?>) null);
    }

    public HvFileChooser(File currentDirectory) {
        this(currentDirectory, null);
    }

    public HvFileChooser(Class<?> keyCls) {
        this(keyCls, null);
    }

    public HvFileChooser(File currentDirectory, Class<?> keyCls) {
        this(currentDirectory, keyCls, null);
    }

    public HvFileChooser(Class<?> keyCls, String subKey) {
        this(null, keyCls, subKey);
    }

    public HvFileChooser(File currentDirectory, Class<?> keyCls, String subKey) {
        this(currentDirectory, null, keyCls, subKey);
    }

    public HvFileChooser(File currentDirectory, FileSystemView fsv, Class<?> keyCls, String subKey) {
        super(currentDirectory, fsv);
        this._keyClass = keyCls;
        this._subKey = subKey;
        // The property key is fixed at construction, e.g. HeaderPanel.class with "outputdir" gives
        // "jp.go.telrenix.hinetviewer.ui.HeaderPanel.outputdir.directory".
        this._dirProp = createPropertyKey(keyCls, subKey, DIR_SUFFIX);

        initialize(currentDirectory);
    }

    /**
     * 承認時にディレクトリを記憶するリスナーを登録し、
     * ディレクトリ未指定なら記憶済みのディレクトリを開く
     *
     * @param     currentDirectory
     */
    private void initialize(File currentDirectory) {
        addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (e.getActionCommand() != null) {
                    // ApproveSelection is the command JFileChooser sends on approval, so
                    // cancelling never changes the stored directory.
                    if (e.getActionCommand().equals("ApproveSelection")) { //$NON-NLS-1$
                        storeCurrentDirectory();
                    }
                }
            }

            private void storeCurrentDirectory() {
                File current = getCurrentDirectory();
                // In a save dialog, if the chosen entry is itself a directory, that directory is
                // remembered instead of the one being browsed.
                if (_saveDialog) {
                    File file = getSelectedFile();
                    if (file.isDirectory()) {
                        current = file;
                    }
                }
                // Only an existing directory is written to the properties; anything else leaves
                // the previous value in place.
                if (current != null && current.isDirectory()) {
                    Application.instance().properties().setProperty(_dirProp, current.getPath());
                }
            }

        });

        // An explicitly passed directory takes priority, and the saved property is consulted only
        // when none was given.
        if (currentDirectory != null) {
            return;
        }

        String dirPath = Application.instance().properties().getProperty(this._dirProp);
        if (dirPath != null) {
            File currentDir = new File(dirPath);
            // A saved path that no longer exists is ignored, so the chooser keeps its default
            // starting directory.
            if (currentDir.exists()) {
                this.setCurrentDirectory(currentDir);
            }
        }
    }

    /**
     * ディレクトリを記憶するプロパティのキーを作成する
     *
     * @param     keyCls
     * @param     subKey
     * @param     postfix
     * @return   String
     */
    private String createPropertyKey(Class<?> keyCls, String subKey, String postfix) {
        if (keyCls == null) {
            keyCls = this.getClass();
        }
        if (subKey == null) {
            subKey = ""; //$NON-NLS-1$
        }
        // The sub key is reduced to letters, digits and dots, and then leading and trailing dots
        // are removed. For example, "out-put..dir." becomes "output..dir".
        String ret = subKey.replaceAll("[^a-zA-Z0-9\\.]", "") //$NON-NLS-1$ //$NON-NLS-2$
                .replaceAll("^\\.+", "").replaceAll("\\.+$", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // When nothing is left of the sub key, the key is the class name plus DIR_SUFFIX. For
        // example, no class and no sub key give
        // "jp.go.telrenix.hinetviewer.ui.HvFileChooser.directory".
        if (ret.length() == 0) {
            return keyCls.getName() + DIR_SUFFIX;
        } else {
            return keyCls.getName() + "." + ret + postfix; //$NON-NLS-1$
        }
    }

    @Override
    protected final JDialog createDialog(Component parent) throws HeadlessException {
        JDialog dialog = super.createDialog(parent);

        // Geometry is looked up with the key class and sub key exactly as passed, not with the
        // normalized property key or its class fallback.
        SwingUtils.restoreWindowSizeAndLocation(dialog, _keyClass, this._subKey);

        return dialog;
    }

    @Override
    public final int showSaveDialog(Component parent) {
        _saveDialog = true;

        int retVal = super.showSaveDialog(parent);
        // Each approval is checked with writable, and the dialog reopens until writable accepts
        // the selection or the user cancels or closes the dialog.
        while (retVal == JFileChooser.APPROVE_OPTION && !writable()) {
            retVal = super.showSaveDialog(parent);
        }
        return retVal;
    }

    private boolean writable() {
        // Collects the names of selected entries that already exist as regular files, from both
        // the multi-selection array and the single selected file.
        File[] files = getSelectedFiles();
        List list = new ArrayList(); // List[String]
        for (File f : files) {
            if (f.exists() && f.isFile()) {
                list.add(f.getName());
            }
        }
        File file = getSelectedFile();
        if (file != null) {
            if (file.exists() && file.isFile()) {
                list.add(file.getName());
            }
        }
        if (list.size() == 0) {
            return true;
        }
        return true;
    }

}
