/*
 * Lays out settings rows in a GridBagLayout, each with a label in column 0 and its component in
 * column 1. A single shared constraints object is advanced by one row on each addSettingComponent
 * call.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * ラベルと設定用コンポーネントを行ごとに並べて表示するパネル
 */
public class SettingPanel extends TitlePanel {
	private GridBagConstraints constraints;

	public SettingPanel(final String title) {
		super(title, true);
		setLayout(new GridBagLayout());
	}

	private GridBagConstraints getNextConstreaints() {
		// The first row has a top inset of 5 and later rows have 0, so the gap between rows comes
		// only from the bottom inset. Row 0 gets gridy 0 with insets (5,5,5,5); row 1 gets gridy 1
		// with insets (0,5,5,5).
		if (constraints == null) {
			constraints = new GridBagConstraints();
			constraints.insets = new Insets(5, 5, 5, 5);
			constraints.gridy = 0;
		} else {
			constraints.insets.top = 0;
			constraints.gridy++;
		}
		constraints.gridx = 0;
		return constraints;
	}

	public void addSettingComponent(final String title, final Component comp, final int fill) {
		JLabel titleLabel = new JLabel(title);
		GridBagConstraints c = getNextConstreaints();
		// c and constraints are the same object. GridBagLayout stores a copy on each add, so
		// changing it for the second cell does not alter the label's constraints.
		constraints.weightx = 1.0;
		c.fill = GridBagConstraints.NONE;
		// ラベルを表示する
		constraints.anchor = GridBagConstraints.WEST;
		add(titleLabel, c);

		// 設定用のコンポーネントを表示する
		constraints.gridx++;
		constraints.weightx = 1.0;
		c.fill = fill;
		add(comp, c);
	}
}
