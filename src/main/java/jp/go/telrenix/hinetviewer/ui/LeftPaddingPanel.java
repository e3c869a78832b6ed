/*
 * Puts the component in the center of a BorderLayout with an empty panel to its west, which
 * indents it. The empty panel's preferred width is the given indent, or UIConstants.INDENT by
 * default.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * <p>左端に空白を挟んで、コンポーネントを中央に配置する。<p>
 */
public class LeftPaddingPanel extends JPanel {

	/**
	 * for serialization.
	 */
	private static final long serialVersionUID = -8082494989430149305L;

	public LeftPaddingPanel(Component sub) {
		this(UIConstants.INDENT, sub);
	}

	public LeftPaddingPanel(int indent, Component sub) {
		setLayout(new BorderLayout());

		JPanel leftP = new JPanel();
		leftP.setPreferredSize(new Dimension(indent, 30));

		add(leftP, BorderLayout.WEST);
		add(sub, BorderLayout.CENTER);
	}

}
