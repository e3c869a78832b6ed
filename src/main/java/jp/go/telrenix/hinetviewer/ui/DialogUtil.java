/*
 * Static helpers for option panes. One builds a pane that wraps string messages at a given number
 * of characters. The others show a modal list dialog: a header above a read-only, non-wrapping
 * text area in a scroll pane, with one or two buttons. The button the user chooses is returned as
 * one of the BUTTON_ constants.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * ダイアログ関連の
 * ユーティリティクラス
 */
public final class DialogUtil {
	private DialogUtil() {}
	
	/**
	 * Overriding getMaxCharactersPerLineCount makes JOptionPane break long string messages at that
	 * many characters; zero or a negative count gives a plain pane.
	 */
	public static JOptionPane createJOptionPane(final int maxCharactersPerLine) {
		if(maxCharactersPerLine <= 0) {
			return new JOptionPane();
		}
		return new JOptionPane() {
			private static final long serialVersionUID = 1L;
			public int getMaxCharactersPerLineCount() {
				return maxCharactersPerLine;
			}
		};
	}
	
	/**
	 * Error variant with a single button; whatever is pressed, nothing is returned.
	 */
	public static void showErrorListDialog(Component parent, String[] header, String title, String[] messages, String buttonText) {
		showListDialog(parent, header, title, messages, new String[]{buttonText}, JOptionPane.ERROR_MESSAGE);
	}
	public static int showAlertListDialog(Component parent, String[] header, String title, String[] messages, String applyButtonText) {
		return showListDialog(parent, header, title, messages, new String[]{applyButtonText}, JOptionPane.WARNING_MESSAGE);
	}
	public static int showAlertListDialog(Component parent, String[] header, String title, String[] messages, String applyButtonText, String dontApplyButtonText) {
		return showListDialog(parent, header, title, messages, new String[]{applyButtonText, dontApplyButtonText}, JOptionPane.WARNING_MESSAGE);
	}
	/**
	 * Each message becomes one line of the text area. The header array and the scroll pane are
	 * passed as one message array, so the pane shows the header lines first and the list beneath.
	 */
	private static int showListDialog(Component parent, String[] header, String title, String[] messages, String[] options, int messageType) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < messages.length; i++) {
			sb.append(messages[i]).append("\n");
		}
		JScrollPane sp = new JScrollPane();
		JTextArea area = new JTextArea();
		area.setLineWrap(false);
		area.setWrapStyleWord(true);
		area.setEditable(false);
		area.setText(sb.toString());
		sp.setViewportView(area);
		sp.setPreferredSize(new Dimension(500, 300));
		
		Object[] objMessage = new Object[]{
			header, 
			sp
		};
		JOptionPane pane = createJOptionPane(50);
		pane.setOptions(options);
		pane.setMessage(objMessage);
		pane.setMessageType(messageType);
		pane.setOptionType(JOptionPane.DEFAULT_OPTION);
		// createDialog returns a modal dialog, so show() blocks and getValue() afterwards holds
		// the choice. The dialog is then disposed to free its window.
		JDialog dialog = pane.createDialog(parent, title);
		dialog.show();
		dialog.dispose();
		
		Object selected = pane.getValue();
		// The position of the chosen option gives the result: first is BUTTON_APPLY, second
		// BUTTON_DONT_APPLY, third BUTTON_CANCEL.
		for(int i = 0;i < options.length;i++) {
			if(options[i].equals(selected)) {
				switch(i) {
				case 0: return BUTTON_APPLY;
				case 1: return BUTTON_DONT_APPLY;
				case 2: return BUTTON_CANCEL;
				}
			}
		}
		// Reached when no option matched, for example when the window was closed. The result is
		// then the constant of the last option: one option gives BUTTON_APPLY and two give
		// BUTTON_DONT_APPLY. With no options the throw below is reached.
		switch(options.length) {
		case 1: return DialogUtil.BUTTON_APPLY;
		case 2: return DialogUtil.BUTTON_DONT_APPLY;
		case 3: return DialogUtil.BUTTON_CANCEL;
		}
		// ここに来るわけがない
		throw new RuntimeException("must not reach here.");
	}
	
	public static final int BUTTON_APPLY = 0;
	public static final int BUTTON_DONT_APPLY = 1;
	public static final int BUTTON_CANCEL = 2;
}
