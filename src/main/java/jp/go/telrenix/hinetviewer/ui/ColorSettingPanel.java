/*
 * Shows a color as the panel's background and lets a left click choose a new one in a color
 * chooser dialog that starts at the current color; cancelling keeps the old color.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JPanel;

import jp.go.telrenix.hinetviewer.Lang;

/**
 * カラーセットパネルです.
 */
public class ColorSettingPanel extends JPanel {

	/** コンストラクタ*/
	public ColorSettingPanel() {
		this(null);
	}

	/**
	 * コンストラクタ
	 * @param c 色
	 */
	public ColorSettingPanel(Color c) {
		this.setPreferredSize(new Dimension(50, 20));

		if (c != null) {
			this.setColor(c);
		}

		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1) {
					Color pickedColor = JColorChooser.showDialog(ColorSettingPanel.this,
							Lang.getString("JColorChooser.title"),
							ColorSettingPanel.this.getColor());
					if (pickedColor != null) {
						ColorSettingPanel.this.setColor(pickedColor);
					}
				}
			}
		});
	}

	/**
	 * 背景色を上書きしないよう変更。 背景色はこのパネルがもつ色を反映します。
	 * @param c 色
	 */
	@Override
	public void setBackground(Color c) {
		// 背景色は上書きしない
	}

	/**
	 * カラー設定
	 * @param color 色
	 */
	public final void setColor(Color color) {
		// The setBackground override ignores outside calls, so this super call is the only way the
		// stored color changes, and getColor reads it back as the background.
		super.setBackground(color);
		this.repaint();
	}

	/**
	 * 色取得
	 * @return 色
	 */
	public final Color getColor() {
		return this.getBackground();
	}
}
