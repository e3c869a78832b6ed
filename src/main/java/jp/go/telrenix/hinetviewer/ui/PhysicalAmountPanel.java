/*
 * Builds a titled panel with one row per physical quantity, where each row has a show checkbox and
 * a combo box of colour palettes, plus a button that imports a palette file. At construction,
 * palettes are read from the relative "colormaps" directory into a map keyed by file name, and
 * getPallet hands out those shared instances. applyDataConfig must run first, because it fills
 * _keys and the row array that every other row method indexes. setUserConfig then pushes each
 * key's palette list, selected palette and show flag into the rows, and getUserConfig writes them
 * back under the same keys. Importing reads the chosen file, adds the palette to every checked row
 * and copies the file into "colormaps".
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.config.DataConfig;
import jp.go.telrenix.hinetviewer.config.DataUserConfig;
import jp.go.telrenix.hinetviewer.config.IndexSpecParameter;
import jp.go.telrenix.hinetviewer.config.Parameter;
import jp.go.telrenix.hinetviewer.graph.LegendDrawer;
import jp.go.telrenix.hinetviewer.io.ColorPalletReader;
import jp.go.telrenix.hinetviewer.model.ColorPallet;

import org.apache.commons.lang.SystemUtils;

/**
 * 物理量設定部分を表すパネル。<BR>
 */
public class PhysicalAmountPanel extends TitlePanel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 3441334506768248728L;
	//==========================
	// コンポーネント
	//==========================
	/** カラーマップ追加ボタン */
	private HvButton _addColorMapBtn;

	/** 物理量設定パネル（複数の物理量設定分）。
	 * メインパネル _mainPanel の子として小分けにパネル化されている。 */
	private OnePhyisicalAmountPanel[] _phyisicalAmountPanels;

	/** スクロール可能なメインパネル */
	private JScrollPane _mainPanel;

	/** メインパネル（スクロールパネル）の子コンポーネントのトップに存在するパネル。
	 * _mainPanel の JViewPort の子。 */
	private JPanel _mainInnerPanel;

	//==========================
	// その他項目
	//==========================
	/** [カラーマップ名:カラーマップ] のペアの一覧 */
	private Map<String, ColorPallet> _palletMap;

	/** 表示順に並んだデータのキーの配列 */
	private String[] _keys;

	/**
	 * コンストラクタ
	 */
	public PhysicalAmountPanel(HinetViewerMainWindow mainWindow) {
		super(Lang.getString("PhysicalAmountPanel.title"), true);

		JLabel physicalAmountLbl = new JLabel(Lang
				.getString("PhysicalAmountPanel.label.pysicalAmount"));
		JLabel colorMapLbl = new JLabel(Lang
				.getString("PhysicalAmountPanel.label.colorMap"));

		// These spacer widths are fixed pixel offsets. They are not derived from the row widths
		// set in OnePhyisicalAmountPanel (checkbox 150, combo 190), so changing either side means
		// retuning the header by hand.
		JPanel physicalAmountHeaderPnlLeft = new JPanel();// パネル左端から物理量ヘッダ左端までの幅を調整するパネル
		physicalAmountHeaderPnlLeft
				.setPreferredSize(new Dimension(55, 10));
		JPanel colorMapHeaderPnlLeft = new JPanel();// 物理量ヘッダから カラーマップヘッダ 左端までの幅を調整するパネル
		colorMapHeaderPnlLeft
				.setPreferredSize(new Dimension(140, 10));

		JPanel headerPanel = new JPanel();// 物理量ヘッダとカラーマップヘッダのパネル
		// まとめる
		headerPanel.setLayout(UIConstants.V2_LEFT_FLOWLAYOUT);
		headerPanel.add(physicalAmountHeaderPnlLeft);
		headerPanel.add(physicalAmountLbl);
		headerPanel.add(colorMapHeaderPnlLeft);
		headerPanel.add(colorMapLbl);

		JPanel buttonHeaderPanel = new JPanel();// カラーマップ追加ボタンのパネル
		JPanel buttonHeaderPnlLeft = new JPanel();// パネル左端からボタン左端までの幅を調整するパネル
		buttonHeaderPnlLeft
				.setPreferredSize(new Dimension(200, 10));
		// 表示用のコンポーネントを一つにまとめる
		buttonHeaderPanel.setLayout(UIConstants.V2_LEFT_FLOWLAYOUT);
		buttonHeaderPanel.add(buttonHeaderPnlLeft);
		buttonHeaderPanel.add(getAddColorMapBtn());

		//==============================
		// コンポーネントの外枠(content )に
		// ヘッダ, _mainPanel, ボタンエリアを配置
		//==============================
		// 主にヘッダ領域とメイン領域(スクロールライン込み)を縦方向に纏めたパネル
		JPanel content = new JPanel();
		// The BorderLayout gives the header the top, lets the scroll pane in CENTER take all
		// remaining height, and pins the import button to the bottom.
		content.setLayout(new BorderLayout());
		// ヘッダを上側に配置
		content.add(headerPanel, BorderLayout.NORTH);
		// メインパネル追加
		content.add(getMainPanel(), BorderLayout.CENTER);
		// ボタンエリアを外枠の下側に配置
		content.add(buttonHeaderPanel, BorderLayout.SOUTH);

		//==============================
		// 外枠(PhysicalAmountPanel)に
		// content を追加
		//==============================
		this.setLayout(new BorderLayout());
		this.add(content, BorderLayout.CENTER);

		// A read failure is only printed. Each unreadable palette file is skipped, so the others
		// stay usable and getPallet still works.
		try {
			// 色情報をすべて読み取る
			readPallets();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * スクロール可能なコンポーネント _mainPanel を返す。<BR>
	 * 初回アクセス時はインスタンスを生成する。<BR>
	 *
	 * @return _mainPanel
	 */
	private JScrollPane getMainPanel() {
		// The scroll pane is created once and shared by the constructor and applyDataConfig; later
		// rebuilds only swap the view inside its viewport.
		if (_mainPanel == null) {
			// スクロール可能なコンポーネントのインスタンスを生成する
			_mainPanel = new JScrollPane();
			// 初期化
			_mainPanel.setPreferredSize(new Dimension(360, 125));
			// Macではサイズを調整する
			if (SystemUtils.IS_OS_MAC_OSX) {
				// On macOS the preferred width grows from 360 to 380 pixels; the height stays at
				// 125.
				_mainPanel.setPreferredSize(new Dimension(380, 125));
			}
		}

		return _mainPanel;
	}

	/**
	 * 現在のコンポーネントを消去して、新しく配置しなおす。<BR>
	 * 引数に _mainPanelに更新に行う DataConfig を与える。
	 * @param dataConfig dataConfig
	 */
	public final void applyDataConfig(final DataConfig dataConfig) {
		// 既に内側のパネルが存在する場合は、それを消す
		if (_mainInnerPanel != null) {
			// Every call rebuilds all rows from scratch, so earlier checkbox and palette
			// selections are gone until setUserConfig is applied again.
			getMainPanel().getViewport().remove(_mainInnerPanel);
		}

		_mainInnerPanel = null;

		// 表示順に並んだデータのキーの一覧
		_keys = dataConfig.stringValue(DataConfig.MAIN_WINDOW_DATA_ORDER).split(",");

		// 物理量設定パネルの配列を作成する
		_phyisicalAmountPanels = new OnePhyisicalAmountPanel[_keys.length];
		// For each key in the comma-separated display order, the label resource key is
		// "word.physicalAmountType." plus the configured value at that key's index. For example, a
		// DATA_KEY value "abc" gives "word.physicalAmountType.abc".
		for (int i = 0; i < _keys.length; i++) {
			// IndexSpecParameter を取得
			IndexSpecParameter indexSpecKey = dataConfig
					.getKeyParameterOf(_keys[i]);

			Parameter key = indexSpecKey.getParam();
			int index = indexSpecKey.getIndex();

			String labelKey = "word.physicalAmountType.";
			// Parameters are compared by identity, so only the three DataConfig constant instances
			// match. Any other parameter leaves labelKey as the bare prefix.
			if (key == DataConfig.DATA_KEY) {
				labelKey += dataConfig.stringValue(index, DataConfig.DATA_KEY);
			} else if (key == DataConfig.PERT_KEY) {
				labelKey += dataConfig.stringValue(index, DataConfig.PERT_KEY);
			} else if (key == DataConfig.DIVISION_KEY) {
				labelKey += dataConfig.stringValue(index, DataConfig.DIVISION_KEY);
			}

			// 物理量設定パネルを作成する
			_phyisicalAmountPanels[i] = new OnePhyisicalAmountPanel(Lang
					.getString(labelKey));
		}

		// 物理量設定パネル+空パネルを縦に並べる
		VerticalSequentialPanel vSequencialPanel = new VerticalSequentialPanel();
		// The extendable index equals the row count, which is the slot of the padding panel
		// appended after the rows. With 3 keys, rows occupy 0–2 and the padding panel sits at 3.
		vSequencialPanel.setExtendableIndex(_phyisicalAmountPanels.length);

		// The array is one longer than the row count to hold the trailing padding panel.
		Component[] comps = new Component[_phyisicalAmountPanels.length + 1];// 空パネル分
		for (int i = 0; i < _phyisicalAmountPanels.length; i++) {
			comps[i] = _phyisicalAmountPanels[i];
		}

		comps[_phyisicalAmountPanels.length] = new JPanel();// padding用の空パネル
		vSequencialPanel.setComponents(comps);

		// 所定のパネルをスクロールパネルに貼り付ける
		JPanel upperMiddlePanel = new JPanel();
		upperMiddlePanel
				.setPreferredSize(new Dimension(1, 5));

		_mainInnerPanel = new JPanel();
		_mainInnerPanel.setLayout(new BorderLayout());
		_mainInnerPanel.add(upperMiddlePanel, BorderLayout.NORTH);// 枠内の上部に所定の余白を作成するパネル
		_mainInnerPanel.add(vSequencialPanel, BorderLayout.CENTER);

		// スクロールパネルの Viewport にビューを追加する。
		getMainPanel().getViewport().add(_mainInnerPanel);
	}

	/**
	 * 引数のログ設定の情報を、コンポーネントに設定を行う。
	 * @param dataUserConfig ログ設定の情報。
	 */
	public void setUserConfig(final DataUserConfig dataUserConfig) {
		// This needs applyDataConfig to have run, since _keys is set there. Values are looked up
		// through keyToIndex(id) for each key. The palette list is filled before the selection so
		// that the selected palette is already in the combo.
		for (int i = 0; i < _keys.length; i++) {
			String id = _keys[i];
			// COLOR_MAP_LISTキー(カンマ区切りの文字列)の取り出しを行う
			String colorMapList = dataUserConfig.stringValue(
					DataUserConfig.COLOR_MAP_LIST.keyToIndex(id),
					DataUserConfig.COLOR_MAP_LIST);
			// i 番目の COLOR_MAP_LIST キーを取り出したものを、対応する物理量のカラーマップリストに設定する
			setColorMapList(i, colorMapList);

			// i 番目の COLOR_MAP キーを取り出したものを、対応する物理量のカラーマップに設定する
			setColorMap(i, getPallet(dataUserConfig.stringValue(
					DataUserConfig.COLOR_MAP.keyToIndex(id), DataUserConfig.COLOR_MAP)));

			// SHOW キーを取り出したものを、対応する物理量の表示・非表示に設定する
			setShowData(
					i,
					dataUserConfig.booleanValue(
							DataUserConfig.SHOW.keyToIndex(id), DataUserConfig.SHOW));
		}
	}

	/**
	 * 自コンポーネントの値(物理量やカラーマップ)をログ設定 dataUserConfig にセットしなおす。<BR>
	 * @param dataUserConfig 値を設定するログ設定データ
	 */
	public void getUserConfig(final DataUserConfig dataUserConfig) {
		// Values are written by key name, mirroring setUserConfig, which reads them by
		// keyToIndex(id).
		for (int i = 0; i < _keys.length; i++) {
			String id = _keys[i];

			// コンポーネントから取り出したカラーマップリストの文字列を COLOR_MAP_LIST キーにセットする
			String colorMapList = getColorMapList(i);
			dataUserConfig.setValue(id, DataUserConfig.COLOR_MAP_LIST,
					colorMapList);

			// コンポーネントから取り出したカラーマップの文字列を COLOR_MAP キーにセットする
			String colorMap = getColorMap(i);
			dataUserConfig.setValue(id, DataUserConfig.COLOR_MAP, colorMap);

			// コンポーネントから取り出した表示・非表示を SHOW キーにセットする
			boolean showData = this.getShowData(i);
			dataUserConfig.setValue(id, DataUserConfig.SHOW, showData);
		}
	}

	/**
	 * identity番目の物理量を表示するかどうかを設定する
	 *
	 * @param id identity番目の物理量
	 * @param showData 物理量を表示するかどうか true:表示する
	 */
	private final void setShowData(final int id, final Boolean showData) {
		// 該当する物理量がない場合は処理しない
		if (id - 1 >= _phyisicalAmountPanels.length)
			return;

		// The Boolean is auto-unboxed for setSelected, so a null value throws
		// NullPointerException.
		_phyisicalAmountPanels[id].getPhysicalAmountChk().setSelected(showData);
	}

	/**
	 * identity番目の物理量のカラーマップを設定する
	 *
	 * @param id identity番目の物理量
	 * @param pallet カラーマップ
	 */
	private final void setColorMap(final int id,
			final ColorPallet pallet) {
		// 該当する物理量がない場合は処理しない
		if (id - 1 >= _phyisicalAmountPanels.length)
			return;

		_phyisicalAmountPanels[id].getColormapCmb().setSelectedItem(
				pallet);
	}

	/**
	 * identity番目の物理量のカラーマップ候補一覧を設定する
	 *
	 * @param id identity番目の物理量
	 * @param colorMapNames カラーマップの名前一覧、カンマ区切り
	 */
	private final void setColorMapList(final int id, final String colorMapNames) {
		// 該当する物理量がない場合は処理しない
		if (id - 1 >= _phyisicalAmountPanels.length)
			return;

		// Names are split on commas and trimmed; each name becomes a palette through getPallet.
		// For example, "a.cpt, b.cpt" yields items a.cpt then b.cpt, and an unknown name gets a
		// new palette of that name.
		String[] maps = colorMapNames.split(",");

		// 一度すべて消去する
		_phyisicalAmountPanels[id].getColormapCmb().removeAllItems();

		for (int i = 0; i < maps.length; i++) {
			ColorPallet pallet = getPallet(maps[i].trim());
			_phyisicalAmountPanels[id].getColormapCmb().addItem(pallet);
		}
	}

	/**
	 * 選択されている色マップを取得する。<BR>
	 *
	 * @param id 何行目の色マップを表すか
	 * @return 色マップ。範囲外の場合は null
	 */
	public final ColorPallet getSelectedColorPallet(final int id) {
		// Returns null when id lies outside 0 to length-1, and also when the row's combo has no
		// selection.
		if (id >= 0 && id < _phyisicalAmountPanels.length) {
			return (ColorPallet) _phyisicalAmountPanels[id].getColormapCmb()
					.getSelectedItem();
		} else {
			return null;
		}
	}

	/**
	 * 【カラーマップ追加】ボタンを取得する。<BR>
	 * 初回アクセス時は生成を行う。
	 *
	 * @return 【カラーマップ追加】ボタン
	 */
	private HvButton getAddColorMapBtn() {
		if (_addColorMapBtn == null) {
			_addColorMapBtn = new HvButton(HvButton.Use.COLOR_MAP);
			// The listener is registered only on first access, so the button never fires
			// addColorMap twice per click.
			_addColorMapBtn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					addColorMap();
				}
			});
		}
		return _addColorMapBtn;
	}

	/**
	 * ファイルを指定して、色マップを追加する。<br>
	 */
	private void addColorMap() {
		HvFileChooser fileChooser = new HvFileChooser(getClass(), "addcpt");
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setFileFilter(new FileFilter() {
			@Override
			public boolean accept(final File f) {
				if (f.isDirectory()) {
					return true;
				} else {
					// Directories are accepted so the user can browse into them. Files must have a
					// whole name ending in ".cpt", matched case-sensitively.
					return f.getName().matches(".*\\.cpt");
				}
			}

			@Override
			public String getDescription() {
				return Lang
						.getString("PhysicalAmountPanel.fileChooser.filterDescription");
			}
		});

		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			File selectFile = fileChooser.getSelectedFile();
			// The target is resolved against the working directory, in the same "colormaps"
			// directory that readPallets scans.
			File file = new File("colormaps/" + selectFile.getName());
			// The overwrite prompt appears only when a different file with the same name already
			// exists. If the chosen file is already in colormaps, both the prompt and the copy are
			// skipped. Only an explicit No aborts; closing the dialog continues with the import.
			if (file.exists()
					&& !selectFile.getAbsoluteFile().equals(
							file.getAbsoluteFile())) {
				if (JOptionPane.showConfirmDialog(this, Lang
						.getString("message.sameNameColorMapFileExists"), Lang
						.getString("dialog.title.confirm"),
						JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
					// 上書きしない場合は何もしない
					return;
				}
			}

			// The palette is read and stored in the map before any row changes. On a read failure
			// nothing else changes and no file is copied.
			ColorPalletReader reader = new ColorPalletReader(selectFile);
			ColorPallet pallet = null;
			try {
				pallet = reader.readPallet();
				this.putPallet(selectFile.getName(), pallet);
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, Lang
						.getString("message.failToLoadColorMapFile"), Lang
						.getString("dialog.title.warn"),
						JOptionPane.WARNING_MESSAGE);
				e.printStackTrace();
				return;
			}

			boolean[] list = this.getSelectedList();

			// The loop runs 1-based and indexes rows with i-1. Only rows whose checkbox is ticked
			// receive the palette; for example, ticks {true,false,true} update rows 0 and 2.
			for (int i = 1; i <= list.length; i++) {
				if (list[i - 1]) {
					JComboBox comboBox = _phyisicalAmountPanels[i - 1]
							.getColormapCmb();
					int num = comboBox.getItemCount();
					// 同じ名前のカラーマップの位置を探す
					int j = -1;
					// A same-named entry, compared by getName, is removed and the new palette is
					// appended. A replaced palette therefore moves to the end of that row's list.
					for (int k = 0; k < num; k++) {
						if (((ColorPallet) comboBox.getItemAt(k)).getName()
								.equals(pallet.getName())) {
							j = k;
							break;
						}
					}

					if (j >= 0) {
						comboBox.removeItemAt(j);
					}
					comboBox.addItem(pallet);
				}
			}

			// The copy happens after the rows are updated. If it fails, the palette stays in
			// memory and in the rows but is absent from colormaps, so readPallets will not find it
			// on a later run.
			if (!selectFile.getAbsoluteFile().equals(file.getAbsoluteFile())) {
				try {
					copy(selectFile, file);
				} catch (IOException e) {
					JOptionPane.showMessageDialog(this, Lang
							.getString("message.failToSaveColorMapFile"), Lang
							.getString("dialog.title.warn"),
							JOptionPane.WARNING_MESSAGE);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 指定したファイルをコピーする。
	 *
	 * @param source  コピー元ファイル
	 * @param target  コピー先ファイル
	 * @throws IOException コピーに失敗した場合の例外。
	 */
	public static void copy(final File source, final File target)
			throws IOException {
		// Each channel is closed separately in finally, so a failure opening the output still
		// closes the input. Exceptions from close are swallowed, so the original copy error is
		// what propagates.
		FileChannel in = null, out = null;

		try {
			in = new FileInputStream(source).getChannel();
			// FileOutputStream creates the target or truncates an existing one, so an existing
			// palette file is overwritten.
			out = new FileOutputStream(target).getChannel();
			in.transferTo(0, in.size(), out);
		} catch (IOException e) {
			throw e;
		} finally {
			// チャネルのクローズ処理
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}

			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 各物理量のチェック状態を取得する
	 * @return 各物理量が選択されているかどうかの配列
	 */
	public final boolean[] getSelectedList() {
		// _phyisicalAmountPanelsとの整合を保つため、_phyisicalAmountPanels.length個の配列にする
		boolean[] selectedList = new boolean[_phyisicalAmountPanels.length];

		// The array has one entry per row, in display order, matching the indices used by the
		// other row methods.
		for (int i = 0; i < selectedList.length; i++) {
			selectedList[i] = _phyisicalAmountPanels[i].getPhysicalAmountChk()
					.isSelected();
		}
		return selectedList;
	}

	/**
	 * identity 番目の物理量のカラーパレット群をカンマ区切りのリストにして返す。<BR>
	 *
	 * @param identity 何行目の物理量のカラーパレットを取得するのか
	 * @return カラーパレット群、カンマ区切り
	 */
	private final String getColorMapList(final int identity) {
		// 該当する物理量がない場合、無視する
		if (identity - 1 >= _phyisicalAmountPanels.length)
			return "";

		// Item names are joined with commas and no trailing separator, as the inverse of
		// setColorMapList. For example, items a, b, c give "a,b,c", and a row with no items gives
		// an empty string.
		String colorMapList = "";

		int count = _phyisicalAmountPanels[identity].getColormapCmb()
				.getItemCount();
		ColorPallet cpt;
		for (int i = 0; i < count; i++) {
			cpt = (ColorPallet) _phyisicalAmountPanels[identity]
					.getColormapCmb().getItemAt(i);
			colorMapList += cpt.getName();
			if (i != count - 1) {
				colorMapList += ",";// 最後の要素以外は区切り文字を付加
			}
		}

		return colorMapList;// カンマ区切り
	}

	/**
	 * identity 番目の物理量のデータ表示有無を取得する<BR>
	 *
	 * @param identity 何行目の物理量か
	 * @return 表示する場合 true
	 */
	private final boolean getShowData(final int identity) {
		return _phyisicalAmountPanels[identity].getPhysicalAmountChk()
				.isSelected();
	}

	/**
	 * identity 番目の物理量のカラーマップ名を取得する<BR>
	 *
	 * @param identity 何行目の物理量のカラーパレットを取得するのか
	 * @return 選択されているカラーマップ名
	 */
	private final String getColorMap(final int identity) {
		// The selected item is cast and dereferenced directly, so an empty combo with no selection
		// throws NullPointerException.
		return ((ColorPallet) _phyisicalAmountPanels[identity]
				.getColormapCmb().getSelectedItem()).getName();
	}

	/**
	 * 色情報を読み込む<br>
	 * @throws IOException cpt読み取り時の例外
	 */
	private final void readPallets() throws IOException {
		// Each call replaces the whole map, dropping palettes added earlier through putPallet or
		// getPallet.
		_palletMap = new HashMap<String, ColorPallet>();

		// listFiles returns null when the directory is missing or is not a directory. Map keys are
		// file names including ".cpt". An unreadable file is only printed and skipped, and the
		// other files are still read.
		File[] files = new File("colormaps").listFiles();
		// ディレクトリが存在しない場合は読み込むものがない
		if (files == null) {
			return;
		}

		for (int i = 0; i < files.length; i++) {
			// The suffix check is case-sensitive and uses the full file name, which also becomes
			// the map key.
			if (files[i].getName().endsWith(".cpt")) {
				ColorPalletReader reader = new ColorPalletReader(files[i]);
				try {
					_palletMap.put(files[i].getName(), reader.readPallet());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 色情報を設定する。<BR>
	 *
	 * @param name カラーマップのファイル名
	 * @param pallet ColorPalletインスタンス
	 */
	private final void putPallet(final String name, final ColorPallet pallet) {
		// The palette stored under this file name is replaced, so later getPallet lookups by that
		// name return the imported instance.
		_palletMap.remove(name);
		_palletMap.put(name, pallet);
	}

	/**
	 * 色情報を取得する<br>
	 * @param paletteName カラーマップ名
	 * @return 色マップ一覧の中の名前が paletteName の ColorPallet インスタンス。見つからない場合は新しく作る。
	 */
	public final ColorPallet getPallet(final String paletteName) {
		// 色情報を取得
		ColorPallet pallet = _palletMap.get(paletteName);
		// 新しく作成する処理
		if (pallet == null) {
			// A missing name is stored after creation, so repeated lookups of the same unknown
			// name return one shared instance. Combo selection relies on that identity.
			pallet = new ColorPallet(paletteName);
			_palletMap.put(paletteName, pallet);
		}
		return pallet;
	}

	/**
	 * カラーマップ画像パネルクラス
	 *
	 * <p>カラーマップを表す画像を表すパネル<br>
	 *
	 */
	class ColorMapPanel extends JPanel {
		/**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = -3804195103467731809L;

		/** カラーマップ */
		private ColorPallet _pallet;

		/**
		 * コンストラクタ
		 *
		 * @param cpt カラーマップ
		 */
		ColorMapPanel(final ColorPallet cpt) {
			_pallet = cpt;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void paint(final Graphics g) {
			// パネルの中心に凡例を描画する
			Dimension size = this.getSize();
			// The legend is drawn at the panel's centre and sized to the panel's current size,
			// recomputed on every paint.
			Point2D.Double center = new Point2D.Double(size.getWidth() / 2,
					size.getHeight() / 2);

			Graphics2D g2 = (Graphics2D) g;
			LegendDrawer legendDrawer = new LegendDrawer(size, false);
			legendDrawer.draw(g2, center, _pallet);
		}
	}

	/**
	 * カラーマップコンボボックスレンダラークラス
	 *
	 * <p>カラーマップの選択肢を表すレンダラー<br>
	 *
	 */
	class ColorPanelCmbRenderer extends BasicComboBoxRenderer {
		/**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = 8968187961517826081L;

		/**
		 * コンストラクタ
		 */
		ColorPanelCmbRenderer() {
			super();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Component getListCellRendererComponent(final JList list,
				final Object value, final int index,
				final boolean isSelected, final boolean cellHasFocus) {
			// The super call prepares the base renderer, but the component returned is a new panel
			// tree built for every cell rendered.
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);

			// The value can be null, for example an empty combo's display area. In that case the
			// name label stays blank and ColorMapPanel receives null.
			ColorPallet pallet = (ColorPallet) value;

			// カラーマップの画像を表す領域を作成
			ColorMapPanel colorMapPanel = new ColorMapPanel(pallet);
			// The palette preview is a fixed 71×10 pixels, to the left of the name.
			colorMapPanel.setPreferredSize(new Dimension(71, 10));

			// カラーマップの画像を表す領域を含める領域
			JPanel panel = new JPanel();
			// 横方向のフローレイアウト
			panel.setLayout(UIConstants.V2_LEFT_FLOWLAYOUT);
			panel.add(colorMapPanel);

			String name = "";
			// カラーマップの名前を表す領域を作成
			if (pallet != null) {
				name = pallet.getName();
			}
			JLabel colorMapNameJLabel = new JLabel(name);

			// 選択状態の際のスタイル
			if (isSelected) {
				// When a cell is selected, only the name label is highlighted; the preview panel
				// keeps its normal look.
				colorMapNameJLabel.setForeground(UIConstants.SELECTED_TEXT_COLOR);// 文字色
				colorMapNameJLabel.setBackground(UIConstants.SELECTION_COLOR);// 背景色
				colorMapNameJLabel.setOpaque(true);// 不透明にする
			}

			JPanel innerpanel = new JPanel();
			// 左詰めのフローレイアウト
			innerpanel.setLayout(UIConstants.V0_LEFT_FLOWLAYOUT);
			innerpanel.add(colorMapNameJLabel);

			// カラーマップの画像を表す領域を左に、カラーマップの名前を表す領域を中央に配置
			JPanel whole = new JPanel();
			whole.setLayout(new BorderLayout());
			whole.add(panel, BorderLayout.WEST);
			whole.add(innerpanel, BorderLayout.CENTER);

			return whole;
		}
	}

	/**
	 * 1つぶんの物理量を表すパネル<br>
	 *
	 */
	class OnePhyisicalAmountPanel extends JPanel {
		/**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = -8660965371961911183L;

		/** 物理量名を表す */
		private JCheckBox _physicalAmountChk;

		/** カラーマップ選択コンボボックス */
		private JComboBox _colormapCmb;

		/**
		 * コンストラクタ
		 *
		 * @param physicalAmountName 物理量名
		 */
		OnePhyisicalAmountPanel(final String physicalAmountName) {
			super();
			this.setLayout(new BorderLayout());

			_physicalAmountChk = new JCheckBox(physicalAmountName);
			_physicalAmountChk.setPreferredSize(new Dimension(150, 21));

			// This raw JComboBox is expected to hold only ColorPallet items, because the outer
			// class casts every item and selection to ColorPallet.
			_colormapCmb = new JComboBox();
			_colormapCmb.setPreferredSize(new Dimension(190, 21));
			_colormapCmb.setRenderer(new ColorPanelCmbRenderer());

			// The checkbox in CENTER stretches with the row width, while the combo in EAST keeps
			// its preferred width of 190.
			this.add(_physicalAmountChk, BorderLayout.CENTER);
			this.add(_colormapCmb, BorderLayout.EAST);
		}

		/**
		 * 【物理量】チェックボックスを返す。<BR>
		 *
		 * @return 【物理量】チェックボックス
		 */
		private JCheckBox getPhysicalAmountChk() {
			return _physicalAmountChk;
		}

		/**
		 * カラーマップ選択コンボボックス
		 *
		 * @return カラーマップ選択コンボボックス
		 */
		private JComboBox getColormapCmb() {
			return _colormapCmb;
		}
	}
}
