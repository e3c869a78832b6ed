/*
 * Builds the side panel that controls how hypocenter and mechanism distributions are drawn: a
 * master check box, P/T axis check boxes, a ± display width in km, and a table of hypocenter data
 * sets with show flags. The table model keeps a HypoInfo list in step with the displayed row
 * strings. setExternalConfigValue fills it, taking internal entries from DataConfig and external
 * entries from DataUserConfig, and getUserConfig writes it back. Add, edit and delete buttons
 * change the model through HypoInfoSettingDialog, and table selection decides which of edit and
 * delete are enabled.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import jp.go.telrenix.hinetviewer.CrossSectionType;
import jp.go.telrenix.hinetviewer.HypoInfo;
import jp.go.telrenix.hinetviewer.HypoMechanismSetting;
import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.config.DataConfig;
import jp.go.telrenix.hinetviewer.config.DataUserConfig;
import jp.go.telrenix.hinetviewer.util.NumberUtil;

public class HypoDistributionPanel extends TitlePanel {
	/**
	 * Preferred height of the scroll pane around the table; the containing panel below is taller
	 * so the buttons and axis check boxes fit under it.
	 */
	private static final int HEIGHT_TABLE_PANE = 128;
	private static final int HEIGHT_DISP_SCRLL_PANE = 228;
	private static final int WIDTH_DISP_SCROLL_PANE = 230;
	private static final long serialVersionUID = 6522428005257793893L;

	//メンバ変数
	private JCheckBox _showAxisPChk;
	private JCheckBox _showAxisTChk;
	private JCheckBox _showHypoOrMecaDistChk;
	private LabeledNumericFieldPanel _dispWidthPanel;
	private HinetViewerMainWindow _mainWindow;
	private MyTableModel _tableModel;
	private JTable _table;
	private JButton _addButton;
	private JButton _editButton;
	private JButton _deleteButton;
	private HypoMechanismSetting _defaultHypoMechanismSettingForInternal;
	private HypoMechanismSetting _defaultHypoMechanismSettingForExternal;

	/**
	 * Column 1 text comes from here, and getInsideRowNumber and getOutRowNumber compare against
	 * the same Lang strings, so both sides must use the same keys; any other enum value shows its
	 * name.
	 */
	private static String getInternalExternalTypeLocalString(HypoInfo.INTERNAL_EXTERNAL_TYPE eqType) {
		if (eqType == HypoInfo.INTERNAL_EXTERNAL_TYPE.INTERNAL) {
			return Lang.getString("HypoDistributionPanel.tableItem.data.internal");
		} else if (eqType == HypoInfo.INTERNAL_EXTERNAL_TYPE.EXTERNAL) {
			return Lang.getString("HypoDistributionPanel.tableItem.data.external");
		} else {
			return eqType.toString();
		}
	}

	//コンストラクタ
	public HypoDistributionPanel(HinetViewerMainWindow mainWindow) {
		super(Lang.getString("HypoDistributionPanel.title"), true);

		this._mainWindow = mainWindow;

		DataConfig dataConfig = mainWindow.getCurrentDataConfig();

		//有効化/無効化状態を設定
		changeEnabled();

		//パネル作成
		Component[] elements =
			new Component[] {getTopPanel(), getDispWidthPanel(), getDispDataPanel()};
		VerticalSequentialPanel content = new VerticalSequentialPanel();
		content.setComponents(elements);

		//レイアウト設定
		this.setLayout(UIConstants.V0_LEFT_FLOWLAYOUT);
		this.add(content);

		// The table is filled last, from the user config that matches the current data config.
		setExternalConfigValue(dataConfig, mainWindow.getDataUserConfig(dataConfig));
	}

	//パネル等の取得
	private JPanel getTopPanel() {
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		topPanel.add(getShowHypoOrMecaDistChk(), BorderLayout.CENTER);

		return topPanel;
	}

	private JPanel getDispDataPanel() {
		JComponent[] elements =
			new JComponent[]{getDispScrollPane()};
		VerticalSequentialPanel dataPanel = new VerticalSequentialPanel();
		dataPanel.setComponents(elements);

		return new LabeledIndentPanel(Lang.getString("HypoDistributionPanel.label.dispData"), dataPanel);
	}

	/**
	 * 有効化/無効化状態を震源・メカニズム表示チェックボックスの状態に合わせて設定します。
	 */
	private void changeEnabled() {
		this.setEnabledElement(getShowHypoOrMecaDistChk().isSelected());
	}

	/**
	 * 引数で指定された真偽値に合わせてP軸・T軸表示選択チェックボックスおよび表示幅パネルの有効化/
	 * 無効化を設定します。
	 *
	 * @param enabled 真偽値
	 */
	private void setEnabledElement(boolean enabled) {
		getShowAxisPChk().setEnabled(enabled);
		getShowAxisTChk().setEnabled(enabled);
		getDispWidthPanel().setEnabled(enabled);
	}

	private JCheckBox getShowAxisPChk() {
		if (_showAxisPChk == null) {
			_showAxisPChk = new JCheckBox(Lang.getString("HypoDistributionPanel.label.dispPAxis"));
		}

		return _showAxisPChk;
	}

	private JCheckBox getShowAxisTChk() {
		if (_showAxisTChk == null) {
			_showAxisTChk = new JCheckBox(Lang.getString("HypoDistributionPanel.label.dispTAxis"));
		}

		return _showAxisTChk;
	}

	private JCheckBox getShowHypoOrMecaDistChk() {
		if (_showHypoOrMecaDistChk == null) {
			_showHypoOrMecaDistChk =
				new JCheckBox(Lang.getString("HypoDistributionPanel.label.dispHypoAndMechanism"));
			// Re-applies the enabled state on each user click; setSelected does not fire
			// ActionEvents, so setShowHypoOrMecaDist has to call changeEnabled itself.
			_showHypoOrMecaDistChk.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						changeEnabled();
					}
				});
		}

		return _showHypoOrMecaDistChk;
	}

	private LabeledNumericFieldPanel getDispWidthPanel() {
		if (_dispWidthPanel == null) {
			_dispWidthPanel =
				new LabeledNumericFieldPanel(Lang.getString("HypoDistributionPanel.label.dispRange") + " \u00b1", "km",
											 NumericField.Type.HYPO_DISP_RANGE);
		}

		return _dispWidthPanel;
	}

	private JPanel getDispScrollPane() {
		JPanel p = new JPanel();
		//テーブルの作成
		JTable myTable = getTable();
		// Only column 0 is editable, and it is edited with a check box and drawn by FlagRenderer,
		// matching the Boolean stored there by the model.
		DefaultCellEditor de = new DefaultCellEditor(new JCheckBox());
		//レンダラの作成
		myTable.getColumnModel().getColumn(0).setCellEditor(de);
		FlagRenderer renderer = new FlagRenderer();
		myTable.getColumnModel().getColumn(0).setCellRenderer(renderer);
		// スクロールパネルの作成
		JScrollPane sc = new JScrollPane(myTable);
		sc.setPreferredSize(new Dimension(WIDTH_DISP_SCROLL_PANE, HEIGHT_TABLE_PANE));
		// 上位コンポーネントの作成
		p.setPreferredSize(new Dimension(WIDTH_DISP_SCROLL_PANE, HEIGHT_DISP_SCRLL_PANE));
		// Added in order: the table's scroll pane, then the buttons, then the axis check boxes.
		p.add(sc, BorderLayout.NORTH);

		//チェックボックス
		JPanel axisPanel = new JPanel();
		axisPanel.add(getShowAxisPChk());
		axisPanel.add(getShowAxisTChk());

		//ボタン
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(getAddButton());
		buttonPanel.add(getEditButton());
		buttonPanel.add(getDeleteButton());
		p.add(buttonPanel, BorderLayout.CENTER);

		//上位コンポーネントへ設定
		p.add(axisPanel, BorderLayout.SOUTH);

		return p;
	}

	//--- ロード動作 --- //
	public void setExternalConfigValue(DataConfig dataConfig, DataUserConfig dataUserConfig) {
		MyTableModel tableModel = this.getTableModel();
		// Clearing first keeps a reload from duplicating rows; each row removal fires a DELETE
		// event that also drops the matching HypoInfo.
		tableModel.clear();

		// Kept so the add and edit dialogs can offer a default mechanism setting for each kind of
		// entry.
		_defaultHypoMechanismSettingForInternal =
			dataConfig.hypoMechanismValue(DataConfig.INTERNAL_HYPO_MECHANISM_SETTING_DEFAULT);
		_defaultHypoMechanismSettingForExternal =
			dataConfig.hypoMechanismValue(DataConfig.EXTERNAL_HYPO_MECHANISM_SETTING_DEFAULT);

		//震源を追加する

		//内部
		for (int paramIndex:dataConfig.getIndexes(DataConfig.INTERNAL_HYPO_FILE)) {
			Boolean show = dataUserConfig.booleanValue(paramIndex, DataUserConfig.INTERNAL_HYPO_SHOW);
			String hypoEqType = dataConfig.stringValue(paramIndex, DataConfig.INTERNAL_HYPO_EQ_TYPE);
			String filePath = dataConfig.stringValue(paramIndex, DataConfig.INTERNAL_HYPO_FILE);
			HypoMechanismSetting setting =
				dataUserConfig.hypoMechanismValue(paramIndex, DataUserConfig.INTERNAL_HYPO_MECHANISM_SETTING);
			if (setting == null) {
				// The shared default object is assigned, not copied, so every row without its own
				// setting holds the same instance.
				setting = _defaultHypoMechanismSettingForInternal;
			}
			tableModel.addRow(new HypoInfo(HypoInfo.INTERNAL_EXTERNAL_TYPE.INTERNAL,
										   paramIndex, show,
										   HypoInfo.getEQTypeFromString(hypoEqType),
										   HypoInfo.HYPO_TYPE.HYPO,
										   filePath,
										   setting));
		}

		//外部
		for (int paramIndex:dataUserConfig.getIndexes(DataUserConfig.EXTERNAL_HYPO_FILE)) {
			Boolean show = dataUserConfig.booleanValue(paramIndex, DataUserConfig.EXTERNAL_HYPO_SHOW);
			String hypoEqType = dataUserConfig.stringValue(paramIndex, DataUserConfig.EXTERNAL_HYPO_EQ_TYPE);
			String hypoType = dataUserConfig.stringValue(paramIndex, DataUserConfig.EXTERNAL_HYPO_HYPO_TYPE);
			String filePath = dataUserConfig.stringValue(paramIndex, DataUserConfig.EXTERNAL_HYPO_FILE);
			HypoMechanismSetting setting =
				dataUserConfig.hypoMechanismValue(paramIndex, DataUserConfig.EXTERNAL_HYPO_MECHANISM_SETTING);
			if (setting == null) {
				setting = _defaultHypoMechanismSettingForExternal;
			}
			tableModel.addRow(new HypoInfo(HypoInfo.INTERNAL_EXTERNAL_TYPE.EXTERNAL,
										   paramIndex, show,
										   HypoInfo.getEQTypeFromString(hypoEqType),
										   HypoInfo.getHypoTypeFromString(hypoType),
										   filePath,
										   setting));
		}
	}

	//--- セーブ動作 --- //
	public void getUserConfig(DataUserConfig dataUserConfig) {
		//震源・メカニズムに関するユーザ設定情報の削除
		//内部震源情報
		dataUserConfig.removeValue(DataUserConfig.INTERNAL_HYPO_SHOW);
		// All hypocenter keys are removed first so that external entries deleted from the table
		// are not left behind when the rows are rewritten.
		dataUserConfig.removeValue(DataUserConfig.INTERNAL_HYPO_MECHANISM_SETTING);

		//外部震源情報の削除
		dataUserConfig.removeValue(DataUserConfig.EXTERNAL_HYPO_FILE);
		dataUserConfig.removeValue(DataUserConfig.EXTERNAL_HYPO_EQ_TYPE);
		dataUserConfig.removeValue(DataUserConfig.EXTERNAL_HYPO_HYPO_TYPE);
		dataUserConfig.removeValue(DataUserConfig.EXTERNAL_HYPO_SHOW);
		dataUserConfig.removeValue(DataUserConfig.EXTERNAL_HYPO_MECHANISM_SETTING);

		MyTableModel myTableModel = this.getTableModel();
		// External rows are renumbered from 1 in table order, so rows with param indexes 0, 3 and
		// 7 are saved as 1, 2 and 3; internal rows keep their param index because the data config
		// defines them.
		int externalIndex = 1;
		for (int row = 0; row < myTableModel.getRowCount(); row++) {
			HypoInfo r = myTableModel.getRow(row);
			if (r.getInternalExternalType() == HypoInfo.INTERNAL_EXTERNAL_TYPE.INTERNAL) {
				//内部震源の場合、後から追加はできないので、内部震源の中身だけ入れ替える
				dataUserConfig.setValue(r.getParamIndex(), DataUserConfig.INTERNAL_HYPO_SHOW, r.isShow());
				dataUserConfig.setValue(r.getParamIndex(), DataUserConfig.INTERNAL_HYPO_MECHANISM_SETTING, r.getSetting());
			} else {
				//外部震源は順番に追加する
				dataUserConfig.setValue(externalIndex, DataUserConfig.EXTERNAL_HYPO_FILE, r.getFilePath());
				dataUserConfig.setValue(externalIndex, DataUserConfig.EXTERNAL_HYPO_EQ_TYPE, r.getEQType().toString());
				dataUserConfig.setValue(externalIndex, DataUserConfig.EXTERNAL_HYPO_HYPO_TYPE, r.getHypoType().toString());
				dataUserConfig.setValue(externalIndex, DataUserConfig.EXTERNAL_HYPO_SHOW, r.isShow());
				dataUserConfig.setValue(externalIndex, DataUserConfig.EXTERNAL_HYPO_MECHANISM_SETTING, r.getSetting());
				externalIndex++;
			}
		}
	}

	/**
	 * Returns setting.clone(); a null setting throws here.
	 */
	final HypoMechanismSetting copyHypoMechanism(HypoMechanismSetting setting) {
		// 設定の複製を返す。
		return setting.clone();
	}

	private JButton getAddButton() {
		if (_addButton == null) {
			_addButton = new JButton(Lang.getString("button.add.txt"));
			_addButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// A new entry gets the next external param index and the external default
						// setting; a null result from the dialog adds nothing.
						HypoInfo row =
							new HypoInfoSettingDialog(_mainWindow, HypoDistributionPanel.this, getTableModel().getNextIndex(), _defaultHypoMechanismSettingForExternal)
											  .showDialog();
						if (row != null) {
							getTableModel().addRow(row);
						}
					}
				});
		}
		return _addButton;
	}

	private JButton getEditButton() {
		if (_editButton == null) {
			_editButton = new JButton(Lang.getString("button.edit.txt"));
			_editButton.setEnabled(false);
			_editButton.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						// Converts the view index to the model index before reading the HypoInfo;
						// the selection listener enables this button only while a row is selected.
						int row = getTable().getSelectedRow();
						row = getTable().convertRowIndexToModel(row);
						HypoInfo oldInfo = getTableModel().getRow(row);
						HypoMechanismSetting defaultSetting = _defaultHypoMechanismSettingForExternal;
						if (oldInfo.getInternalExternalType() == HypoInfo.INTERNAL_EXTERNAL_TYPE.INTERNAL) {
							// Internal rows are edited against the internal default setting, all
							// others against the external default.
							defaultSetting = _defaultHypoMechanismSettingForInternal;
						}
						HypoInfo info =
							new HypoInfoSettingDialog(_mainWindow, HypoDistributionPanel.this,
													  oldInfo, defaultSetting).showDialog();
						if (info != null) {
							// Replaces the whole HypoInfo at the model row rather than changing
							// the old one.
							getTableModel().setRow(row, info);
						}
					}
				});
		}
		return _editButton;
	}

	private JButton getDeleteButton() {
		if (_deleteButton == null) {
			_deleteButton = new JButton(Lang.getString("button.delete.txt"));
			_deleteButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						int row = getTable().getSelectedRow();
						row = getTable().convertRowIndexToModel(row);
						// removeRow fires a DELETE event, and the model's listener uses it to
						// remove the matching HypoInfo from its list.
						getTableModel().removeRow(row);
					}
				});
			_deleteButton.setEnabled(false);
		}
		return _deleteButton;
	}

	private final JTable getTable() {
		if (_table == null) {
			_table = new JTable(getTableModel());
			_table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						// Any selected row enables edit; delete is enabled only for an external
						// row, and with no selection both are disabled.
						boolean isEdit = false;
						boolean isDelete = false;
						int row = _table.getSelectedRow();
						if (0 <= row) {
							isEdit = true;
							//内部震源は震源情報の編集はできるが、削除はできない。
							if (getTableModel().getRow(_table.convertRowIndexToModel(row))
												.getInternalExternalType()
								== HypoInfo.INTERNAL_EXTERNAL_TYPE.EXTERNAL) {
								isDelete = true;
							}
						}
						getEditButton().setEnabled(isEdit);
						getDeleteButton().setEnabled(isDelete);
					}
				});
			// Single selection ensures getSelectedRow names the only row that edit and delete act
			// on.
			_table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		return _table;
	}

	private final MyTableModel getTableModel() {
		if (_tableModel == null) {
			_tableModel = new MyTableModel();
		}
		return _tableModel;
	}

	//内部震源の行数を返す
	public final int getInsideRowNumber() {
		// Counts by comparing the displayed column-1 text with the localized internal label rather
		// than reading HypoInfo.
		int InCount = 0;
		int rowNum = getTable().getRowCount();
		for (int row = 0; row < rowNum; row++) {
			String type = getTable().getValueAt(row, 1).toString();
			if (type.equals(Lang.getString("HypoDistributionPanel.tableItem.data.internal"))) {
				InCount++;
			}
		}
		return InCount;
	}

	//外部震源の行数を返す
	public final int getOutRowNumber() {
		// Same as getInsideRowNumber, but matches the localized external label.
		int OutCount = 0;
		int rowNum = getTable().getRowCount();
		for (int row = 0; row < rowNum; row++) {
			String type = getTable().getValueAt(row, 1).toString();
			if (type.equals(Lang.getString("HypoDistributionPanel.tableItem.data.external"))) {
				OutCount++;
			}
		}
		return OutCount;
	}

	//--- ゲッター --- //
	public final boolean showHypoOrMecaDist() {
		return this.getShowHypoOrMecaDistChk().isSelected();
	}

	/**
	 * 震源・メカニズムの表示幅を返します。
	 *
	 * @return 震源・メカニズム表示幅[km]
	 */
	public final double getHypoOrMecaDispRange() {
		// Converts the numeric field's value to a double in km.
		return NumberUtil
			.toDouble(getDispWidthPanel().getNumericField().getValue());
	}

	public HypoInfo[] getSelectedHypoInfos() {
		List<HypoInfo> hypoInfoList = new ArrayList<HypoInfo>();
		//選択されていないものを除いて処理
		MyTableModel myTableModel = getTableModel();
		// Walks rows in view order, mapping each to its model index, and keeps only those whose
		// show flag is set; check box edits reach that flag through the model's UPDATE listener.
		for (int i = 0; i < getTable().getRowCount(); i++) {
			int row = getTable().convertRowIndexToModel(i);
			HypoInfo hypoInfo = myTableModel.getRow(row);
			if (hypoInfo.isShow()) {
				hypoInfoList.add(hypoInfo);
			}
		}
		HypoInfo[] hypoInfos = new HypoInfo[hypoInfoList.size()];
		hypoInfoList.toArray(hypoInfos);
		return hypoInfos;
	}

	//ここ以降はすべてGUIの操作のためのみのクラスです。----
	public final boolean showAxisP(){
	 return this.getShowAxisPChk().isSelected();
	}
	public final boolean showAxisT(){
	 return this.getShowAxisTChk().isSelected();
	}

	public final void setShowHypoOrMecaDist(final Boolean value) {
		// A null value leaves the check box unchanged; otherwise changeEnabled is needed because
		// setSelected does not fire the action listener.
		if (value == null) return;

		this.getShowHypoOrMecaDistChk().setSelected(value);

		this.changeEnabled();

	}

	public final Boolean getShowHypoOrMecaDist() {
		return this.getShowHypoOrMecaDistChk().isSelected();
	}

	public final void setHypoOrMecaDispRange(final Double value) {

		// The value is passed to the numeric field as given.
		this.getDispWidthPanel().getNumericField().setValue(value);

	}

	public final void setShowAxisP(final Boolean value) {
		// A null value leaves the check box unchanged.
		if (value == null) return;

		this.getShowAxisPChk().setSelected(value);
	}

	public final Boolean getShowAxisP() {
		return this.getShowAxisPChk().isSelected();
	}

	public final void setShowAxisT(final Boolean value) {
		// A null value leaves the check box unchanged.
		if (value == null) return;

		this.getShowAxisTChk().setSelected(value);
	}

	public final Boolean getShowAxisT() {
		return this.getShowAxisTChk().isSelected();
	}

	public void setCrossSectionType(CrossSectionType xsType) {
		// FAULT sections disable the width field and any other type enables it; changeEnabled can
		// later set it again from the master check box.
		if (xsType==CrossSectionType.FAULT) {
			_dispWidthPanel.setEnabled(false);
		} else {
			_dispWidthPanel.setEnabled(true);
		}
	}

	/**
	 * Holds two stores in parallel: the DefaultTableModel rows with display strings and _datas
	 * with the HypoInfo at the same index. They stay aligned only if changes go through addRow,
	 * setRow, removeRow or clear.
	 */
	private class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 1L;

		private List<HypoInfo> _datas;

		public MyTableModel() {
			super(new String[] { Lang.getString("HypoDistributionPanel.tableHeader.display"),
				Lang.getString("HypoDistributionPanel.tableHeader.data"),
				Lang.getString("HypoDistributionPanel.tableHeader.eqType"),
				Lang.getString("HypoDistributionPanel.tableHeader.hypoType") }, 0);
			_datas = new ArrayList<HypoInfo>();
			this.addTableModelListener(new TableModelListener() {

				@Override
				public void tableChanged(TableModelEvent e) {
					// Removes from last to first so that earlier removals do not shift indexes
					// still to be removed; a DELETE of rows 2 to 4 removes 4, 3, then 2.
					if (e.getType() == TableModelEvent.DELETE) {
						// 後ろから削除
						for (int row = e.getLastRow(); e.getFirstRow() <= row; row--) {
							_datas.remove(row);
						}
					}
					if (e.getType() == TableModelEvent.UPDATE) {
						// Copies the edited check box value into the row's HypoInfo show flag;
						// only column 0 is editable, so only it needs syncing.
						if (e.getColumn() == 0) {
							//列 1 (checkbox)の変更
							int row = e.getFirstRow();
							Boolean value = (Boolean) getValueAt(row, 0);
							HypoInfo r = _datas.get(row);
							r.setShow(value);
						}
					}
				}
			});
		}

		public HypoInfo getRow(int row) {
			return _datas.get(row);
		}

		public void addRow(HypoInfo line) {
			// The HypoInfo is appended at the index the new display row will take.
			_datas.add(line);
			super.addRow(new Object[] { new Boolean(line.isShow()),
				HypoDistributionPanel.getInternalExternalTypeLocalString(line.getInternalExternalType()),
				HypoInfo.getEQTypeLocalString(line.getEQType()),
				HypoInfo.getHypoTypeLocalString(line.getHypoType()) });
		}

		public Integer getNextIndex() {
			//外部震源ファイルのインデクックスは、0番から。
			int nextIndex = -1;
			// Returns the largest external param index plus 1, or 0 with no external rows;
			// external indexes 0 and 2 give 3.
			for (HypoInfo r:_datas) {
				if (r.getInternalExternalType() == HypoInfo.INTERNAL_EXTERNAL_TYPE.EXTERNAL) {
					nextIndex = Math.max(nextIndex, r.getParamIndex());
				}
			}
			return nextIndex + 1;
		}

		public void setRow(int row, HypoInfo info) {
			// Replacing first means the column-0 UPDATE event fired by the next line sets the show
			// flag on the new HypoInfo.
			_datas.set(row, info);	//参照の置き換え（データの更新）
			super.setValueAt(new Boolean(info.isShow()), row, 0);
			super.setValueAt(HypoDistributionPanel.getInternalExternalTypeLocalString(info.getInternalExternalType()), row, 1);
			super.setValueAt(HypoInfo.getEQTypeLocalString(info.getEQType()), row, 2);
			super.setValueAt(HypoInfo.getHypoTypeLocalString(info.getHypoType()), row, 3);
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// Only the show check box column can be edited.
			if (column==0) return true;
			return false;
		}
		public void clear() {
			// Removes row 0 repeatedly; each removal fires a DELETE event, so _datas empties in
			// step.
			while (0 < getRowCount()) {
				removeRow(0);
			}
		}

	}

	//レンダラクラス(表)
	public class FlagRenderer extends JCheckBox implements TableCellRenderer {
		private static final long serialVersionUID = 1L;
		@Override
		public final Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			//先頭に取り込んだデータを、チェックボックスの引数が何かにより、チェック状態を決める。
			Boolean b = (Boolean) value;
			if (Boolean.TRUE.equals(b)) {
				setSelected(true);
			} else {
				setSelected(false);
			}
			return this;
		}
	}

}
