/*
 * Modal dialog that edits a HypoMechanismSetting made of a hypo circle, a mechanism outer circle
 * with tensional and compressional colours, and P and T axes. The constructor lays out four titled
 * sections in a 2×2 grid, centres the dialog on its parent and loads the input setting into the
 * panels through setSetting; the mechanism and axis sections are disabled when their part of the
 * input is null. showDialog clears the output and blocks in setVisible(true) until OK hides the
 * dialog or Cancel disposes it, then returns the output. OK builds a new setting from the panels;
 * Default reloads the panels from the defaults and makes a copy of them the input.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.go.telrenix.hinetviewer.AxisSetting;
import jp.go.telrenix.hinetviewer.CircleSetting;
import jp.go.telrenix.hinetviewer.HypoMechanismSetting;
import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.MechanismSetting;

/**
 * 震央及びメカニズムの設定ダイアログ
 */
public class HypoMechanismDispSettingDialog extends JDialog {
	private static final long serialVersionUID = 3080991555612963028L;
	
	/**
	 * タイトルのWidth
	 */
	private static final int TITLE_WIDTH = 110;
	
	/**
	 * 幅調整されたタイトルのWidth
	 */
	private static final int PADDED_TITLE_WIDTH = 95;
	
	/**
	 * メカニズムの外径設定パネル
	 */
	private SettingPanel _mecaOuterCircleSettingPanel;
	/**
	 * 震央設定パネル
	 */
	private SettingPanel _hypoSettingPanel;
	/**
	 * P軸設定パネル
	 */
	private SettingPanel _paxisSettingPanel;
	/**
	 * T軸設定パネル
	 */
	private SettingPanel _taxisSettingPanel;
	/**
	 * 圧縮域色設定
	 */
	private ColorPanel _compressionColorPanel;
	/**
	 * 伸張域色設定
	 */
	private ColorPanel _tensionalColorPanel;
	/**
	 * OK ボタン
	 */
	private JButton _okBtn;
	/**
	 * キャンセルボタン
	 */
	private JButton _cancelBtn;
	/**
	 * デフォルトボタン
	 */
	private JButton _defaultBtn;
	/**
	 * 元の設定
	 */
	private HypoMechanismSetting _inputSetting;
	/**
	 * デフォルト設定
	 */
	private HypoMechanismSetting _defaultSetting;
	/**
	 * 出力設定
	 */
	private HypoMechanismSetting _outputSetting;
	
	/**
	 * The parent must not be null, since its location and size are read for centring; the input
	 * setting must not be null either, because setSetting reads it at once.
	 */
	public HypoMechanismDispSettingDialog(JDialog parent, HypoMechanismSetting inputSetting, HypoMechanismSetting defaultSetting) {
		super(parent, true);
		_inputSetting = inputSetting;
		_defaultSetting = defaultSetting;
		
		setLayout(new BorderLayout());
		setTitle(Lang.getString("HypoMechanismDispSettingDialog.title"));
		add(getMainPanel(), BorderLayout.CENTER);
		add(getButtonPanel(), BorderLayout.SOUTH);
		
		
		// Packed first, so the size used for centring is the dialog's own and not zero.
		pack();
		// Centring example: a parent at x 100 with width 800 and a dialog 300 wide gives 100 +
		// (400 − 150) = 350; y is worked out the same way from the heights.
		Point loc = parent.getLocation();
		Dimension pSize = parent.getSize();
		Dimension dSize = getSize();

		setLocation(new Point(loc.x + (pSize.width / 2 - dSize.width / 2),
								loc.y + (pSize.height / 2 - dSize.height / 2)));
		
		// Values are loaded only after the first pack, and the dialog is packed again because
		// setSetting can hide colour buttons and change number fields, which alters the preferred
		// size; the location chosen above is not recomputed.
		setSetting(_inputSetting);
		pack();
	}
	
	/**
	 * 入力されたオプションを設定します。
	 * 
	 * @param setting 設定
	 */
	private void setSetting(HypoMechanismSetting setting) {
		// 震央
		CircleSetting hypoCircleSetting = setting.getCircleSetting();
		// There is no else branch, so a null hypo circle leaves the panel enabled and holding
		// whatever it held before, either the blank start state or values from an earlier call.
		if (hypoCircleSetting != null) {
			getHypoSettingPanel().setValues(hypoCircleSetting.getRadius(), hypoCircleSetting.getLineThickness(), hypoCircleSetting.getColor());
		}
		
		// メカニズム
		MechanismSetting mechanismSetting = setting.getMechanismSetting();
		// A non-null mechanism setting must also have a non-null outer circle, which is
		// dereferenced without a check.
		if (mechanismSetting != null) {
			CircleSetting circleSetting = mechanismSetting.getOuterCircle();
			getMecaOuterCircleSettingPanel().setValues(circleSetting.getRadius(), circleSetting.getLineThickness(), circleSetting.getColor());
			getTensionalColorPanel().setColor(mechanismSetting.getTensionalColor());
			getCompressionalColorPanel().setColor(mechanismSetting.getCompressionalColor());
		} else {
			// For the colour panels, setEnabled(false) hides the colour button rather than greying
			// it out.
			getMecaOuterCircleSettingPanel().setEnabled(false);
			getTensionalColorPanel().setEnabled(false);
			getCompressionalColorPanel().setEnabled(false);
		}
		
		// P軸
		AxisSetting paxis = setting.getPaxisSetting();
		if (paxis != null) {
			getPaxisSettingPanel().setValues(paxis.getMaxLength(), paxis.getLineThickness(), paxis.getColor());
		} else {
			getPaxisSettingPanel().setEnabled(false);
		}
		
		// T軸
		AxisSetting taxis = setting.getTaxisSetting();
		if (taxis != null) {
			getTaxisSettingPanel().setValues(taxis.getMaxLength(), taxis.getLineThickness(), taxis.getColor());
		} else {
			getTaxisSettingPanel().setEnabled(false);
		}
	}
	
	/**
	 * メイン領域のパネルを返します。
	 * 
	 * @return パネル
	 */
	private JPanel getMainPanel() {
		// Grid cells: hypo at (0,0), mechanism at (1,0), P axis at (0,1) and T axis at (1,1); with
		// zero weights no extra space goes to any cell, and BOTH makes each section fill its own
		// cell.
		JPanel panel = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		panel.setLayout(new GridBagLayout());
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.gridy = 0;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		panel.add(getHypoPanel(), gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 0;
		panel.add(getMecaPanel(), gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 1;
		// The creator supplies both the section title and the lazily created settings panel, so
		// the panel placed here is the same instance that setSetting and the OK handler use later.
		panel.add(getAxisPanel(new PAxisPanelCreator()), gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 1;
		panel.add(getAxisPanel(new TAxisPanelCreator()), gbc);
		return panel;
	}
	
	/**
	 * 震央のパネルを返します。
	 * @return 震央のパネル
	 */
	private JPanel getHypoPanel() {
		// 震央
		LabeledIndentPanel lip = new LabeledIndentPanel(Lang.getString("HypoMechanismDispSettingDialog.label.dispCircle"), getHypoSettingPanel());
		
		TitlePanel tp = new TitlePanel(Lang.getString("HypoMechanismDispSettingDialog.label.hypo"), true);
		tp.setLayout(UIConstants.V0_LEFT_FLOWLAYOUT);
		tp.add(lip);
		
		return tp;
	}
	
	/**
	 * メカニズムのパネルを返します。
	 * 
	 * @return メカニズムのパネル
	 */
	private JPanel getMecaPanel() {
		LabeledIndentPanel ip = new LabeledIndentPanel(Lang.getString("HypoMechanismDispSettingDialog.label.outerCircle"), getMecaOuterCircleSettingPanel());

		// Index 2 passed to setExtendableIndex is the compressional colour panel, the last of the
		// three components, matching the order SettingPanel itself follows: index first, then
		// components.
		VerticalSequentialPanel vsp = new VerticalSequentialPanel(2);
		Component[] comps = new Component[] { ip, getTensionalColorPanel(), getCompressionalColorPanel() };
		vsp.setExtendableIndex(2);
		vsp.setComponents(comps);
		
		TitlePanel tp = new TitlePanel(Lang.getString("HypoMechanismDispSettingDialog.label.mechanism"), true);
		tp.setLayout(UIConstants.V0_LEFT_FLOWLAYOUT);
		tp.add(vsp);

		return tp;
	}
	
	/**
	 * P軸・T軸部分のパネルを返します。
	 * @param creator パネルクリエータ
	 * @return P軸・T軸部分のパネル
	 */
	private JPanel getAxisPanel(AxisPanelCreator creator) {
		TitlePanel tp = new TitlePanel(creator.getTitle(), true);
		tp.setLayout(UIConstants.V0_LEFT_FLOWLAYOUT);
		tp.add(creator.createAxisPanel());
		return tp;
	}
	
	/**
	 * 震央の設定パネルを返します。
	 * @return 震央の設定パネル
	 */
	private SettingPanel getHypoSettingPanel() {
		// Lazily created once, so layout, loading and reading all share a single instance; unlike
		// the other three settings panels, its first field accepts zero and shows a description
		// line under it.
		if(_hypoSettingPanel == null) {
			_hypoSettingPanel = new SettingPanel(Lang.getString("HypoMechanismDispSettingDialog.label.radius"),
												Lang.getString("HypoMechanismDispSettingDialog.label.lineWidth"),
												Lang.getString("HypoMechanismDispSettingDialog.label.color"),
												PADDED_TITLE_WIDTH,
												"(" + Lang.getString("HypoMechanismDispSettingDialog.label.radiusDescription") + ")",
												NumericField.Type.NON_NEGATIVE_INTEGER);
		}
		return _hypoSettingPanel;
	}
	
	/**
	 * メカニズムの外径円の設定パネルを返します。
	 * @return メカニズムの外径円の設定パネル
	 */
	private SettingPanel getMecaOuterCircleSettingPanel() {
		if (_mecaOuterCircleSettingPanel == null) {
			// Built with the four-argument constructor, so the radius field accepts positive
			// integers only and has no description line.
			_mecaOuterCircleSettingPanel = new SettingPanel(Lang.getString("HypoMechanismDispSettingDialog.label.radius"),
															Lang.getString("HypoMechanismDispSettingDialog.label.lineWidth"),
															Lang.getString("HypoMechanismDispSettingDialog.label.color"),
															PADDED_TITLE_WIDTH);
		}
		return _mecaOuterCircleSettingPanel;
	}
	
	/**
	 * P軸部分の設定パネルを返します。
	 * @return P軸部分の設定パネルを返します。
	 */
	private SettingPanel getPaxisSettingPanel() {
		if (_paxisSettingPanel == null) {
			// The first field is labelled as a maximum length instead of a radius; like the T-axis
			// panel it takes positive integers only.
			_paxisSettingPanel = new SettingPanel(Lang.getString("HypoMechanismDispSettingDialog.label.maxLength"),
													Lang.getString("HypoMechanismDispSettingDialog.label.lineWidth"),
													Lang.getString("HypoMechanismDispSettingDialog.label.color"),
													PADDED_TITLE_WIDTH);
		}
		return _paxisSettingPanel;
	}
	
	/**
	 * T軸部分の設定パネルを返します。
	 * 
	 * @return T軸部分の設定パネルを返します。
	 */
	private SettingPanel getTaxisSettingPanel() {
		if (_taxisSettingPanel == null) {
			_taxisSettingPanel = new SettingPanel(Lang.getString("HypoMechanismDispSettingDialog.label.maxLength"),
													Lang.getString("HypoMechanismDispSettingDialog.label.lineWidth"),
													Lang.getString("HypoMechanismDispSettingDialog.label.color"),
													PADDED_TITLE_WIDTH);
		}
		return _taxisSettingPanel;
	}
	
	/**
	 * 伸張域色の設定パネルを返します。
	 * 
	 * @return 伸張域色の設定パネルを返します。
	 */
	private ColorPanel getTensionalColorPanel() {
		if (_tensionalColorPanel == null) {
			// Starts white until setSetting writes the tensional colour from the input.
			_tensionalColorPanel = new ColorPanel(Lang.getString("HypoMechanismDispSettingDialog.label.tensionalArea"), TITLE_WIDTH, Color.white);
		}
		return _tensionalColorPanel;
	}
	
	/**
	 * 圧縮域色の設定パネルを返します。
	 * 
	 * @return 圧縮域色の設定パネルを返します。
	 */
	private ColorPanel getCompressionalColorPanel() {
		if (_compressionColorPanel == null) {
			// The only colour panel built with a description, so it gets an indented extra line
			// below its button.
			_compressionColorPanel = new ColorPanel(Lang.getString("HypoMechanismDispSettingDialog.label.compressionalArea"),
													TITLE_WIDTH,
													Color.white,
													Lang.getString("HypoMechanismDispSettingDialog.label.tensionalAreaDescription"));
		}
		return _compressionColorPanel;
	}
	
	/**
	 * ボタンの領域を返します。
	 * @return ボタンのパネル
	 */
	private JPanel getButtonPanel() {
		// The buttons are added in the order OK, Cancel, Default to a default FlowLayout panel.
		JPanel panel = new JPanel();
		
		panel.add(getOkBtn());
		panel.add(getCancelBtn());
		panel.add(getDefaultBtn());
		
		return panel;
	}
	
	/**
	 * OK ボタンを返します。
	 * @return OKボタン
	 */
	private JButton getOkBtn() {
		// OK turns the panel contents back into settings; an empty number field gives a null
		// Integer, which is passed on as is.
		if(_okBtn == null) {
			_okBtn = new JButton(Lang.getString("button.ok.text"));
			_okBtn.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					
					// 震央
					Integer hypoRadius = getHypoSettingPanel().getFirstNumber();
					Integer hypoLineWidth = getHypoSettingPanel().getSecondNumber();
					Color hypoColor = getHypoSettingPanel().getColor();
					
					// The hypo circle is always built, even when the input had no hypo circle
					// setting.
					CircleSetting hypoCircleSetting = new CircleSetting(hypoRadius, hypoLineWidth, hypoColor);
					
					// メカニズム
					MechanismSetting mecaSetting = null;
					
					// The mechanism, P and T parts are built only when the current _inputSetting
					// has them, otherwise they stay null; after Default, this check follows the
					// cloned defaults instead of the original input.
					if (_inputSetting.getMechanismSetting() != null) {
						Integer mecaRadius = getMecaOuterCircleSettingPanel().getFirstNumber();
						Integer mecaLineWidth = getMecaOuterCircleSettingPanel().getSecondNumber();
						Color mecaColor = getMecaOuterCircleSettingPanel().getColor();
						
						CircleSetting circleSetting = new CircleSetting(mecaRadius, mecaLineWidth, mecaColor);
						Color compColor = getCompressionalColorPanel().getColor();
						Color tensColor = getTensionalColorPanel().getColor();
						
						mecaSetting = new MechanismSetting(circleSetting, compColor, tensColor);
					}
					
					// P軸
					AxisSetting paxisSetting = null;
					if (_inputSetting.getPaxisSetting() != null) {
						Integer paxisLen = getPaxisSettingPanel().getFirstNumber();
						Integer paxisLineWidth = getPaxisSettingPanel().getSecondNumber();
						Color paxisColor = getPaxisSettingPanel().getColor();
						
						paxisSetting = new AxisSetting(paxisLen, paxisLineWidth, paxisColor);
					}
					
					// T軸
					AxisSetting taxisSetting = null;
					if (_inputSetting.getTaxisSetting() != null) {
						Integer taxisLen = getTaxisSettingPanel().getFirstNumber();
						Integer taxisLineWidth = getTaxisSettingPanel().getSecondNumber();
						Color taxisColor = getTaxisSettingPanel().getColor();
					
						taxisSetting = new AxisSetting(taxisLen, taxisLineWidth, taxisColor);
					}
					
					// Stored in a field because showDialog reads it once the modal wait ends.
					_outputSetting = new HypoMechanismSetting(hypoCircleSetting, mecaSetting, paxisSetting, taxisSetting);
					
					// Hiding, not disposing, ends the blocking setVisible(true) in showDialog,
					// which then returns this new setting.
					setVisible(false);
				}
			});
		}
		return _okBtn;
	}
	
	/**
	 * キャンセルボタンを返します。
	 * @return キャンセルボタン
	 */
	private JButton getCancelBtn() {
		if (_cancelBtn == null) {
			_cancelBtn = new JButton(Lang.getString("button.cancel.text"));
			_cancelBtn.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// No output is set here, so showDialog returns the null it stored before
					// showing the dialog; closing the window has the same effect, since JDialog
					// hides on close by default.
					HypoMechanismDispSettingDialog.this.dispose();
				}
			});
		}
		return _cancelBtn;
	}
	
	/**
	 * デフォルトボタンを返します。
	 * @return デフォルトボタン
	 */
	private JButton getDefaultBtn() {
		if (_defaultBtn == null) {
			_defaultBtn = new JButton(Lang.getString("button.default.text"));
			_defaultBtn.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// The input is replaced with a clone so that OK's null checks follow the
					// default layout of parts, while the panels are filled from the defaults
					// themselves; nothing is output until OK is pressed.
					_inputSetting = _defaultSetting.clone();
					setSetting(_defaultSetting);
				}
			});
		}
		return _defaultBtn;
	}
	
	/**
	 * Lets getAxisPanel build the P and T sections the same way, taking the title and content from
	 * whichever creator it is given.
	 */
	interface AxisPanelCreator {
		public String getTitle();
		
		public JPanel createAxisPanel();
	}
	
	/**
	 * Inner class so it can call the dialog's lazy getter and return the shared P-axis panel.
	 */
	class PAxisPanelCreator implements AxisPanelCreator {
		public String getTitle() {
			return Lang.getString("HypoMechanismDispSettingDialog.label.pAxis");
		}
		
		public JPanel createAxisPanel() {
			return getPaxisSettingPanel();
		}
	}
	
	/**
	 * Same as the P creator, but it returns the shared T-axis panel with its own title.
	 */
	class TAxisPanelCreator implements AxisPanelCreator {
		public String getTitle() {
			return Lang.getString("HypoMechanismDispSettingDialog.label.tAxis");
		}
		
		public JPanel createAxisPanel() {
			return getTaxisSettingPanel();
		}
	}
	
	/**
	 * 設定パネル
	 */
	final class SettingPanel extends VerticalSequentialPanel {
		private static final long serialVersionUID = -7272942903642012852L;
		
		private LabeledNumericFieldPanel _firstNumericPanel;
		private LabeledNumericFieldPanel _secondNumericPanel;
		private ColorPanel _colorPanel;
		
		private String _title1;
		private String _title2;
		private String _title3;
		
		private String _title1Ex;
		private int _titleWidth;
		private NumericField.Type _firstFieldType;
		
		/**
		 * Convenience form with no description line and a first field that accepts positive
		 * integers only.
		 */
		private SettingPanel(String title1, String title2, String title3, int titleWidth) {
			this(title1, title2, title3, titleWidth, null, NumericField.Type.POSITIVE_INTEGER);
		}
		
		/**
		 * Stacks three rows: first number (with an optional description beneath it), second
		 * number, then colour; the fields are stored before any getter runs, because the getters
		 * read them.
		 */
		private SettingPanel(String title1, String title2, String title3, int titleWidth, String title1Ex, NumericField.Type firstFieldType) {
			super(2);
			_title1 = title1;
			_title2 = title2;
			_title3 = title3;
			_titleWidth = titleWidth;
			_title1Ex = title1Ex;
			_firstFieldType = firstFieldType;
			
			JPanel firstContentPanel;
			// With a description, the first row becomes a nested vertical panel holding the number
			// field and the text, indented 10 pixels.
			if (_title1Ex != null) {
				PaddingExPanel expPanel = new PaddingExPanel(10, _title1Ex);
				Component[] comps = new Component[] { getFirstNumericPanel(), expPanel };
				VerticalSequentialPanel vsp = new VerticalSequentialPanel(0);
				vsp.setComponents(comps);
				firstContentPanel = vsp;
			} else {
				firstContentPanel = getFirstNumericPanel();
			}
			
			// setExtendableIndex(2) marks the colour row, the third component.
			Component[] comps = new Component[] { firstContentPanel, getSecondNumericPanel(), getColorPanel() };
			setExtendableIndex(2);
			setComponents(comps);
		}

		/**
		 * 最初の数値パネルを返します。
		 * 
		 * @return 最初の数値パネル
		 */
		private LabeledNumericFieldPanel getFirstNumericPanel() {
			if(_firstNumericPanel == null) {
				_firstNumericPanel = new LabeledNumericFieldPanel(_title1, "", _firstFieldType, 4, _titleWidth);
			}
			return _firstNumericPanel;
		}
		
		/**
		 * 2つ目の数値パネルを返します。
		 * 
		 * @return 2つ目の数値パネル
		 */
		private LabeledNumericFieldPanel getSecondNumericPanel() {
			if(_secondNumericPanel == null) {
				// The second field, labelled as line width by every caller here, always takes
				// positive integers only.
				_secondNumericPanel = new LabeledNumericFieldPanel(_title2, "", NumericField.Type.POSITIVE_INTEGER, 4, _titleWidth);
			}
			return _secondNumericPanel;
		}
		
		/**
		 * カラーパネルを返します
		 * 
		 * @return カラーパネル
		 */
		private ColorPanel getColorPanel() {
			if(_colorPanel == null) {
				// The colour starts white until setValues runs.
				_colorPanel = new ColorPanel(_title3, _titleWidth, Color.white);
			}
			return _colorPanel;
		}
		
		/**
		 * 最初の数値フィールドに入力されている数値を返します。
		 * 
		 * @return 入力されている数値
		 */
		public Integer getFirstNumber() {
			// An empty field gives null instead of zero; a non-integer Number would be cut down by
			// intValue, for example 2.7 becomes 2.
			Number num = getFirstNumericPanel().getNumericField().getValue();
			if (num != null) {
				return new Integer(num.intValue());
			} else {
				return null;
			}
		}
		
		/**
		 * 2つ目の数値フィールドに入力されている数値を返します。
		 * 
		 * @return 2つ目の数値フィールドに入力されている数値
		 */
		public Integer getSecondNumber() {
			// Same conversion as getFirstNumber, applied to the second field.
			Number num = getSecondNumericPanel().getNumericField().getValue();
			if (num != null) {
				return new Integer(num.intValue());
			}else {
				return null;
			}
		}
		
		/**
		 * 選択されている色を返します。
		 * @return 選択されている色
		 */
		public Color getColor() {
			return getColorPanel().getColor();
		}
		
		/**
		 * The ints are autoboxed into the number fields and the colour goes to the shared icon.
		 */
		public void setValues(int val1, int val2, Color color) {
			getFirstNumericPanel().getNumericField().setValue(val1);
			getSecondNumericPanel().getNumericField().setValue(val2);
			getColorPanel().setColor(color);
		}
		
		/**
		 * Toggles the three child panels instead of this panel, and does not call super, so this
		 * panel's own enabled flag stays as it was.
		 */
		public void setEnabled(boolean enabled) {
			getFirstNumericPanel().setEnabled(enabled);
			getSecondNumericPanel().setEnabled(enabled);
			getColorPanel().setEnabled(enabled);
		}
	}
	
	/**
	 * 説明拡張用のパネル
	 */
	class PaddingExPanel extends JPanel {
		private static final long serialVersionUID = -7794003595518298385L;
		
		/**
		 * The blank panel is a fixed-width spacer, one pixel high, that pushes the label right by
		 * padding pixels.
		 */
		PaddingExPanel(int padding, String str) {
			JPanel padPanel = new JPanel();
			padPanel.setPreferredSize(new Dimension(padding, 1));
			JLabel label = new JLabel(str);
			
			setLayout(UIConstants.V0_LEFT_FLOWLAYOUT);
			add(padPanel);
			add(label);
		}
	}
	
	/**
	 * A fixed-width label followed by a colour swatch button, with an optional indented
	 * description underneath; the chosen colour lives in the button's icon.
	 */
	class ColorPanel extends VerticalSequentialPanel {
		private static final long serialVersionUID = -5908133110090656209L;
		
		private JButton _colorBtn;
		private ColorBtnIcon _colorBtnIcon;
		
		ColorPanel(String title, int width, Color color) {
			this(title, width, color, null);
		}
		
		ColorPanel(String title, int width, Color color, String desc) {
			super(0);
			_colorBtnIcon = new ColorBtnIcon(color);
			JLabel label = new JLabel(title);
			// Keeps the label's natural height but forces its width, so labels given the same
			// width line up: 110 here for the area colours and 95 inside the settings panels.
			double height = label.getPreferredSize().getHeight();
			label.setPreferredSize(new Dimension(width, (int)height));
			
			JPanel colorPanel = new JPanel();
			colorPanel.setLayout(UIConstants.V2_LEFT_FLOWLAYOUT);
			colorPanel.add(label);
			colorPanel.add(getColorBtn());
			Component[] comps;
			// Index 1 marks the description row as the extendable one; a panel without a
			// description never sets an index.
			if (desc != null) {
				PaddingExPanel p = new PaddingExPanel(50, desc);
				setExtendableIndex(1);
				comps = new Component[] { colorPanel, p };
			} else {
				comps = new Component[] { colorPanel };
			}
			setComponents(comps);
		}
		
		private JButton getColorBtn() {
			if (_colorBtn == null) {
				_colorBtn = new JButton(_colorBtnIcon);
				// A throwaway JTextField lends its border, so the swatch button gets the same
				// border as a text field.
				_colorBtn.setPreferredSize(new Dimension(42, 19));
				JTextField fd = new JTextField();
				_colorBtn.setBorder(fd.getBorder());
				_colorBtn.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						// The chooser opens on the current colour and returns null on cancel, in
						// which case the icon keeps its colour.
						Color color = JColorChooser.showDialog(ColorPanel.this, Lang.getString("JColorChooser.title"), getColor());
						
						if (color != null) {
							_colorBtnIcon.setColor(color);
						}
					}
				});
			}
			return _colorBtn;
		}
		
		public Color getColor() {
			return _colorBtnIcon.getColor();
		}
		
		/**
		 * The icon only draws its colour during painting, so the button must be repainted for the
		 * change to show.
		 */
		public void setColor(Color color) {
			_colorBtnIcon.setColor(color);
			getColorBtn().repaint();
		}
		
		/**
		 * Shows or hides the colour button instead of disabling it; the label and any description
		 * stay visible, and super is not called.
		 */
		public void setEnabled(boolean enabled) {
			getColorBtn().setVisible(enabled);
		}
	}
	
	/**
	 * Icon that holds the current colour and paints it as a swatch, reporting a size of 43 by 18.
	 */
	class ColorBtnIcon implements Icon {
		private Color _color;
		
		ColorBtnIcon(Color initColor) {
			_color = initColor;
		}
		
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(_color);
			// Fills a 40 by 17 rectangle at the fixed point (1,1), ignoring the x and y offsets
			// passed in.
			g.fillRect(1, 1, 40, 17);
		}

		public int getIconWidth() {
			return 43;
		}

		public int getIconHeight() {
			return 18;
		}
		
		public Color getColor() {
			return _color;
		}
		
		public void setColor(Color color) {
			this._color = color;
		}
	}
	
	/**
	 * ダイアログを表示します。
	 * @return 設定されたオブジェクト。キャンセルの場合はnullが返ります
	 */
	public final HypoMechanismSetting showDialog() {
		// 初期化
		_outputSetting = null;
		// Because the dialog is modal, this call blocks until OK or Cancel ends it; the null set
		// just before remains the result unless OK replaces it.
		setVisible(true);
		return _outputSetting;
	}
}
