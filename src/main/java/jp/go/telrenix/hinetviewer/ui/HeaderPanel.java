/*
 * Builds the header strip of the main window. On the left is a column of calculation buttons:
 * start, cancel, and open the result folder. On the right is a row with an optional data-set
 * selector, image-format checkboxes, and an output-folder field with a browse button. Button
 * clicks forward to the main window's calculate, cancel and openResultDir methods, and the main
 * window reads and writes the panel's state through the public getters and setters. Buttons and
 * the combo box are created lazily on first access and cached in fields, so the constructor and
 * later accessors share the same instances.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.config.ApplicationConfig;
import jp.go.telrenix.hinetviewer.config.DataConfig;

/**
 * ヘッダー部に表示する、計算実行ボタン、データセット切り替え、画像出力形式指定ボタン、
 * 出力フォルダ指定用のテキストフィールドとリファレンスボタンが配置されているパネル
 */
public class HeaderPanel extends javax.swing.JPanel{

	private static final long serialVersionUID = -6623275416247028599L;

	/** 計算開始ボタン */
	private HvButton _startCalcBtn;
	/** 計算中止ボタン */
	private HvButton _cancelCalcBtn;
	/** 結果ディレクトリボタン */
	private HvButton _resultDirBtn;
	/** 出力フォルダ設定用参照ボタン */
	private HvButton _refOutputDirBtn;
	/** png出力指定チェックボックス */
	private JCheckBox _pngChk = new JCheckBox("PNG");
	/** jpeg出力指定チェックボックス */
	private JCheckBox _jpgChk = new JCheckBox("JPEG");
	/** svg出力指定チェックボックス */
	private JCheckBox _svgChk = new JCheckBox("SVG");
	/** ps出力指定チェックボックス */
	private JCheckBox _psChk = new JCheckBox("PS");
	/** データセットを選択するコンボボックス */
	private JComboBox<String> _dataSetCmb;
	/** 出力フォルダを指定するテキストボックス */
	private HvTextField _outputFolderTxf = new HvTextField();
	/** メインウィンドウ*/
	private HinetViewerMainWindow _mainWindow;

	/**
	 * コンストラクタ
	 * @param mainWindow メインウィンドウ
	 */
	public HeaderPanel(HinetViewerMainWindow mainWindow){
		super();
		// The main window must be stored before the sub-panels are built, because getDataSetCmb
		// reads the data configs from it and every button listener calls back into it.
		_mainWindow = mainWindow;

		JPanel leftPane = new JPanel();
		leftPane.setLayout(UIConstants.V2_LEFT_FLOWLAYOUT);
		leftPane.add(this.getCalcControlPanel());

		JPanel rightPane = new JPanel();
		rightPane.setLayout(UIConstants.H0_LEFT_FLOWLAYOUT);
		// booleanValue can return null when the setting is absent; that case is treated like
		// false, so the data-set selector is shown only for an explicit true.
		Boolean scientistVersion = mainWindow.getAppConfig().booleanValue(
				ApplicationConfig.SCIENTIST_VERSION);
		if (scientistVersion != null && scientistVersion) {
			rightPane.add(this.getDataSetPanel()); //データセットを表示
		}
		rightPane.add(this.getImageOutputPanel());
		rightPane.add(this.getOutputFolderPanel());

		// WEST and EAST pin the calculation controls to the left edge and the output settings to
		// the right edge, so any extra width falls between the two groups.
		this.setLayout(new BorderLayout());
		this.add(leftPane,BorderLayout.WEST);
		this.add(rightPane,BorderLayout.EAST);
	}

	/**
	 * データセット選択コンボボックスの取得
	 * @return データセット選択コンボボックス
	 */
	private JComboBox<String> getDataSetCmb(){
		// The combo box is filled only on its first creation, with one item per DataConfig in
		// array order, each item being that config's DATA_SET string; getDataSet and setDataSet
		// can build it even when the panel never displays it.
		if(null == _dataSetCmb){
			_dataSetCmb = new JComboBox<String>();
			DataConfig[] dConfigs = _mainWindow.getDataConfigs();
			for (int i=0; i < dConfigs.length; i++){
				_dataSetCmb.addItem(dConfigs[i].stringValue(DataConfig.DATA_SET));
			}
		}
		return _dataSetCmb;
	}

	/**
	 * 計算開始ボタンの取得
	 * 	@return 計算開始ボタン
	 */
	private HvButton getStartCalcBtn(){
		if(null == _startCalcBtn){
			_startCalcBtn = new HvButton(HvButton.Use.START_CALC);
			_startCalcBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					try {
						_mainWindow.calculate();
					} catch(Exception e) {
						// calculate can throw checked exceptions, which cannot leave
						// actionPerformed directly, so they are wrapped and rethrown unchecked
						// from the event handler.
						throw new RuntimeException(e);
					}
				}
			});
		}
		return _startCalcBtn;
	}

	/**
	 * 計算中止ボタンの取得
	 * @return 計算中止ボタン
	 */
	private HvButton getCancelCalcBtn(){
		// The cancel button starts disabled; the main window turns it on and off through
		// setCancelBtnEnabled while a calculation runs.
		if(null == _cancelCalcBtn){
			_cancelCalcBtn = new HvButton(HvButton.Use.CANCEL_CALC);
			//初期値は無効
			_cancelCalcBtn.setEnabled(false);
			_cancelCalcBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					  _mainWindow.cancel();
				}
			});
		}
		return _cancelCalcBtn;
	}

	/**
	 * 結果ディレクトリボタンの取得
	 * @return 結果ディレクトリボタン
	 */
	private HvButton getResultDirBtn(){
		if(null == _resultDirBtn){
			_resultDirBtn = new HvButton(HvButton.Use.RESULT_DIR);
			// The result-folder button starts disabled and is switched on only by
			// enableResultDirBtn; nothing in this panel disables it again.
			_resultDirBtn.setEnabled(false);
			_resultDirBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					_mainWindow.openResultDir();
				}
			});
		}
		return _resultDirBtn;
	}

	/**
	 * 結果ディレクトリボタンを有効にする。
	 */
	public final void enableResultDirBtn(){
		this.getResultDirBtn().setEnabled(true);
	}

	/**
	 * ファイルチューザを起動して出力フォルダ指定用
	 */
	private void chooseOutputFolder() {
		// Keying the chooser on this class and "outputdir" means every header panel shares one
		// remembered folder property and one saved dialog geometry.
		HvFileChooser fileChooser = new HvFileChooser(this.getClass(), "outputdir");

		//テキストボックスに指定フォルダが存在する場合はそのフォルダを選択
		String path = this.getOutputFolderPath();
		// With an empty field, passing null makes JFileChooser open the user's default directory,
		// replacing any directory the chooser restored from its saved property.
		if(null == path || 0 == path.length()){
			fileChooser.setCurrentDirectory(null);
		}
		else{
			fileChooser.setCurrentDirectory(new File(path));
		}

		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);    // ディレクトリのみ表示.

		// ファイル選択ダイアログを表示して、選択されたファイルを取得する.
		int selected = fileChooser.showOpenDialog(this);
		// The field changes only when the user approves; cancelling or closing the dialog leaves
		// the previous path untouched.
		if (selected == JFileChooser.APPROVE_OPTION) {
			this.setOutputFolderPath(fileChooser.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * 計算制御系のパネルの取得
	 * @return 計算制御系パネル
	 */
	private JPanel getCalcControlPanel(){
		// A new panel is built on each call, but the buttons are the cached instances, and Swing
		// moves a component to whichever container added it last, so this should be called once.
		JPanel contPanel = new JPanel();
		contPanel.setLayout(UIConstants.V2_LEFT_FLOWLAYOUT);
		contPanel.add(this.getStartCalcBtn());
		contPanel.add(this.getCancelCalcBtn());
		contPanel.add(this.getResultDirBtn());

		return contPanel;
	}

	/**
	 * データセット選択パネルの取得
	 * @return データセットを選択するための JPanel
	 */
	private JPanel getDataSetPanel() {
		JPanel setPanel = new JPanel();
		setPanel.setLayout(UIConstants.V2_LEFT_FLOWLAYOUT);
		// Data set name
		JLabel label = new JLabel(Lang.getString("HeaderPanel.label.dataSet"));
		setPanel.add(label);
		// Data set comboBox
		setPanel.add(this.getDataSetCmb());
		return setPanel;
	}

	/**
	 * 画像出力指定パネルの取得
	 * @return 画像出力指定パネル
	 */
	private JPanel getImageOutputPanel(){
		JPanel contPanel = new JPanel();
		contPanel.setLayout(UIConstants.H0_LEFT_FLOWLAYOUT);

		//拡張子ラベル
		JLabel label = new JLabel(Lang.getString("HeaderPanel.label.imageFormat"));
		contPanel.add(label);
		//チェックボックス
		contPanel.add(_pngChk);
		contPanel.add(_jpgChk);
		contPanel.add(_svgChk);
		contPanel.add(_psChk);

		return contPanel;
	}

	/**
	 * 出力フォルダ選択用参照ボタンの取得
	 * @return 参照ボタン
	 */
	private HvButton getRefOutputDirBtn(){
		if(null == _refOutputDirBtn){
			_refOutputDirBtn = new HvButton(HvButton.Use.REFER);
			_refOutputDirBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					chooseOutputFolder();
				}
			});
		}
		return _refOutputDirBtn;
	}

	/**
	 * 出力フォルダの指定用パネルを取得する。
	 * @return　出力フォルダの指定用パネル
	 */
	private JPanel getOutputFolderPanel(){
		JPanel contPanel = new JPanel();
		//ラベル
		JLabel label = new JLabel(Lang.getString("HeaderPanel.label.outputFolder"));
		contPanel.add(label);

		//テキストボックス
		_outputFolderTxf.setColumns(10);
		contPanel.add(_outputFolderTxf);

		//参照ボタン
		contPanel.add(this.getRefOutputDirBtn());

		return contPanel;
	}

	/**
	 * 「出力フォルダテキストボックス」の内容を取得します。
	 * @return テキストボックスの内容（フォルダパス）
	 */
	public final String getOutputFolderPath(){
		return _outputFolderTxf.getText();
	}

	/**
	 * 「出力フォルダテキストボックス」の内容を設定します。
	 * @param path テキストボックスの内容（フォルダパス）
	 */
	public final void setOutputFolderPath(String path){
		 _outputFolderTxf.setText(path);
	}

	/**
	 * PNG出力欄のコンポーネントの設定
	 */
	public final void setOutputPng(Boolean outputPng) {
		// A null argument leaves the checkbox as it is, so a missing config value keeps the
		// current selection; the other three format setters follow the same rule.
		if (null != outputPng) {
			_pngChk.setSelected(outputPng.booleanValue());
		}
	}

	/**
	 * JPEG出力欄のコンポーネントの設定
	 */
	public final void setOutputJpeg(Boolean outputJpeg) {
		if (null != outputJpeg) {
			_jpgChk.setSelected(outputJpeg.booleanValue());
		}
	}

	public final void setOutputSvg(Boolean outputSvg) {
		if (null != outputSvg) {
			_svgChk.setSelected(outputSvg.booleanValue());
		}
	}

	public final void setOutputPs(Boolean outputPs) {
		if (null != outputPs) {
			_psChk.setSelected(outputPs.booleanValue());
		}
	}

	/**
	 * 選択中のデータセットの取得
	 * @return データセット名
	 */
	public final String getDataSet() {
		// When the combo box has items, the first one added is selected by default, so this
		// returns null only when there are no data configs.
		return (String) this.getDataSetCmb().getSelectedItem();
	}

	/**
	 * データセットの選択
	 * @param dataSet データセット名
	 * @return 該当するデータセットがあればtrue
	 */
	public final boolean setDataSet(String dataSet) {
		JComboBox<String> cb = this.getDataSetCmb();
		int id = 0;
		int size = cb.getItemCount();

		// This is a linear search with equals, so the first matching name wins among duplicates
		// and a null name never matches; changing the selection fires the listeners added through
		// addDataSetCmbItemListener.
		for ( id = 0; id < size; id++) {
			if(cb.getItemAt(id).equals(dataSet)){
				cb.setSelectedIndex(id);
				return true;
			}
		}
		return false;
	}

	/**
	 * PNG出力欄のコンポーネントを取得 true：オンの場合、false：オフの場合
	 * @return png出力有無の判定結果
	 */
	public final boolean getOutputPng() {
		return _pngChk.isSelected();
	}

	/**
	 * JPEG出力欄のコンポーネントを取得  true：オンの場合、false：オフの場合
	 * @return jpeg出力有無の判定結果
	 */
	public final boolean getOutputJpeg() {
		return _jpgChk.isSelected();
	}

	public final boolean getOutputSvg() {
		return _svgChk.isSelected();
	}

	public final boolean getOutputPs() {
		return _psChk.isSelected();
	}

	/**
	 * 計算開始ボタンの有効無効設定
	 * @param enabled true:有効の状態　false:無効の状態
	 */
	public final void setStartCalcBtnEnabled(boolean enabled){
		this.getStartCalcBtn().setEnabled(enabled);
	}

	public final void setCancelBtnEnabled(boolean enabled){
		this.getCancelCalcBtn().setEnabled(enabled);
	}

	/**
	 * データセットコンボボックスにリスナーを追加する
	 * @param itemListener
	 */
	public  void addDataSetCmbItemListener(ItemListener itemListener){
		// The listener attaches to the lazily built combo box, so it can be registered before or
		// after the panel is laid out.
		this.getDataSetCmb().addItemListener(itemListener);
	}
}
