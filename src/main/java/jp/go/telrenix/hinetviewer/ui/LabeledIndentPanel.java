/*
 * Stacks a title label above a component indented by a LeftPaddingPanel, as two rows with a gap of
 * zero between them.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabeledIndentPanel extends VerticalSequentialPanel {

	private static final long serialVersionUID = 9172049962384928438L;

	public LabeledIndentPanel(String title, Component sub) {
		setGap(0);

		LeftPaddingPanel leftP = new LeftPaddingPanel(sub);

		JPanel labelP = new JPanel();
		labelP.setLayout(UIConstants.V2_LEFT_FLOWLAYOUT);

		labelP.add(new JLabel(title));

		setComponents(new Component[] { labelP, leftP });
	}

}
