/*
 * Builds the application's main window and runs its life cycle: it loads the application, data-set
 * and user configurations, lays out the header, cross-section, physical-amount, hypocentre,
 * fault-plane and display-area panels, and wires the File and Help menus. Settings flow both ways.
 * setUserConfigValue and the panels' setUserConfig push stored values into the panels, while
 * applyUserConfigValue and the panels' getUserConfig copy the panel state back before a save.
 * calculate() takes a snapshot of the panels into an InputValue, checks memory, input and output
 * folder, builds one Calculator per selected data item and runs them on a thread pool inside a
 * SwingWorker. Per-data-set user configs are cached by data-set name and loaded on first use, and
 * the data set selected in the header panel decides which DataConfig is current.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;

import jp.go.telrenix.hinetviewer.CrossSectionType;
import jp.go.telrenix.hinetviewer.HinetViewer;
import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.calc.Calculator;
import jp.go.telrenix.hinetviewer.calc.CalculatorParameter;
import jp.go.telrenix.hinetviewer.calc.DivisionCalculator;
import jp.go.telrenix.hinetviewer.calc.InputValue;
import jp.go.telrenix.hinetviewer.calc.PertCalculator;
import jp.go.telrenix.hinetviewer.calc.PhysicalAmountCalculator;
import jp.go.telrenix.hinetviewer.config.ApplicationConfig;
import jp.go.telrenix.hinetviewer.config.Config;
import jp.go.telrenix.hinetviewer.config.DataConfig;
import jp.go.telrenix.hinetviewer.config.DataUserConfig;
import jp.go.telrenix.hinetviewer.config.IndexSpecParameter;
import jp.go.telrenix.hinetviewer.config.UserPropertyConfig;
import jp.go.telrenix.hinetviewer.graph.LatLonXYConverter;
import jp.go.telrenix.hinetviewer.graph.MapArea;
import jp.go.telrenix.hinetviewer.graph.MapDrawer;
import jp.go.telrenix.hinetviewer.io.MapReader;
import jp.go.telrenix.hinetviewer.io.TextFileReader;
import jp.go.telrenix.hinetviewer.io.TextFileWriter;
import jp.go.telrenix.hinetviewer.io.TextMapReader;
import jp.go.telrenix.hinetviewer.model.ColorPallet;
import jp.go.telrenix.hinetviewer.model.LatLon;
import jp.go.telrenix.hinetviewer.model.MapData;
import jp.go.telrenix.hinetviewer.util.DoubleRange;
import jp.go.telrenix.hinetviewer.util.Resource;

import org.apache.commons.lang.SystemUtils;

/**
 * MainWindow.
 */
public class HinetViewerMainWindow extends JFrame {
    /**
     * Window heights in pixels. getWindowHeight returns the Windows value only on Windows and the
     * other value on every other OS, not just on a Mac.
     */
    private static final int MAC_HEIGHT = 660;
    private static final int WINDOWS_HEIGHT = 670;
    /**
     * Footer heights in pixels, chosen by getFooterPanel the same way: the Windows value on
     * Windows, the other value everywhere else.
     */
    private static final int MAC_FOOTER_HEIGHT = 30;
    private static final int WINDOWS_FOOTER_HEIGHT = 21;
    /**
     * Width passed to setSize before layout. The constructor ends with pack(), which resizes the
     * frame to its content's preferred size, so this width is not the final one.
     */
    private static final int WINDOW_WIDTH = 9999;

    /**
     * Data-set name used when the user config names none, or names one the header panel cannot
     * select.
     */
    private static final String DEFAULT_DATASET = "default";
    /**
     * File name under conf used when the application config names no default data config file. The
     * same name is looked up on the class path when the configured file is not found.
     */
    private static final String DEFAULT_DATA_CONF_FILE = "default_data.conf";

    /**
     * Formats footer coordinates with at most two decimals and no trailing zeros, so 135.5 prints
     * as "135.5" and 34.567 as "34.57".
     */
    private static final DecimalFormat FOOTER_FORMAT = new DecimalFormat("###.##");

    /**
     * Core and maximum size of the pool that CalcThread creates, so at most six calculators run at
     * the same time and the rest wait in the queue.
     */
    private static final int NUM_CONCURRENT_THREADS = 6;

    // Conponents.
    private JLabel _latLabel;
    /**
     * Footer labels showing the map coordinate under the mouse, rewritten by setFooterLabel.
     */
    private JLabel _lonLabel;
    /**
     * Panels are created lazily by their getters. Code that reads these fields directly, such as
     * processCrossSectionChanged, relies on the getters having run first.
     */
    private HeaderPanel _headerPanel;
    private CrossSectionPanel _crossSectionPanel;
    private PhysicalAmountPanel _physicalAmountPanel;
    private HypoDistributionPanel _hypoDistPanel;
    private FaultPlanePanel _faultPanel;
    private DispAreaPanel _dispAreaPanel;
    /**
     * Menus and menu items are also built lazily, on the first call to their getters from
     * createMenuBar.
     */
    private JMenu _fileMenu;
    private JMenu _helpMenu;
    private JMenuItem _readConfigFileMenuItem;
    private JMenuItem _saveConfigFileMenuItem;
    private JMenuItem _exitMenuItem;
    private JMenuItem _helpMenuItem;
    private JMenuItem _versionMenuItem;

    // Configs.
    private File _configDir; // conf directory.
    /**
     * Parsed from hinetviewer.conf in initialize. readDataConfigs and the display-area panel read
     * it, so it must be set before either runs.
     */
    private ApplicationConfig _appConfig;
    /**
     * A later data config with the same DATA_SET name replaces the earlier one in this map, while
     * _dataConfigList keeps both.
     */
    private Map<String, DataConfig> _dataConfig = new HashMap<String, DataConfig>(); // dataSetName -> DataConfig
    /**
     * Every data config read, in read order with the default one first. It drives checkConfigs and
     * getDataConfigs.
     */
    private List<DataConfig> _dataConfigList = new ArrayList<DataConfig>();
    // dataSetName -> DataUserConfig.
    private Map<String, DataUserConfig> _dataUserConfig = new HashMap<String, DataUserConfig>();

    // Map data.
    private MapData[] _japan;
    /**
     * Both outline arrays are read once, on first request, and then handed to every
     * CalculatorParameter.
     */
    private MapData[] _prefecture;

    // User.
    private UserPropertyConfig _userConfig;

    // Others.
    private int _resultIndex = -1;
    /**
     * Cached timestamped output folder. null means the next createOutputFolder call builds a new
     * one from the current time. _resultIndex starts at -1 so the first run, which increments it
     * before use, writes into subfolder 0.
     */
    private String _outputFolder = null;

    /**
     * Calculators of the run in progress, empty when idle. createCalculator replaces the array,
     * cancel() walks it, and CalcThread.done resets it.
     */
    private Calculator[] _dreaders = new Calculator[0];

    private static final long serialVersionUID = 4002623551038101658L;

    /**
     * Get application window height.
     * @return application window height.
     */
    private static final int getWindowHeight() {
        // Windows gets 670 pixels; every other OS gets 660.
        if (SystemUtils.IS_OS_WINDOWS) {
            return WINDOWS_HEIGHT;
        } else {
            return MAC_HEIGHT;

        }
    }

    /**
     * The order here matters. initialize() creates the panels through their getters and loads the
     * configs, and the layout below then adds those same cached instances. A failure in initialize
     * is only printed, and construction continues with whatever was set before it failed.
     */
    public HinetViewerMainWindow(String nostaticmap) {
        super();

        // Provisional size; pack() at the end recomputes it from the preferred sizes set below.
        setSize(new Dimension(WINDOW_WIDTH, getWindowHeight()));
        setTitle("Hi-net 3D Tomography Viewer");
        setIconImage(readTitleIcon());

        try {
            initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }

        JPanel panel = new JPanel();
        try {
            // getLeftPanel can throw IOException because it creates the fault panel, which needs
            // the display-area panel and its map outlines.
            JPanel left_panel = getLeftPanel();

            // Phisical Amounts, Hypocenter, Fault.
            panel.setLayout(new BorderLayout());
            panel.add(left_panel, BorderLayout.WEST);
            panel.add(getDispAreaPanel(), BorderLayout.CENTER);

            // The display area is sized to the full window height; the left column is given half
            // of it in getLeftPanel.
            _dispAreaPanel.setHeight(getWindowHeight());
            // Keeps the computed preferred width but pins the height, so that pack() yields the
            // OS-specific height.
            panel.setPreferredSize(new Dimension(panel.getPreferredSize().width, getWindowHeight()));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Map to left side.
        JPanel map_panel = new JPanel();
        // Left alignment with zero gaps keeps the panel at the top-left corner instead of centring
        // it in the wider frame.
        FlowLayout flowLayout = new FlowLayout();
        map_panel.setLayout(flowLayout);
        flowLayout.setAlignment(FlowLayout.LEFT);
        flowLayout.setHgap(0);
        flowLayout.setVgap(0);
        map_panel.add(panel);

        // Header.
        JPanel toptop_panel = new JPanel();
        // The header sits above the map row; both sit in a left-flowing wrapper so they keep their
        // preferred sizes.
        toptop_panel.setLayout(new BorderLayout());
        toptop_panel.add(getHeaderPanel(), BorderLayout.NORTH);
        toptop_panel.add(map_panel, BorderLayout.CENTER);
        JPanel top_panel = new JPanel();
        top_panel.setLayout(UIConstants.V2_LEFT_FLOWLAYOUT);
        top_panel.add(toptop_panel);

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        JPanel main_panel = new JPanel();
        main_panel.setLayout(new BorderLayout());
        main_panel.add(top_panel, BorderLayout.CENTER);
        // The footer with the coordinate labels spans the bottom of the window.
        main_panel.add(getFooterPanel(), BorderLayout.SOUTH);

        contentPane.add(main_panel, BorderLayout.CENTER);

        // Initialize calculation mode.
        processCrossSectionChanged();

        // The menu bar is attached before pack() so that its height counts in the final frame
        // size.
        createMenuBar();

        // Sizes the frame to the preferred sizes of the menu bar and content.
        pack();
    }

    /** Initialize the application.
     * @throws IOException */
    private void initialize() throws IOException {
        // Configuration.
        _configDir = new File("conf").getAbsoluteFile();
        // A readable conf/hinetviewer.conf in the working directory wins; otherwise the copy
        // bundled on the class path is read.
        File f = new File(_configDir, "hinetviewer.conf");
        TextFileReader in;
        try {
            in = f.canRead() ?
                    new TextFileReader(f):
                    new TextFileReader(getClass().getResource("/conf/hinetviewer.conf").toURI().toURL());
        } catch (URISyntaxException e) {
            // A malformed resource URI is turned into an IOException that carries only the
            // message.
            throw new IOException(e.getMessage());
        }
        _appConfig = new ApplicationConfig(in);
        // Must follow the _appConfig assignment, because readDataConfigs reads the default and
        // extra file names and the scientist flag from it. Messages about missing extra files go
        // into the app config, so checkConfigs reports them under its heading.
        List<String> messages = readDataConfigs();
        _appConfig.addErrorMessages(messages);

        // ... Data parameter.
        File pf = new File(_configDir, "user_param.conf");
        UserPropertyConfig config;
        // Without a user_param.conf, a default UserPropertyConfig supplies the values.
        if (pf.exists()) {
            in = new TextFileReader(pf);
            config = new UserPropertyConfig(in);
        } else {
            config = new UserPropertyConfig();
        }

        String dname = config.stringValue(UserPropertyConfig.DATA_SET);
        // A missing or empty DATA_SET falls back to the default data set.
        if (dname == null || dname.length() == 0) {
            dname = DEFAULT_DATASET;
        }
        // The saved data set is selected first, because the item listener below does not exist yet
        // to set the panels up when setUserConfigValue() selects it. An unknown name leaves the
        // combo as it is, and setUserConfigValue() then logs it.
        getHeaderPanel().setDataSet(dname);
        // Returns null when the header could not select dname, since the map has no entry for that
        // name.
        DataConfig dataConfig = getCurrentDataConfig();
        // Loads the data set's user parameter file, or creates an empty config, and caches it by
        // data-set name.
        DataUserConfig dataUserConfig = getDataUserConfig(dataConfig);
        getPhysicalAmountPanel().applyDataConfig(dataConfig);
        getPhysicalAmountPanel().setUserConfig(dataUserConfig);

        // User config.
        setUserConfigValue(config);

        // Runs after setUserConfigValue because _userConfig is assigned there, and checkConfigs
        // reads its error messages.
        checkConfigs();

        // Pushes the display-area selection to the map now that all values are restored.
        getDispAreaPanel().applySelectionToMap();

        // Data set change function.
        getHeaderPanel().addDataSetCmbItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // A JComboBox fires DESELECTED for the old item before SELECTED for the new one.
                // The panels' current values are therefore saved into the old data set's user
                // config before the new data set's values are loaded.
                if (e.getStateChange() == ItemEvent.DESELECTED) {
                    // Looks up the event's item, not the header selection, because the combo
                    // already reports the new data set while the old one is being deselected.
                    DataConfig dataConfig = _dataConfig.get(e.getItem());
                    DataUserConfig userConfig = getDataUserConfig(dataConfig);
                    getPhysicalAmountPanel().getUserConfig(userConfig);
                    getHypoDistPanel().getUserConfig(userConfig);
                }
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // The selection is the new data set here, so the current config is the one to
                    // apply.
                    DataConfig dataConfig = getCurrentDataConfig();
                    DataUserConfig userConfig = getDataUserConfig(dataConfig);
                    getPhysicalAmountPanel().applyDataConfig(dataConfig);
                    getPhysicalAmountPanel().setUserConfig(userConfig);
                    getHypoDistPanel().setExternalConfigValue(dataConfig, userConfig);
                }
            }
        });
    }

    // Reads the window icon from the resources; null if it can't be read.
    protected final Image readTitleIcon() {
        // Images are looked up under the /img resource folder; a read failure yields a null icon
        // instead of an exception.
        Resource resource = new Resource("/img");
        try {
            return resource.asImage("niedlogo.png");
        } catch (IOException e) {
            return null;
        }
    }

    /** Check Configuration. */
    private void checkConfigs() {
        // Collects every config's errors into one list, so a single dialog reports them all.
        List<String> msgs = new ArrayList<String>();
        msgs.addAll(messages(Lang.getString("message.configName.appConfig"), _appConfig, false));
        for (int i = 0; i < _dataConfigList.size(); i++) {
            DataConfig dataConfig = _dataConfigList.get(i);
            // The blank-line flag is true only when earlier configs already added lines, which
            // keeps the dialog from starting with an empty line.
            msgs.addAll(messages(Lang.getString("message.configName.dataConfig"), dataConfig, msgs.size() > 0));
        }
        // Needs _userConfig to be set; initialize guarantees this by calling setUserConfigValue
        // first.
        msgs.addAll(messages(Lang.getString("message.configName.parameterConfig"), _userConfig, msgs.size() > 0));

        // The dialog appears only if at least one config reported an error.
        if (msgs.size() > 0) {
            DialogUtil.showAlertListDialog(this,
                    new String[] {Lang.getString("message.illegalConfig")},
                    Lang.getString("dialog.title.error"), msgs.toArray(new String[0]), "OK");
        }
    }

    /**
     * Puts a heading, and optionally a blank line before it, at the front of the list returned by
     * errorMessages. A config with two errors yields three or four lines, and an error-free config
     * yields its empty list unchanged.
     */
    private List<String> messages(String title, Config config, boolean addFirstBlank) {
        List<String> msgs = config.errorMessages();
        if (msgs.size() > 0) {
            // The heading names the config and the path of the URL it was read from, so the user
            // can find the offending file.
            msgs.add(0, "--- " + title + "(" + config.getURL().getPath() + ") ---");
            if (addFirstBlank) {
                msgs.add(0, "");
            }
        }
        return msgs;
    }


    /** Read Data Configurations. */
    private List<String> readDataConfigs() throws IOException {
        // Gathers problems that do not abort startup; failures other than a missing extra file
        // still propagate as IOException.
        List<String> errmsgs = new ArrayList<String>();
        String defConf;
        // An empty or missing setting falls back to default_data.conf.
        String name = _appConfig.stringValue(ApplicationConfig.DEFAULT_DATA_CONF_FILE);
        if (name == null || name.length() == 0) {
            defConf = DEFAULT_DATA_CONF_FILE;
        } else {
            defConf = name;
        }
        DataConfig defaultConfig;
        // If the named default config is not found under conf, the bundled resource with the
        // built-in name is read instead, even if the setting named a different file.
        try {
            defaultConfig = readDataConfig(defConf);
        } catch (FileNotFoundException e) {
            defaultConfig = readDataConfig(getClass().getResource("/conf/" + DEFAULT_DATA_CONF_FILE));
        }
        // Registered under the DATA_SET value it declares, not under its file name.
        _dataConfig.put(defaultConfig.stringValue(DataConfig.DATA_SET), defaultConfig);
        _dataConfigList.add(defaultConfig);

        // A null Boolean, meaning the key is absent, counts as false, so extra data sets are
        // skipped.
        Boolean b = _appConfig.booleanValue(ApplicationConfig.SCIENTIST_VERSION);
        // only available when scientific version.
        if (b != null && b) {
            // Each index holds one extra file name under conf; each file found adds a data set.
            Integer[] indexes = _appConfig.getIndexes(ApplicationConfig.EXTRA_DATA_CONF_FILE);
            for (int i = 0; i < indexes.length; i++) {
                String s = _appConfig.stringValue(indexes[i], ApplicationConfig.EXTRA_DATA_CONF_FILE);
                try {
                    DataConfig dataConfig;
                    dataConfig = readDataConfig(s);
                    _dataConfig.put(dataConfig.stringValue(DataConfig.DATA_SET), dataConfig);
                    _dataConfigList.add(dataConfig);
                } catch (FileNotFoundException e) {
                    errmsgs.add(Lang.getString("message.extraDataFileReadError", "extra data conf file" + indexes[i], s));
                }
            }
        }
        return errmsgs;
    }

    /**
     * Resolves the name under conf in the working directory; the false flag marks the config as
     * read from a file.
     */
    private DataConfig readDataConfig(String name) throws IOException {
        File configFile = new File("conf/" + name);
        TextFileReader in1 = new TextFileReader(configFile);
        return new DataConfig(in1, false);
    }

    /**
     * The true flag marks a class-path config. getDataUserConfig uses isResource to decide whether
     * to fall back to a bundled parameter file.
     */
    private DataConfig readDataConfig(URL url) throws IOException {
        TextFileReader in = new TextFileReader(url);
        return new DataConfig(in, true);
    }

    /** Create a menu bar.
     */
    private void createMenuBar() {
        // The File and Help menus are created on first use and reused afterwards.
        JMenuBar menuBar = new JMenuBar();

        menuBar.add(getFileMenu());
        menuBar.add(getHelpMenu());

        setJMenuBar(menuBar);
    }

    /**
     * The mnemonic and its "(F)" suffix are added only when not on Mac OS X.
     */
    private JMenu getFileMenu() {
        if (_fileMenu == null) {
            String text = Lang.getString("menu.file");
            _fileMenu = new JMenu();
            if (!SystemUtils.IS_OS_MAC_OSX) {
                _fileMenu.setMnemonic(KeyEvent.VK_F);
                text = text + "(F)";
            }
            _fileMenu.setText(text);
            _fileMenu.add(getReadConfigFileMenuItem());
            _fileMenu.add(getSaveConfigFileMenuItem());
            _fileMenu.add(new JSeparator());
            _fileMenu.add(getExitMenuItem());
        }
        return _fileMenu;
    }

    /** Non-Mac OS : ctrl + o.
     */
    private JMenuItem getReadConfigFileMenuItem() {
        // Uses Command+O on Mac OS X and Ctrl+O everywhere else.
        if (_readConfigFileMenuItem == null) {
            _readConfigFileMenuItem = new JMenuItem(Lang.getString("menu.file.loadConfig"));
            if (SystemUtils.IS_OS_MAC_OSX) {
                _readConfigFileMenuItem.setAccelerator(
                        KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.META_DOWN_MASK));
            } else {
                _readConfigFileMenuItem.setAccelerator(
                        KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
            }
            _readConfigFileMenuItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The chooser opens in the parent of the current conf directory with that
                    // directory preselected, and allows one directory only.
                    JFileChooser fileChooser = new JFileChooser(
                            _configDir.getAbsoluteFile().getParent());
                    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                    fileChooser.setSelectedFile(_configDir);
                    fileChooser.setMultiSelectionEnabled(false);

                    int approve = fileChooser.showOpenDialog(HinetViewerMainWindow.this);

                    // A cancelled or failed chooser leaves _configDir and all settings unchanged.
                    if (approve != JFileChooser.APPROVE_OPTION) {
                        return;
                    }
                    // The chosen directory becomes the source and target of every later load and
                    // save.
                    _configDir = fileChooser.getSelectedFile();

                    // Reads user_param.conf and each data set's parameter file from the chosen
                    // directory.
                    readUserProperties();
                }
            });
        }
        return _readConfigFileMenuItem;
    }

    /** Non-Mac OS : ctrl + s.
     */
    private JMenuItem getSaveConfigFileMenuItem() {
        if (_saveConfigFileMenuItem == null) {
            _saveConfigFileMenuItem = new JMenuItem(Lang.getString("menu.file.saveConfig"));
            // Uses Command+S on Mac OS X and Ctrl+S everywhere else.
            if (SystemUtils.IS_OS_MAC_OSX) {
                _saveConfigFileMenuItem.setAccelerator(
                        KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.META_DOWN_MASK));
            } else {
                _saveConfigFileMenuItem.setAccelerator(
                        KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
            }
            _saveConfigFileMenuItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    JFileChooser fileChooser = new JFileChooser(
                            _configDir.getAbsoluteFile().getParent());
                    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                    fileChooser.setSelectedFile(_configDir);
                    fileChooser.setMultiSelectionEnabled(false);

                    // The save action also uses the open dialog, because it only needs a
                    // directory.
                    int approve = fileChooser.showOpenDialog(HinetViewerMainWindow.this);

                    if (approve != JFileChooser.APPROVE_OPTION) {
                        return;
                    }
                    // _configDir changes even if the overwrite prompt later stops the save.
                    _configDir = fileChooser.getSelectedFile();

                    saveUserProperties();
                }
            });
        }
        return _saveConfigFileMenuItem;
    }

    /** Non-Mac OS : alt + F4.
     */
    private JMenuItem getExitMenuItem() {
        if (_exitMenuItem == null) {
            _exitMenuItem = new JMenuItem(Lang.getString("menu.file.quit"));
            // Uses Command+Q on Mac OS X and Alt+F4 elsewhere.
            if (SystemUtils.IS_OS_MAC_OSX) {
                _exitMenuItem.setAccelerator(
                        KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.META_DOWN_MASK));
            } else {
                _exitMenuItem.setAccelerator(
                        KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK));
            }
            _exitMenuItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Ends the JVM directly; nothing is saved first.
                    System.exit(0);
                }
            });
        }
        return _exitMenuItem;
    }

    private JMenu getHelpMenu() {
        if (_helpMenu == null) {
            String text = Lang.getString("menu.help");
            _helpMenu = new JMenu();
            // As with the File menu, the mnemonic and its "(H)" suffix are skipped on Mac OS X.
            if (!SystemUtils.IS_OS_MAC_OSX) {
                _helpMenu.setMnemonic(KeyEvent.VK_H);
                text = text + "(H)";
            }
            _helpMenu.setText(text);

            _helpMenu.add(getHelpMenuItem());
            _helpMenu.add(getVersionMenuItem());
        }

        return _helpMenu;
    }

    /** Non-Mac OS : F1.
     */
    private JMenuItem getHelpMenuItem() {
        if (_helpMenuItem == null) {
            _helpMenuItem = new JMenuItem(Lang.getString("menu.help.hinetViewer"));
            // The manual shortcut is Command+F on Mac OS X and F1 elsewhere.
            if (SystemUtils.IS_OS_MAC_OSX) {
                _helpMenuItem.setAccelerator(
                        KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.META_DOWN_MASK));
            } else {
                _helpMenuItem.setAccelerator(
                        KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
            }
            _helpMenuItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    openManual();
                }
            });
        }
        return _helpMenuItem;
    }

    private JMenuItem getVersionMenuItem() {
        if (_versionMenuItem == null) {
            _versionMenuItem = new JMenuItem(Lang.getString("menu.help.version"));
            // Opens the version dialog, centred on this window.
            _versionMenuItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    showVersion();
                }
            });
        }
        return _versionMenuItem;
    }

    /** Create Left Panel.
     */
    private JPanel getLeftPanel() throws IOException {
        // An inner panel holds the hypocentre panel in the centre and the fault panel on its
        // right.
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(getHypoDistPanel(), BorderLayout.CENTER);
        panel.add(getFaultPanel(), BorderLayout.EAST);

        Component[] s = new Component[] { getCrossSectionPanel(), getPhysicalAmountPanel(), panel };

        // Physical Amounts, Hypocenter, Fault.
        VerticalSequentialPanel left_panel = new VerticalSequentialPanel(0);
        // Index 2, the hypocentre and fault row, is the one allowed to take spare height below the
        // cross-section and physical-amount panels.
        left_panel.setExtendableIndex(2);
        left_panel.setComponents(s);

        // Half the window height: 335 pixels on Windows (670 × 0.5) and 330 elsewhere.
        panel.setPreferredSize(new Dimension(panel.getPreferredSize().width, (int)(getWindowHeight() * 0.5)));
        // The column takes its width from the inner row and the same half height.
        left_panel.setPreferredSize(new Dimension(panel.getPreferredSize().width, (int)(getWindowHeight() * 0.5)));

        return left_panel;
    }

    /**
     * The coordinate labels sit left-aligned under a separator line.
     */
    private JPanel getFooterPanel() {
        JSeparator separator = new JSeparator();
        JPanel inner_footer_panel = new JPanel();
        inner_footer_panel.setLayout(UIConstants.V2_LEFT_FLOWLAYOUT);
        inner_footer_panel.add(getLatLabel());
        inner_footer_panel.add(getLonLabel());
        JPanel footer_panel = new JPanel();
        footer_panel.setLayout(new BorderLayout());
        footer_panel.add(separator, BorderLayout.NORTH);
        footer_panel.add(inner_footer_panel, BorderLayout.CENTER);
        // The preferred width of 1 does not matter, because BorderLayout.SOUTH stretches the
        // footer to the window width; only the height applies.
        if (SystemUtils.IS_OS_WINDOWS) {
            footer_panel.setPreferredSize(new Dimension(1, WINDOWS_FOOTER_HEIGHT));
        } else {
            footer_panel.setPreferredSize(new Dimension(1, MAC_FOOTER_HEIGHT));
        }
        return footer_panel;
    }

    /**
     * Reads every file before applying any of them. A read failure shows a warning and returns
     * with the current settings untouched, while validation errors are only shown and the values
     * are still used.
     */
    private void readUserProperties() {
        // Read parameter file.
        UserPropertyConfig upc = null;
        try {
            // Reads user_param.conf from the directory chosen in the menu.
            upc = new UserPropertyConfig(new TextFileReader(new File(_configDir, "user_param.conf")));
            List<String> msgs = upc.errorMessages();
            if (msgs.size() > 0) {
                DialogUtil.showAlertListDialog(this,
                        new String[] {Lang.getString("message.illegalConfig")},
                        Lang.getString("dialog.title.error"), msgs.toArray(new String[0]), "OK");
            }
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this,
                    Lang.getString("message.failToLoadConfig"),
                    Lang.getString("dialog.title.error"), JOptionPane.WARNING_MESSAGE);
            e.printStackTrace();
            return;
        }

        DataUserConfig dataUserConfig = null;
        // Builds a temporary map, so a failure partway through leaves _dataUserConfig as it was.
        Map<String, DataUserConfig> duc = new HashMap<String, DataUserConfig>();
        for (Entry<String, DataConfig> entry: _dataConfig.entrySet()) {
            // Each data set's parameter file name comes from its PARAM_FILE and is resolved in the
            // chosen directory.
            File file = new File(_configDir, entry.getValue().stringValue(DataConfig.PARAM_FILE));
            try {
                dataUserConfig = new DataUserConfig(new TextFileReader(file));
            } catch (IOException e) {
                JOptionPane.showMessageDialog(this,
                        Lang.getString("message.failToLoadConfig"),
                        Lang.getString("dialog.title.error"), JOptionPane.WARNING_MESSAGE);
                e.printStackTrace();
                return;
            }
            List<String> msgs = dataUserConfig.errorMessages();
            duc.put(entry.getKey(), dataUserConfig);
            if (msgs.size() > 0) {
                DialogUtil.showAlertListDialog(this,
                        new String[] {Lang.getString("message.illegalConfig")},
                        Lang.getString("dialog.title.error"), msgs.toArray(new String[0]), "OK");
            }
        }
        // Save user configurations.
        _dataUserConfig.clear();
        // The cache is replaced as a whole only after every data set's file was read.
        _dataUserConfig.putAll(duc);

        // Set configuration value to user interface.
        try {
            // An IOException from applying the values is ignored; _userConfig is then left
            // unchanged, because it is assigned only at the end of setUserConfigValue.
            setUserConfigValue(upc);
        } catch (IOException e) {
            // do nothing.
        }
        // Gives the physical-amount and hypocentre panels the freshly loaded config of the
        // currently selected data set.
        DataConfig dconf = getCurrentDataConfig();
        DataUserConfig uconf = getDataUserConfig(dconf);
        getPhysicalAmountPanel().setUserConfig(uconf);
        getHypoDistPanel().setExternalConfigValue(dconf, uconf);
    }

    /**
     * Asks only when the file exists and no answer has been given yet; after that the first answer
     * is reused. For example, a missing first file returns null, an existing second file prompts,
     * and Yes then returns true for every later file without asking again.
     */
    private Boolean checkOverriteUserProperty(File file, Boolean prevAns) {
        if (file.exists() && prevAns == null) {
            return JOptionPane.showConfirmDialog(this,
                    Lang.getString("message.configFileAlreadyExists"),
                    Lang.getString("dialog.title.confirm"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
        } else {
            return prevAns;
        }
    }

    private Map<File, Config> getSaveUserProperties() throws IOException {
        // The LinkedHashMap keeps the write order: user_param.conf first, then one file per data
        // set.
        Map<File, Config> map = new LinkedHashMap<File, Config>();
        Boolean overwrite = null;

        // Copies the panel state into _userConfig first, so the map holds current values.
        applyUserConfigValue();

        File file = new File(_configDir, "user_param.conf");
        overwrite = checkOverriteUserProperty(file, overwrite);
        // A No at any prompt returns null, and saveUserProperties then writes nothing at all.
        if (overwrite != null && !overwrite) {
            return null;
        }
        map.put(file, _userConfig);

        // Each data set's parameter file goes into the same directory as user_param.conf.
        for (Entry<String, DataConfig> entry: _dataConfig.entrySet()) {
            file = new File(_configDir, entry.getValue().stringValue(DataConfig.PARAM_FILE));
            overwrite = checkOverriteUserProperty(file, overwrite);
            if (overwrite != null && !overwrite) {
                return null;
            }
            // getDataUserConfig loads or creates configs for data sets never opened, so every data
            // set gets a file.
            map.put(file, getDataUserConfig(entry.getValue()));
        }
        return map;
    }

    private void saveUserProperties() {

        // Save user properties.
        try {
            // null means the user declined to overwrite.
            Map<File, Config> configFiles = getSaveUserProperties();
            if (configFiles == null) {
                return;
            }
            for (File f : configFiles.keySet()) {
                Config config = configFiles.get(f);
                // Creates the target directory if needed. An IOException stops the loop, so files
                // written before it stay written.
                f.getParentFile().mkdirs();
                new TextFileWriter(f).writeAndClose(config.toString());
            }
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this,
                    Lang.getString("message.failToSaveConfig"),
                    Lang.getString("dialog.title.error"), JOptionPane.WARNING_MESSAGE);
            e.printStackTrace();
            return;
        }
    }

    /** Set configuration value to user interface.
     */
    private void setUserConfigValue(UserPropertyConfig config) throws IOException {
        // Selecting the data set can fire the header's data-set listener once it is registered,
        // which reloads the physical-amount and hypocentre panels for that set.
        String dataSet = config.stringValue(UserPropertyConfig.DATA_SET);
        if (!getHeaderPanel().setDataSet(dataSet)) {
            // An unknown data-set name is logged and the default data set is selected instead.
            HinetViewer.instance().errLog(Lang.getString("log.noDataSetFound", dataSet));
            getHeaderPanel().setDataSet(DEFAULT_DATASET);
        }

        getHeaderPanel().setOutputPng(config.booleanValue(UserPropertyConfig.OUTPUT_PNG));
        getHeaderPanel().setOutputJpeg(config.booleanValue(UserPropertyConfig.OUTPUT_JPEG));
        getHeaderPanel().setOutputSvg(config.booleanValue(UserPropertyConfig.OUTPUT_SVG));
        getHeaderPanel().setOutputPs(config.booleanValue(UserPropertyConfig.OUTPUT_PS));
        String dir = config.stringValue(UserPropertyConfig.OUTPUT_DIRECTORY);
        File dname = null;
        // An empty OUTPUT_DIRECTORY falls back to a result folder under user.home; for example, a
        // home of /home/u gives /home/u/result.
        if (dir.length() != 0) {
            dname = new File(dir);
        }
        // Default to the result folder under user.home.
        if (dname == null) {
            dname = new File(System.getProperty("user.home") + "/result");
        }
        getHeaderPanel().setOutputFolderPath(dname.getAbsolutePath());

        // The cross-section type is restored first, so the fault, display-area and hypocentre
        // panels can copy it below.
        getCrossSectionPanel().setCrossSectionType(config.stringValue(UserPropertyConfig.PROFILE_TYPE));
        getCrossSectionPanel().setDepth(config.doubleValue(UserPropertyConfig.PROFILE_DEPTH));
        getCrossSectionPanel().setMRatio(config.doubleValue(UserPropertyConfig.RESULT_MAP_VH_RATIO));
        getHypoDistPanel().setHypoOrMecaDispRange(config.doubleValue(UserPropertyConfig.HYPO_MECHANISM_VIEW_RANGE));
        getHypoDistPanel().setShowAxisP(config.booleanValue(UserPropertyConfig.SHOW_AXIS_P));
        getHypoDistPanel().setShowAxisT(config.booleanValue(UserPropertyConfig.SHOW_AXIS_T));
        getHypoDistPanel().setShowHypoOrMecaDist(config.booleanValue(UserPropertyConfig.SHOW_HYPO_MECHANISM_DISTRIBUTION));

        // Set after the cross-section panel has taken PROFILE_TYPE, so the fault, display-area
        // and hypocentre panels follow the restored type.
        getFaultPanel().setCrossSectionType(getCrossSectionPanel().getCrossSectioType());
        getFaultPanel().setShowFault(config.booleanValue(UserPropertyConfig.SHOW_FAULT));
        getFaultPanel().setPos1(config.doubleValue(UserPropertyConfig.FAULT_POS1_EAST), config.doubleValue(UserPropertyConfig.FAULT_POS1_NORTH));
        getFaultPanel().setPos2(config.doubleValue(UserPropertyConfig.FAULT_POS2_EAST),  config.doubleValue(UserPropertyConfig.FAULT_POS2_NORTH));
        getFaultPanel().setFaultDepth1(config.doubleValue(UserPropertyConfig.FAULT_DEPTH1));
        getFaultPanel().setFaultAngle1(config.doubleValue(UserPropertyConfig.FAULT_ANGLE1));
        getFaultPanel().setFaultWidth1(config.doubleValue(UserPropertyConfig.FAULT_WIDTH1));
        getFaultPanel().setPosCentre(config.doubleValue(UserPropertyConfig.FAULT_CENTER_EAST),  config.doubleValue(UserPropertyConfig.FAULT_CENTER_NORTH));
        getFaultPanel().setCenterFaultLength(config.doubleValue(UserPropertyConfig.FAULT_LENGTH));
        getFaultPanel().setCenterFaultStrike(config.doubleValue(UserPropertyConfig.FAULT_STRIKE));
        getFaultPanel().setFaultDepth2( config.doubleValue(UserPropertyConfig.FAULT_DEPTH2));
        getFaultPanel().setFaultAngle2( config.doubleValue(UserPropertyConfig.FAULT_ANGLE2));
        getFaultPanel().setFaultWidth2( config.doubleValue(UserPropertyConfig.FAULT_WIDTH2));

        // The area selection and its two corner positions are set before applySelectionToMap draws
        // them.
        getDispAreaPanel().setAreaSelection(config.stringValue(UserPropertyConfig.AREA_SELECTION));
        getDispAreaPanel().setPos1(config.doubleValue(UserPropertyConfig.PROFILE_POS1_EAST), config.doubleValue(UserPropertyConfig.PROFILE_POS1_NORTH));
        getDispAreaPanel().setPos2(config.doubleValue(UserPropertyConfig.PROFILE_POS2_EAST), config.doubleValue(UserPropertyConfig.PROFILE_POS2_NORTH));
        getDispAreaPanel().setZoomRatio(config.integerValue(UserPropertyConfig.ZOOM_RATIO));
        getDispAreaPanel().setLongitudalMoveStep(config.doubleValue(UserPropertyConfig.LONGITUDINAL_MOVE_STEP));
        getDispAreaPanel().setLatitudalMoveStep(config.doubleValue(UserPropertyConfig.LATITUDINAL_MOVE_STEP));
        // MAP_OFFSET_X and MAP_OFFSET_Y receive the display area's maximum longitude and latitude
        // when saved in applyUserConfigValue.
        getDispAreaPanel().setMapPosition(config.doubleValue(UserPropertyConfig.MAP_OFFSET_X), config.doubleValue(UserPropertyConfig.MAP_OFFSET_Y));
        getDispAreaPanel().applySelectionToMap();
        getDispAreaPanel().setCrossSectionType(getCrossSectionPanel().getCrossSectioType());
        getHypoDistPanel().setCrossSectionType(getCrossSectionPanel().getCrossSectioType());
        // Draws the restored fault on the map after the display area has been set up.
        getFaultPanel().applyFaultToMap();

        // Save user configurations.
        _userConfig = config;
    }

    /** Save configuration of user interface to UserPropertyConfig.
     */
    private void applyUserConfigValue() throws IOException {
        // Writes into the existing _userConfig object, so it must already exist; initialize sets
        // it.
        UserPropertyConfig config = _userConfig;
        config.setValue(UserPropertyConfig.DATA_SET, getHeaderPanel().getDataSet());
        config.setValue(UserPropertyConfig.OUTPUT_PNG, getHeaderPanel().getOutputPng());
        config.setValue(UserPropertyConfig.OUTPUT_JPEG, getHeaderPanel().getOutputJpeg());
        config.setValue(UserPropertyConfig.OUTPUT_SVG, getHeaderPanel().getOutputSvg());
        config.setValue(UserPropertyConfig.OUTPUT_PS, getHeaderPanel().getOutputPs());
        config.setValue(UserPropertyConfig.OUTPUT_DIRECTORY, getHeaderPanel().getOutputFolderPath());
        config.setValue(UserPropertyConfig.PROFILE_TYPE, getCrossSectionPanel().getCrossSectionType());
        config.setValue(UserPropertyConfig.PROFILE_DEPTH, getCrossSectionPanel().getDepth());
        config.setValue(UserPropertyConfig.RESULT_MAP_VH_RATIO, getCrossSectionPanel().getMRatio());
        config.setValue(UserPropertyConfig.SHOW_HYPO_MECHANISM_DISTRIBUTION, getHypoDistPanel().getShowHypoOrMecaDist());
        config.setValue(UserPropertyConfig.HYPO_MECHANISM_VIEW_RANGE, getHypoDistPanel().getHypoOrMecaDispRange());
        config.setValue(UserPropertyConfig.SHOW_AXIS_P, getHypoDistPanel().getShowAxisP());
        config.setValue(UserPropertyConfig.SHOW_AXIS_T, getHypoDistPanel().getShowAxisT());
        // The stored flag comes from showFaultWhenVertical, while calculate reads showFault.
        config.setValue(UserPropertyConfig.SHOW_FAULT, getFaultPanel().showFaultWhenVertical());
        config.setValue(UserPropertyConfig.FAULT_POS1_EAST,  getFaultPanel().getEastPos1());
        config.setValue(UserPropertyConfig.FAULT_POS1_NORTH,  getFaultPanel().getNorthPos1());
        config.setValue(UserPropertyConfig.FAULT_POS2_EAST,  getFaultPanel().getEastPos2());
        config.setValue(UserPropertyConfig.FAULT_POS2_NORTH,  getFaultPanel().getNorthPos2());
        // The fault centre is stored as east = longitude and north = latitude of the panel's
        // centre point.
        config.setValue(UserPropertyConfig.FAULT_CENTER_EAST, getFaultPanel().getCenterLaton().getLon());
        config.setValue(UserPropertyConfig.FAULT_CENTER_NORTH, getFaultPanel().getCenterLaton().getLat());
        config.setValue(UserPropertyConfig.FAULT_LENGTH, getFaultPanel().getFaultLength());
        config.setValue(UserPropertyConfig.FAULT_STRIKE,  getFaultPanel().getStrike());
        config.setValue(UserPropertyConfig.FAULT_DEPTH1, getFaultPanel().getFaultDepth());
        config.setValue(UserPropertyConfig.FAULT_ANGLE1, getFaultPanel().getFaultAngle());
        config.setValue(UserPropertyConfig.FAULT_WIDTH1, getFaultPanel().getFaultWidth());
        config.setValue(UserPropertyConfig.FAULT_DEPTH2, getFaultPanel().getFaultCenterDepth());
        config.setValue(UserPropertyConfig.FAULT_ANGLE2, getFaultPanel().getFaultCenterAngle());
        config.setValue(UserPropertyConfig.FAULT_WIDTH2, getFaultPanel().getFaultCenterWidth());
        config.setValue(UserPropertyConfig.AREA_SELECTION, getDispAreaPanel().getAreaSelection());
        config.setValue(UserPropertyConfig.PROFILE_POS1_EAST, getDispAreaPanel().getEastPos1());
        config.setValue(UserPropertyConfig.PROFILE_POS1_NORTH, getDispAreaPanel().getNorthPos1());
        config.setValue(UserPropertyConfig.PROFILE_POS2_EAST, getDispAreaPanel().getEastPos2());
        config.setValue(UserPropertyConfig.PROFILE_POS2_NORTH, getDispAreaPanel().getNorthPos2());
        config.setValue(UserPropertyConfig.ZOOM_RATIO, getDispAreaPanel().zoomRatio());
        config.setValue(UserPropertyConfig.LONGITUDINAL_MOVE_STEP, getDispAreaPanel().getLongitudalMoveStep());
        config.setValue(UserPropertyConfig.LATITUDINAL_MOVE_STEP, getDispAreaPanel().getLatitudalMoveStep());
        // The map's maximum longitude and latitude are stored under the offset keys that
        // setUserConfigValue passes to setMapPosition.
        config.setValue(UserPropertyConfig.MAP_OFFSET_X, getDispAreaPanel().getMaxLon());
        config.setValue(UserPropertyConfig.MAP_OFFSET_Y, getDispAreaPanel().getMaxLat());

        // Save physical amount, hypocenter distribution, faultplane.
        DataUserConfig duconfig = getDataUserConfig(getCurrentDataConfig());
        // Only the current data set's user config is refreshed here; other data sets' configs were
        // updated when they were deselected.
        getPhysicalAmountPanel().getUserConfig(duconfig);
        getHypoDistPanel().getUserConfig(duconfig);
    }

    /** Start calculation.
     * @throws IOException */
    public final void calculate() throws IOException {

        // The buttons switch to the running state first, and every early return below switches
        // them back.
        getHeaderPanel().setCancelBtnEnabled(true);
        getHeaderPanel().setStartCalcBtnEnabled(false);


        // Read user value.
        InputValue inputValue = new InputValue();
        // Output formats and folder come from the header panel.
        inputValue.setOutputDir(getHeaderPanel().getOutputFolderPath());
        inputValue.setWriteJpeg(getHeaderPanel().getOutputJpeg());
        inputValue.setWritePng(getHeaderPanel().getOutputPng());
        inputValue.setWriteSvg(getHeaderPanel().getOutputSvg());
        inputValue.setWritePs(getHeaderPanel().getOutputPs());
        CrossSectionType v_h = getCrossSectionPanel().getCrossSectioType();
        inputValue.setCrossSectionType(v_h);
        inputValue.setDepth(getCrossSectionPanel().getDepth());
        inputValue.setEastPos1(getDispAreaPanel().getEastPos1());
        inputValue.setNorthPos1(getDispAreaPanel().getNorthPos1());
        inputValue.setEastPos2(getDispAreaPanel().getEastPos2());
        inputValue.setNorthPos2(getDispAreaPanel().getNorthPos2());
        inputValue.setShowHypoOrMecaDist(getHypoDistPanel().showHypoOrMecaDist());
        inputValue.setHypoOrMecaDispRange(getHypoDistPanel().getHypoOrMecaDispRange());
        inputValue.setShowAxisP(getHypoDistPanel().showAxisP());
        inputValue.setShowAxisT(getHypoDistPanel().showAxisT());
        inputValue.setHypoInfos(getHypoDistPanel().getSelectedHypoInfos());
        // On tab 1 the fault is given by a centre, length and strike, which are converted here
        // into its two end points.
        if (getFaultPanel().getTabIndex() == 1) {
            // If two dots are not calculated, calculate them from strike etc.
            LatLon[] laton = getFaultPanel().calculatorTwoPoint(getFaultPanel().getCenterLaton(), getFaultPanel().getFaultLength(), getFaultPanel().getStrike());
            inputValue.setFaultPos1(laton[0]);
            inputValue.setFaultPos2(laton[1]);
            inputValue.setEastFaultPos1(laton[0].getLon());
            inputValue.setNorthFaultPos1(laton[0].getLat());
            inputValue.setEastFaultPos2(laton[1].getLon());
            inputValue.setNorthFaultPos2(laton[1].getLat());
        } else {
            // On tab 0 the two end points are taken directly from the panel's east and north
            // fields.
            inputValue.setFaultPos1(new LatLon(getFaultPanel().getEastPos1(), getFaultPanel().getNorthPos1()));
            inputValue.setFaultPos2(new LatLon(getFaultPanel().getEastPos2(), getFaultPanel().getNorthPos2()));
            inputValue.setEastFaultPos1(getFaultPanel().getEastPos1());
            inputValue.setNorthFaultPos1(getFaultPanel().getNorthPos1());
            inputValue.setEastFaultPos2(getFaultPanel().getEastPos2());
            inputValue.setNorthFaultPos2(getFaultPanel().getNorthPos2());
        }

        inputValue.setShowFault(getFaultPanel().showFault());
        // Depth, angle and width come from the same tab that defined the end points.
        if (getFaultPanel().getTabIndex() == 0) {
            inputValue.setFaultAngle(getFaultPanel().getFaultAngle());
            inputValue.setFaultDepth(getFaultPanel().getFaultDepth());
            inputValue.setFaultWidth(getFaultPanel().getFaultWidth());
        } else {
            inputValue.setFaultAngle(getFaultPanel().getFaultCenterAngle());
            inputValue.setFaultDepth(getFaultPanel().getFaultCenterDepth());
            inputValue.setFaultWidth(getFaultPanel().getFaultCenterWidth());
        }

        // Refuses to start when the heap can grow by less than 200 MiB and less than 500 MiB is
        // free. For example, a max of 1024, a total of 900 and 300 free give 124 < 200 and 300 <
        // 500, so the run is refused.
        System.gc();
        long totalMemoryMiB = Runtime.getRuntime().totalMemory() / 1024 / 1024;
        long maxMemoryMiB = Runtime.getRuntime().maxMemory() / 1024 / 1024;
        long freeMemoryMiB = Runtime.getRuntime().freeMemory() / 1024 / 1024;
        if (maxMemoryMiB - totalMemoryMiB < 200 && freeMemoryMiB < 500) {
        	JOptionPane.showMessageDialog(this, Lang.getString("message.noMemoryLeftToCalculate"));
            getHeaderPanel().setCancelBtnEnabled(false);
            getHeaderPanel().setStartCalcBtnEnabled(true);
        	return;
        }


        // Input values are check.
        boolean[] selected = getPhysicalAmountPanel().getSelectedList();
        // The selected flags let the check ignore data items that will not be calculated.
        List<String> msgs = inputValue.check(selected);
        if (msgs.size() > 0) {
        	DialogUtil.showAlertListDialog(this,
                    new String[] {Lang.getString("message.illegalInputForCalculate")},
                    Lang.getString("dialog.title.error"), msgs.toArray(new String[0]), "O K");
            getHeaderPanel().setCancelBtnEnabled(false);
            getHeaderPanel().setStartCalcBtnEnabled(true);
        	return;
        }

        // Check output directory.
        if (!checkOutputFolder(inputValue.getOutputDir())) {
            // The user declined to create the folder, or it could not be created.
            getHeaderPanel().setCancelBtnEnabled(false);
            getHeaderPanel().setStartCalcBtnEnabled(true);
        	return;
        }

        // start calculation.
        DataConfig dataConfig = getCurrentDataConfig();
        // createCalculator increments _resultIndex and creates the timestamped result folder.
        _dreaders = createCalculator(v_h, dataConfig, getDataUserConfig(dataConfig), inputValue, selected);
        CalcThread ct = new CalcThread();
        // execute() returns at once; CalcThread.done re-enables the buttons when all calculators
        // finish.
        ct.execute();

        // Enables the button that opens the folder of this run.
        getHeaderPanel().enableResultDirBtn();
    }


    /** Cancel process. */
    final void cancel() {
        // Asks each calculator of the current run to stop; CalcThread still waits until the pool
        // has finished.
        if (_dreaders == null) {
            return;
        }
        for(int i=0; i<_dreaders.length; i++) {
            // Calls cancel on each calculator in turn.
            _dreaders[i].cancel();
        }
    }


    /** Returns the output folder of the current result:
     * the time-stamped top folder (yyyyMMddHHmmss) followed by the result index.
     * @return The path to the output folder of the current result.
     */
    public final String getOutputFolder() {
        // For example, a header folder of /out and a result index of 2 give
        // /out/<yyyyMMddHHmmss>/2.
        return createOutputFolder() + "/" + _resultIndex;
    }

    /** Create the path to output folder in the current time.
     * Although this method is called many times,
     * the same result is output as long as once create and call it.
     */
    private String createOutputFolder() {
        // The timestamped folder is computed once and then reused for every run in this window;
        // runs differ only by the _resultIndex subfolder. It is recomputed only after
        // checkOutputFolder() resets it to null, as it does when the header's folder has changed.
        // Calendar.MONTH is zero-based, hence the +1. Every field except the year is padded to two
        // digits, so month 3 becomes "03" and the name has the form yyyyMMddHHmmss.
        if (_outputFolder == null) {
            String f = "%1$02d";
            String folder = getHeaderPanel().getOutputFolderPath();
            Calendar now = Calendar.getInstance();
            String year = Integer.toString(now.get(Calendar.YEAR));
            String month = String.format(f, now.get(Calendar.MONTH) + 1);
            String day = String.format(f, now.get(Calendar.DATE));
            String hour = String.format(f, now.get(Calendar.HOUR_OF_DAY));
            String minute = String.format(f, now.get(Calendar.MINUTE));
            String second = String.format(f, now.get(Calendar.SECOND));
            // The folder name is the header's folder path joined with the padded timestamp.
            _outputFolder = folder + "/" + year + month + day + hour + minute + second;
        }

        return _outputFolder;
    }

    /** Check output directory.
     * @return True if the directory exists or was created.
     *  False if user cancel or creation failed.
     */
    private boolean checkOutputFolder(String folder) {
        // Check output directory exist.
        File file = new File(folder);
        // An existing folder returns true without any prompt.
        boolean ret = true;
        // A run into another folder than the cached one's takes a fresh timestamped folder.
        if (_outputFolder != null && !file.equals(new File(_outputFolder).getParentFile())) {
            _outputFolder = null;
        }
        // A missing folder is created only if the user agrees; declining or a failed mkdirs
        // returns false and clears the cached timestamp.
        if (!file.exists()) {
            if (JOptionPane.showConfirmDialog(this, Lang.getString("message.noOutputFolder"),
                    Lang.getString("dialog.title.confirm"), JOptionPane.YES_NO_OPTION)
                    == JOptionPane.YES_OPTION) {
                if (!file.mkdirs()) {
                    _outputFolder = null;
                    ret = false;
                    JOptionPane.showMessageDialog(this, Lang.getString("message.failToCreateOutputFolder"));
                }
            } else {
                _outputFolder = null;
                ret = false;
            }
        }
        return ret;
    }

    private Calculator[] createCalculator(CrossSectionType v_h, DataConfig dataConfig,
            DataUserConfig duc, InputValue inputValue, boolean[] selectedList) {
        // Calculate index.
        _resultIndex++;
        // MAIN_WINDOW_DATA_ORDER is a comma-separated list of keys. Position i pairs with
        // selectedList[i] and with colour pallet i of the physical-amount panel.
        String[] order = dataConfig.stringValue(DataConfig.MAIN_WINDOW_DATA_ORDER).split(",");
        // Each calculator's window is offset 30 pixels down and right from the previous one:
        // (10,10), then (40,40), then (70,70).
        Point windowPos = new Point(10, 10);
        List<Calculator> dreaders = new ArrayList<Calculator>();

        // Uses the index just incremented, so each run writes into its own subfolder of the same
        // timestamped folder.
        String outputFolder = getOutputFolder();
        if (outputFolder == null) {
            return new Calculator[0];
        }
        // Creates the timestamp and index folders in one call.
        new File(outputFolder).mkdirs();

        // With no vertical-to-horizontal ratio given in the cross-section panel, 2.5 is used.
        Double ratio = getCrossSectionPanel().getMRatio();
        if (ratio == null) {
            ratio = 2.5;
        }

        // model set.
        for(int i=0; i<order.length && i<selectedList.length; i++) {
            if (selectedList[i]) {
                IndexSpecParameter config = dataConfig.getKeyParameterOf(order[i]);
                ColorPallet colorPallet = getPhysicalAmountPanel().getSelectedColorPallet(i);
                // The calculator type is chosen by the prefix of the parameter name: data, pert or
                // division. Any other prefix throws a RuntimeException out of calculate.
                String type = config.getParam().name();
                CalculatorParameter param = new CalculatorParameter(config.getIndex(), dataConfig, duc, v_h, inputValue, colorPallet, windowPos, outputFolder, _japan, _prefecture, ratio);
                Calculator dreader;
                if(type.startsWith("data")) {
                    dreader = new PhysicalAmountCalculator(HinetViewerMainWindow.this, param);
                } else if (type.startsWith("pert")) {
                    dreader = new PertCalculator(HinetViewerMainWindow.this, param);
                } else if (type.startsWith("division")) {
                    dreader = new DivisionCalculator(HinetViewerMainWindow.this, param);
                } else {
                    throw new RuntimeException();
                }
                if (dreader != null) {
                    dreaders.add(dreader);
                    // Only a calculator that was added moves the next window position on.
                    windowPos = new Point(windowPos.x + 30, windowPos.y + 30);
                }
            }
        }

        return dreaders.toArray(new Calculator[0]);
    }

    /** It executes when changing profile type.
     */
    final void processCrossSectionChanged() {
        // Reads the panel fields directly, so the constructor calls this only after layout has
        // created every panel.
        CrossSectionType v_h = getCrossSectionPanel().getCrossSectioType();
        _dispAreaPanel.setCrossSectionType(v_h);
        _faultPanel.setCrossSectionType(v_h);
        _hypoDistPanel.setCrossSectionType(v_h);
    }

    /** Open a PDF manual.
     * Display the manual using the user's PDF viewer.
     * The manual is saved in the doc directory.
     */
    private void openManual() {
        try {
            // Looks for the manuals in a doc folder relative to the working directory.
            File dir = new File("doc");
            FileFilter filter = new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // Matches names ending in ".pdf", case-sensitively.
                    return pathname.getName().matches(".*\\.pdf");
                }
            };
            Desktop desktop = Desktop.getDesktop();
            File[] pdfs = dir.listFiles(filter);
            // listFiles returns null when doc is missing or not a directory; nothing opens then.
            if (pdfs == null) {
                return;
            }
            for (int i = 0; i < pdfs.length; i++) {
                File pdf = pdfs[i];
                // Every PDF found is opened with the desktop's default application.
                desktop.open(pdf);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Display version information dialog. */
    private void showVersion() {
        // Centres the dialog on this window. A frame at (100,50) of size 800x600 with a 300x200
        // dialog puts the dialog at (100+400-150, 50+300-100) = (350,250).
        Point p = getLocation();
        Dimension s = getSize();
        VersionInfoDialog td = new VersionInfoDialog(this);
        Dimension dialogSize = td.getSize();
        td.setLocation(new Point(p.x + (s.width / 2 - dialogSize.width / 2),
                p.y + (s.height / 2 - dialogSize.height / 2)));
        td.setVisible(true);
    }

    /** Open Result Folder.
     */
    final void openResultDir() {
        try {
            // Uses the folder of the latest run, since _resultIndex is not incremented here.
            File file = new File(getOutputFolder());
            Desktop.getDesktop().open(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Set labels to the footer panel. */
    private void setFooterLabel(Double lon, Double lat) {
        // A null coordinate clears its label, which is what the map listener passes when there is
        // no map position.
        if (lon != null) {
            getLonLabel().setText(FOOTER_FORMAT.format(lon) + "°E");
        } else {
            getLonLabel().setText("");
        }
        if (lat != null) {
            getLatLabel().setText(FOOTER_FORMAT.format(lat) + "°N");
        } else {
            getLatLabel().setText("");
        }
    }

    private JLabel getLatLabel() {
        if (_latLabel == null) {
            // Placeholder text shown until the mouse first moves over the map.
            _latLabel = new JLabel("34.56°N");
        }
        return _latLabel;
    }

    private JLabel getLonLabel() {
        if (_lonLabel == null) {
            _lonLabel = new JLabel("133.90°E");
        }
        return _lonLabel;
    }

    private HeaderPanel getHeaderPanel() {
        if (_headerPanel == null) {
            // Each panel gets this window, so it can call back into it.
            _headerPanel = new HeaderPanel(this);
        }
        return _headerPanel;
    }

    private CrossSectionPanel getCrossSectionPanel() {
        if (_crossSectionPanel == null) {
            _crossSectionPanel = new CrossSectionPanel(this);
        }
        return _crossSectionPanel;
    }

    private PhysicalAmountPanel getPhysicalAmountPanel() {
        if (_physicalAmountPanel == null) {
            _physicalAmountPanel = new PhysicalAmountPanel(this);
        }
        return _physicalAmountPanel;
    }

    private HypoDistributionPanel getHypoDistPanel() {
        if (_hypoDistPanel == null) {
            _hypoDistPanel = new HypoDistributionPanel(this);
        }
        return _hypoDistPanel;
    }

    private FaultPlanePanel getFaultPanel() throws IOException {
        if (_faultPanel == null) {
            // The fault panel draws on the display area's map panel, so the display area is
            // created first and its IOException propagates here.
            _faultPanel = new FaultPlanePanel(getDispAreaPanel().getMapPanel());
        }
        return _faultPanel;
    }

    /** The panel on the far right where the user specifies the profile area.
     */
    private DispAreaPanel getDispAreaPanel() throws IOException {
        if (_dispAreaPanel == null) {
            // Longitude 120–150 and latitude 20–50 bound the drawn map; the same bounds are passed
            // as DoubleRanges below.
            MapArea area = new MapArea(120.0, 150.0, 20.0, 50.0);
            LatLonXYConverter converter = new LatLonXYConverter(area);
            MapDrawer drawer = new MapDrawer(getMapData(), getPrefectureData(), converter);

            // Reads _appConfig, so it must not be created before initialize has parsed the
            // application config.
            _dispAreaPanel = new DispAreaPanel(_appConfig, drawer, new DoubleRange(120.0, 150.0), new DoubleRange(20.0, 50.0), getCrossSectionPanel().getCrossSectioType());
            // Every mouse move over the map updates the footer coordinates.
            _dispAreaPanel.setMapMouseListener(new MapMouseListener() {
                @Override
                public void mouseMoved(Double lon, Double lat) {
                    setFooterLabel(lon, lat);
                }
            });
        }
        return _dispAreaPanel;
    }

    /** Get application configurations.
     * @return application configurations.
     */
    public final ApplicationConfig getAppConfig() {
        return _appConfig;
    }

    public final DataConfig[] getDataConfigs() {
        // Returns a fresh array in read order, default data set first.
        return _dataConfigList.toArray(new DataConfig[0]);
    }

    /** Get map data.
     * @return Map data.
     */
    public final MapData[] getMapData() throws IOException {
        if (_japan == null) {
            // Read once from the class path and shared by the map drawer and every calculator.
            _japan = new MapReader().read(getClass().getResource("/japan_full_b.dat"));
        }
        return _japan;
    }

    /**
     * Read the outline data of Japanese prefecture from prefecture.xy.
     * @return The outline data of Japanese prefecture.
     */
    public final MapData[] getPrefectureData() throws IOException {
        if (_prefecture == null) {
            // The outlines returned by the reader are copied into an array once and reused
            // afterwards.
            _prefecture = new TextMapReader(getClass().getResource("/prefecture.xy")).readMap().toArray(new MapData[0]);
        }
        return _prefecture;
    }

    /** Get user configuration.
     * @return user configuration.
     */
    public final UserPropertyConfig getUserConfig() {
        return _userConfig;
    }

    /**
     * Get DataConfig of the selected dataset.
     * @return <code>DataConfig</code>.
     */
    public DataConfig getCurrentDataConfig() {
        // Returns null when the selected name has no entry in the data config map.
        String dataSet = getHeaderPanel().getDataSet();
        return _dataConfig.get(dataSet);
    }

    public DataUserConfig getDataUserConfig(DataConfig dconfig) {
        // Cached per data-set name. On a miss, the parameter file is read from conf, and a result
        // is cached even after a failure, so a failed read is not retried.
        String dataSet = dconfig.stringValue(DataConfig.DATA_SET);
        DataUserConfig dconf = _dataUserConfig.get(dataSet);
        if (dconf == null) {
            try {
                // If not exist, load files.
                File file = new File("conf/" + dconfig.stringValue(DataConfig.PARAM_FILE));
                // A config loaded from the class path whose parameter file is not readable under
                // conf falls back to the bundled file, resolved against the conf resource folder.
                if (dconfig.isResource() && !file.canRead()) {
                    dconf = new DataUserConfig(new TextFileReader(
                            dconfig.urlValue(DataConfig.PARAM_FILE, "conf")));
                } else {
                    dconf = new DataUserConfig(new TextFileReader(file));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure leaves an empty default config instead of an exception.
                dconf = new DataUserConfig();
            }
            _dataUserConfig.put(dataSet, dconf);
        }
        return dconf;
    }

    /**
     * Runs the calculators on a thread pool in the background.
     */
    private class CalcThread extends SwingWorker<Object, Object> {

        /** Submits each calculator to the pool and waits until all have finished.
         */
        @Override
        protected Object doInBackground() throws Exception {

            // The queue is unbounded, so tasks beyond the six pool threads wait in it instead of
            // being rejected.
            LinkedBlockingQueue<Runnable> executorQueue = new LinkedBlockingQueue<Runnable>();

            ThreadPoolExecutor executor = new ThreadPoolExecutor(
                    NUM_CONCURRENT_THREADS,
                    NUM_CONCURRENT_THREADS,
                    500, TimeUnit.MILLISECONDS, executorQueue,
                    new ThreadPoolExecutor.CallerRunsPolicy());

            try {
                for(int i=0; i<_dreaders.length; i++) {
                    // Submits the calculators in order; each runs on a pool thread.
                    executor.execute(_dreaders[i]);
                    // Pauses 100 ms between submissions. An interruption stops further
                    // submissions, but the pool is still shut down and awaited.
                    Thread.sleep(100);
                }
            } catch (InterruptedException e1) {
            }

            // shutdown() lets queued tasks finish; the loop then polls once a second until every
            // task has ended, ignoring interruptions.
            executor.shutdown();
            while(!executor.isTerminated()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }

            return null;
        }

        @Override
        protected void done() {
            // Runs on the event thread after doInBackground returns, restoring the buttons and
            // emptying the calculator list for the next run.
            getHeaderPanel().setCancelBtnEnabled(false);
            getHeaderPanel().setStartCalcBtnEnabled(true);
            _dreaders = new Calculator[0];
        }
    }


}
