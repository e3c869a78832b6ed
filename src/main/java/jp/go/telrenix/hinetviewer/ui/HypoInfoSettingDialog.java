/*
 * Runs a modal dialog that turns an earthquake-type and hypocenter/mechanism choice, an external
 * file path and a display setting into a new HypoInfo. The constructor builds every component
 * through lazy getters and fills them from an existing entry when one is given. The
 * display-setting button stores its result in _newHypoMechanismSetting, and the OK handler
 * combines that with the combo selection and path into _output. Construct the dialog, then call
 * showDialog, which blocks and returns _output, or null when the user cancels or closes the
 * window.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

import jp.go.telrenix.hinetviewer.HypoInfo;
import jp.go.telrenix.hinetviewer.HypoInfo.EQ_TYPE;
import jp.go.telrenix.hinetviewer.HypoInfo.HYPO_TYPE;
import jp.go.telrenix.hinetviewer.HypoInfo.INTERNAL_EXTERNAL_TYPE;
import jp.go.telrenix.hinetviewer.HypoMechanismSetting;
import jp.go.telrenix.hinetviewer.Lang;

/**
 * 震源・震源メカニズムの入力を行うダイアログ
 */
public class HypoInfoSettingDialog extends JDialog {
    /** シリアルバージョンUID */
    private static final long serialVersionUID = 3080991555612963028L;

    /** 震源・震源メカニズムの設定を行うボタン */
    private HvButton _dispSettingBtn;
    /** ファイル選択を行うボタン */
    private HvButton _refBtn;
    /** 外部ファイルのパスを指定するテキストフィールド */
    private HvTextField _outerFileDirTxf;

    /** OKボタン */
    private JButton _okBtn;
    /** キャンセルボタン */
    private JButton _cancelBtn;
    /**
     * 線状, 低周波, 類似のそれぞれの震源・震源メカニズムを選択するコンボボックス
     */
    private JComboBox<ComboBoxItem> _lineCmb;

    /** 編集を行う震源・震源メカニズムの情報 */
    private HypoInfo _input;
    /** 入力位置 */
    private Integer _index;
    /**
     * デフォルトの震源・震源メカニズム表示設定
     */
    private HypoMechanismSetting _defaultHypoMechanismSetting;

    /** 編集された震源・震源メカニズムの情報 */
    private HypoInfo _output;
    /**
     * 編集された震源・震源メカニズム表示設定
     */
    private HypoMechanismSetting _newHypoMechanismSetting;

    /**
     * Used to add a new entry: input is null, and index becomes the param index of the EXTERNAL
     * HypoInfo built on OK.
     */
    public HypoInfoSettingDialog(JFrame parent, JComponent source,
            Integer index, HypoMechanismSetting defaultHypoMechanismSetting) {
        this(parent, source, null, defaultHypoMechanismSetting, index);
    }

    /**
     * Used to edit an existing entry: index is null because the param index is taken from input
     * instead.
     */
    public HypoInfoSettingDialog(JFrame parent, JComponent source,
            HypoInfo input, HypoMechanismSetting defaultHypoMechanismSetting) {
        this(parent, source, input, defaultHypoMechanismSetting, null);
    }

    private HypoInfoSettingDialog(JFrame parent, JComponent source,
            HypoInfo input, HypoMechanismSetting defaultHypoMechanismSetting,
            Integer index) {
        // Modal, so setVisible(true) in showDialog does not return until the dialog is hidden.
        super(parent, true);
        this.setTitle(Lang.getString("FocusKindSelectDialog.title"));
        this.setSize(new Dimension(250, 200));
        this.setPreferredSize(new Dimension(150, 90));
        // Places the dialog at twice the source's width across and its height down; a 100x30
        // source puts it at (200, 30).
        this.setLocation(source.getSize().width * 2, source.getSize().height);
        this.setResizable(false);

        // The panel keeps JPanel's default flow layout, so its four components line up in the
        // order they are added and wrap within the fixed dialog width.
        JPanel top = new JPanel();

        top.add(this.getCmbPanel(), BorderLayout.CENTER);
        top.add(this.getDispSettingBtn(), BorderLayout.EAST);
        top.add(this.getOuterFileDirTxf());
        top.add(this.getRefBtn());

        JPanel bottom = new JPanel();
        bottom.add(this.getOKButton());
        bottom.add(this.getCancelButton());

        this.setLayout(new BorderLayout());
        this.add(top, BorderLayout.CENTER);
        this.add(bottom, BorderLayout.SOUTH);

        // For an INTERNAL entry the type and file are fixed and only the display setting stays
        // editable; the OK handler likewise copies type and path from the input for this case.
        if (input != null
                && input.getInternalExternalType() == INTERNAL_EXTERNAL_TYPE.INTERNAL) {
            this.getLineCmb().setEnabled(false);
            this.getOuterFileDirTxf().setEnabled(false);
            this.getRefBtn().setEnabled(false);
        }

        this._input = input;
        this._index = index;
        this._defaultHypoMechanismSetting = defaultHypoMechanismSetting;
        if (this._input != null) {
            // Selection works with a freshly built item because the combo matches items through
            // ComboBoxItem.equals, which compares both enums; the stored path is shown in absolute
            // form.
            this.getLineCmb().setSelectedItem(
                    new ComboBoxItem(_input.getEQType(), _input.getHypoType()));
            this.getOuterFileDirTxf().setText(
                                              new File(_input.getFilePath())
                                                      .getAbsolutePath());
        }

        // A null _output is what showDialog reports when OK was never pressed.
        this._newHypoMechanismSetting = null;
        this._output = null;
    }

    /**
     * Builds a new wrapper panel on each call around the single shared combo box.
     */
    public final JPanel getCmbPanel() {
        JPanel cmbPanel = new JPanel();
        cmbPanel.add(this.getLineCmb());
        return cmbPanel;
    }

    /**
     * Creates the combo once with all six pairings of the three earthquake types and the two hypo
     * types; a new entry starts on the first one.
     */
    private JComboBox<ComboBoxItem> getLineCmb() {
        if (this._lineCmb == null) {
            this._lineCmb = new JComboBox<HypoInfoSettingDialog.ComboBoxItem>();
            this._lineCmb.setMaximumSize(new Dimension(100, 20));
            this._lineCmb.setMinimumSize(new Dimension(100, 20));
            this._lineCmb.setPreferredSize(new Dimension(150, 20));

            this._lineCmb.addItem(new ComboBoxItem(
                    EQ_TYPE.MICRO_NATURAL_EQ,
                    HYPO_TYPE.HYPO));
            this._lineCmb.addItem(new ComboBoxItem(
                    EQ_TYPE.MICRO_NATURAL_EQ,
                    HYPO_TYPE.MECHANISM));
            this._lineCmb.addItem(new ComboBoxItem(
                    EQ_TYPE.LOW_FREQ_MICRO_MOTION,
                    HYPO_TYPE.HYPO));
            this._lineCmb.addItem(new ComboBoxItem(
                    EQ_TYPE.LOW_FREQ_MICRO_MOTION,
                    HYPO_TYPE.MECHANISM));
            this._lineCmb.addItem(new ComboBoxItem(
                    EQ_TYPE.SIMILAR_EQ,
                    HYPO_TYPE.HYPO));
            this._lineCmb.addItem(new ComboBoxItem(
                    EQ_TYPE.SIMILAR_EQ,
                    HYPO_TYPE.MECHANISM));
        }
        return this._lineCmb;
    }

    private HvButton getDispSettingBtn() {
        if (this._dispSettingBtn == null) {
            this._dispSettingBtn = new HvButton(HvButton.Use.DISP_SETTING);
            this._dispSettingBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The starting setting is picked by priority: one already edited in this
                    // dialog, else the input's own setting, else the default.
                    HypoMechanismSetting sharedSetting;
                    if (HypoInfoSettingDialog.this._newHypoMechanismSetting == null) {
                        if (HypoInfoSettingDialog.this._input != null) {
                            sharedSetting = HypoInfoSettingDialog.this._input
                                    .getSetting();
                        } else {
                            sharedSetting = HypoInfoSettingDialog.this._defaultHypoMechanismSetting;
                        }
                    } else {
                        sharedSetting = HypoInfoSettingDialog.this._newHypoMechanismSetting;
                    }
                    HypoMechanismSetting newHypoMechanismSetting = new HypoMechanismDispSettingDialog(
                            HypoInfoSettingDialog.this, sharedSetting,
                            HypoInfoSettingDialog.this._defaultHypoMechanismSetting)
                            .showDialog();
                    // A null result leaves any earlier edit in place, so repeated opens build on
                    // the last accepted setting.
                    if (newHypoMechanismSetting != null) {
                        HypoInfoSettingDialog.this._newHypoMechanismSetting = newHypoMechanismSetting;
                    }
                }
            });
        }
        return this._dispSettingBtn;
    }

    private HvTextField getOuterFileDirTxf() {
        if (this._outerFileDirTxf == null) {
            _outerFileDirTxf = new HvTextField();
            _outerFileDirTxf.setColumns(13);
        }
        return this._outerFileDirTxf;
    }

    /**
     * Opens a file chooser that starts from the path currently typed in the text field and writes
     * the chosen file back as an absolute path.
     */
    private void chooseOuterFile() {
        HvFileChooser chooser = new HvFileChooser(this.getClass(), "outerfile");
        File startPoint = new File(this.getOuterFileDirTxf().getText());
        File parent = startPoint.getParentFile();
        // An empty or bare-name path has no existing parent, so a null directory makes
        // JFileChooser fall back to its default directory.
        if (parent != null && parent.exists()) {
            chooser.setCurrentDirectory(parent);
        } else {
            chooser.setCurrentDirectory(null);
        }
        chooser.setSelectedFile(startPoint);
        chooser.setMultiSelectionEnabled(false);

        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            this.getOuterFileDirTxf().setText(
                    chooser.getSelectedFile().getAbsolutePath());
        }
    }

    private HvButton getRefBtn() {
        if (this._refBtn == null) {
            this._refBtn = new HvButton(HvButton.Use.REFER);
            this._refBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    HypoInfoSettingDialog.this.chooseOuterFile();
                }
            });
        }
        return this._refBtn;
    }

    /**
     * Builds the result and hides the dialog; this is the only place _output is set.
     */
    private JButton getOKButton() {
        if (this._okBtn == null) {
            this._okBtn = new JButton(Lang.getString("button.ok.text"));
            this._okBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    ComboBoxItem item = (ComboBoxItem) HypoInfoSettingDialog.this
                            .getLineCmb().getSelectedItem();
                    // If the display setting was never edited, a clone of the input's or the
                    // default setting is used, so the output never holds the same setting object
                    // as input or default.
                    if (HypoInfoSettingDialog.this._newHypoMechanismSetting == null) {
                        if (HypoInfoSettingDialog.this._input != null) {
                            HypoInfoSettingDialog.this._newHypoMechanismSetting = HypoInfoSettingDialog.this._input
                                    .getSetting().clone();
                        } else {
                            HypoInfoSettingDialog.this._newHypoMechanismSetting = HypoInfoSettingDialog.this._defaultHypoMechanismSetting
                                    .clone();
                        }
                    }
                    if (HypoInfoSettingDialog.this._input != null) {
                        // Internal entry: everything except the setting is copied from the input,
                        // so the disabled controls have no effect.
                        if (HypoInfoSettingDialog.this._input
                                .getInternalExternalType() == INTERNAL_EXTERNAL_TYPE.INTERNAL) {
                            HypoInfoSettingDialog.this._output = new HypoInfo(
                                    HypoInfoSettingDialog.this._input
                                            .getInternalExternalType(),
                                    HypoInfoSettingDialog.this._input
                                            .getParamIndex(),
                                    true,
                                    HypoInfoSettingDialog.this._input
                                            .getEQType(),
                                    HypoInfoSettingDialog.this._input
                                            .getHypoType(),
                                    HypoInfoSettingDialog.this._input.getFilePath(),
                                    HypoInfoSettingDialog.this._newHypoMechanismSetting);
                        } else {
                            // Edited external entry: keeps its internal/external type and param
                            // index but takes the type pair and path from the controls.
                            HypoInfoSettingDialog.this._output = new HypoInfo(
                                    HypoInfoSettingDialog.this._input
                                            .getInternalExternalType(),
                                    HypoInfoSettingDialog.this._input
                                            .getParamIndex(),
                                    true,
                                    item.getEQType(),
                                    item.getHypoType(),
                                    HypoInfoSettingDialog.this
                                            .getOuterFileDirTxf().getText(),
                                    HypoInfoSettingDialog.this._newHypoMechanismSetting);
                        }
                    } else {
                        // New entry: always EXTERNAL, numbered by the index given to the
                        // constructor.
                        HypoInfoSettingDialog.this._output = new HypoInfo(
                                INTERNAL_EXTERNAL_TYPE.EXTERNAL,
                                HypoInfoSettingDialog.this._index,
                                true,
                                item.getEQType(),
                                item.getHypoType(),
                                HypoInfoSettingDialog.this.getOuterFileDirTxf().getText(),
                                HypoInfoSettingDialog.this._newHypoMechanismSetting);
                    }

                    // Hiding the dialog releases the blocked setVisible call in showDialog.
                    HypoInfoSettingDialog.this.setVisible(false);
                }
            });
        }

        return this._okBtn;
    }

    private JButton getCancelButton() {
        if (this._cancelBtn == null) {
            this._cancelBtn = new JButton(Lang.getString("button.cancel.text"));
            this._cancelBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Leaves _output null, so showDialog returns null even if a display setting
                    // was edited meanwhile.
                    HypoInfoSettingDialog.this.setVisible(false);
                }
            });
        }
        return this._cancelBtn;
    }

    /**
     * Returns the entry built by OK, or null when the dialog was cancelled or closed.
     */
    public HypoInfo showDialog() {
        setVisible(true);
        return this._output;
    }

    /**
     * Value-type pairing of earthquake type and hypo type; equality by value lets the constructor
     * select an item by building a matching one.
     */
    private static class ComboBoxItem {
        private EQ_TYPE eqType;
        private HYPO_TYPE hypoType;

        public ComboBoxItem(EQ_TYPE eqType, HYPO_TYPE hypoType) {
            this.eqType = eqType;
            this.hypoType = hypoType;
        }

        public final EQ_TYPE getEQType() {
            return eqType;
        }

        public final HYPO_TYPE getHypoType() {
            return hypoType;
        }

        @Override
        public int hashCode() {
            // Shifting binds tighter than the masks, so this places the low four bits of the
            // eqType hash in bits 4 to 7 and the low four bits of the hypoType hash in bits 0 to
            // 3, giving 0 to 255; hashes 0x1234 and 0x56 give 0x46.
            return this.eqType.hashCode() << 4 & 0xF0 | this.hypoType.hashCode() & 0x0F;
        }

        @Override
        public boolean equals(Object that) {
            // The instanceof test alone would already reject null.
            if (that == null || !(that instanceof ComboBoxItem)) {
                return false;
            }
            ComboBoxItem item = (ComboBoxItem) that;
            // Enum constants are singletons, so identity comparison is enough.
            return this.eqType == item.eqType && this.hypoType == item.hypoType;
        }

        @Override
        public String toString() {
            // The combo's default renderer shows this text, the two localized names joined by
            // "--".
            return HypoInfo.getEQTypeLocalString(eqType) + "--" + HypoInfo.getHypoTypeLocalString(hypoType);
        }
    }
}
