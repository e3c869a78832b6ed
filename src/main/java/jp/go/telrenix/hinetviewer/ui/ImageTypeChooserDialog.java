/*
 * Small dialog with four check boxes for PNG, JPEG, SVG and PS output, which callers can preset
 * through setOutput* and read through getOutput*. OK disposes the dialog and passes the four tick
 * states to the parent frame's save method; Cancel only disposes. The dialog is built without
 * modality, so a caller that shows it does not wait for a choice, and saving happens inside the OK
 * handler.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

import jp.go.telrenix.hinetviewer.Lang;

public class ImageTypeChooserDialog extends JDialog {

	/**
	 * シリアルバージョンUID
	 */
	private static final long serialVersionUID = -4292391269615393294L;

	/**
	 * OKボタン
	 */
	private JButton _okBtn;
	/**
	 * キャンセルボタン
	 */
	private JButton _cancelBtn;
	
	private boolean _flag = false;

	/**
	 * 親フレーム
	 */
	private ResultDispFrame _parent;
	
	private JCheckBox _pngChk = new JCheckBox("PNG");
	private JCheckBox _jpgChk = new JCheckBox("JPEG");
	private JCheckBox _svgChk = new JCheckBox("SVG");
	private JCheckBox _psChk = new JCheckBox("PS");

	/**
	 * Size is set to 150×120 while the preferred size is 150×90; the offsets 75 and 45 are half of
	 * 150 and 90, so a parent at x 200 and 600 wide places the dialog at 200 + 300 − 75 = 425.
	 */
	public ImageTypeChooserDialog(ResultDispFrame parent) {
		super(parent, Lang.getString("ImageTypeChooserDialog.title"));
		_parent = parent;

		setSize(new Dimension(150,120));
		setPreferredSize(new Dimension(150,90));
		setLocation(
			parent.getLocation().x + parent.getSize().width / 2 - 75,
			parent.getLocation().y + parent.getSize().height / 2 - 45);
		setResizable(false);
		
		// チェックボタン表示
		JPanel main = new JPanel();
		main.setLayout(new GridLayout(2,2));
		main.add(_pngChk);
		main.add(_jpgChk);
		main.add(_svgChk);
		main.add(_psChk);
		
		// ボタン表示
		JPanel btnPanel = new JPanel();
		btnPanel.add(getOkBtn());
		btnPanel.add(getCancelBtn());

		setLayout(new BorderLayout());
		add(main, BorderLayout.CENTER);
		add(btnPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * A null argument leaves the check box unchanged; the other three setters follow the same
	 * rule.
	 */
	public final void setOutputPng(Boolean selected) {
		if (selected != null) {
			_pngChk.setSelected(selected);
		}
	}
	
	public final void setOutputJpeg(Boolean selected) {
		if (selected != null) {
			_jpgChk.setSelected(selected);
		}
	}
	
	public final void setOutputSvg(Boolean selected) {
		if (selected != null) {
			_svgChk.setSelected(selected);
		}
	}
	
	public final void setOutputPs(Boolean selected) {
		if (selected != null) {
			_psChk.setSelected(selected);
		}
	}
	
	public final boolean getOutputPng() {
		return _pngChk.isSelected();
	}
	
	public final boolean getOutputJpeg() {
		return _jpgChk.isSelected();
	}

	public final boolean getOutputSvg() {
		return _svgChk.isSelected();
	}

	public final boolean getOutputPs() {
		return _psChk.isSelected();
	}

	
	private JButton getOkBtn() {
		if(_okBtn == null) {
			_okBtn = new JButton(Lang.getString("button.ok.text"));
			_okBtn.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					dispose();
					// The dialog is disposed first, then save runs with the flags in the order
					// PNG, JPEG, SVG, PS.
					_parent.save(_pngChk.isSelected(), _jpgChk.isSelected(), _svgChk.isSelected(), _psChk.isSelected());
				}
			});
		}
		return _okBtn;
	}
	
	private JButton getCancelBtn() {
		if (_cancelBtn == null) {
			_cancelBtn = new JButton(Lang.getString("button.cancel.text"));
			_cancelBtn.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// Closes without calling save, so the check box states are simply dropped.
					dispose();
				}
			});
		}
		return _cancelBtn;
	}
	
	public final boolean getFlag() {
		return _flag;
	}
}
