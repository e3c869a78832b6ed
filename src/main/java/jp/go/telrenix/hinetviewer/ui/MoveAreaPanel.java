/*
 * Shows four arrow buttons in a fixed 92 by 64 pixel area, positioned with absolute bounds. Each
 * click is forwarded to every registered MoveAreaListener in registration order. Each button is
 * created once by its getter, which also attaches an action listener. That listener walks the
 * shared listener list at click time, so listeners added after construction still receive later
 * clicks.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * <p>
 * 上下左右の移動ボタンを表示するパネルです。ボタンがクリックされると、登録された MoveAreaListener に通知します。
 * </p>
 */
public class MoveAreaPanel extends JPanel {
	private static final int moveAreaWidth = 92;
	private static final int moveAreaHeight = 64;
	private HvButton _moveUpBtn;
	private HvButton _moveDownBtn;
	private HvButton _moveLeftBtn;
	private HvButton _moveRightBtn;
	private static final long serialVersionUID = -1279381336455349429L;
	private List<MoveAreaListener> _listener = new ArrayList<MoveAreaListener>();

	public MoveAreaPanel() {
		// With a null layout the setBounds calls in the getters fix each button's position. The
		// preferred size must be set by hand because no layout manager computes one.
		setLayout(null);
		setPreferredSize(new Dimension(moveAreaWidth, moveAreaHeight));

		add(getMoveUpBtn());
		add(getMoveLeftBtn());
		add(getMoveRightBtn());
		add(getMoveDown());
	}

	private HvButton getMoveUpBtn() {
		if (_moveUpBtn == null) {
			_moveUpBtn = new HvButton(HvButton.Use.MOVE_UP);
			// Buttons are 26 pixels square. Up at y 5 and down at y 33 share column x 33, while
			// left at x 5 and right at x 61 sit at y 19, between them. That leaves 5 pixels to the
			// right edge (61 + 26 = 87 of 92).
			_moveUpBtn.setBounds(33, 5, 26, 26);
			_moveUpBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					for (MoveAreaListener sl : _listener) {
						sl.moveUp();

					}
				}
			});
		}
		return _moveUpBtn;
	}

	private HvButton getMoveDown() {
		if (_moveDownBtn == null) {
			_moveDownBtn = new HvButton(HvButton.Use.MOVE_DOWN);
			_moveDownBtn.setBounds(33, 33, 26, 26);
			_moveDownBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					for (MoveAreaListener sl : _listener) {
						sl.moveDown();
					}
				}
			});
		}
		return _moveDownBtn;
	}

	private HvButton getMoveLeftBtn() {
		if (_moveLeftBtn == null) {
			_moveLeftBtn = new HvButton(HvButton.Use.MOVE_LEFT);
			_moveLeftBtn.setBounds(5, 19, 26, 26);
			_moveLeftBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					for (MoveAreaListener sl : _listener) {
						sl.moveLeft();
					}
				}
			});
		}
		return _moveLeftBtn;
	}

	private HvButton getMoveRightBtn() {
		if (_moveRightBtn == null) {
			_moveRightBtn = new HvButton(HvButton.Use.MOVE_RIGHT);
			_moveRightBtn.setBounds(61, 19, 26, 26);
			_moveRightBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					for (MoveAreaListener sl : _listener) {
						sl.moveRight();
					}
				}
			});
		}
		return _moveRightBtn;
	}

	/**
	 * 上下左右ボタンのクリックを受け取るリスナーを登録します。
	 * @param listener 登録するリスナー
	 */
	public final void addMoveAreaListener(MoveAreaListener listener) {
		// Duplicates are kept, so a listener added twice receives each click twice.
		_listener.add(listener);
	}
}
