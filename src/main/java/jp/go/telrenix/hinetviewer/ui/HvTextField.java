/*
 * A text field that selects its whole content when it gains focus. It can also validate its text
 * with an optional TextChecker. All constructors chain into the two-argument one, which keeps only
 * the checker.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * フォーカス取得時に全文を選択するテキストフィールド
 */
public class HvTextField
        extends JTextField {

    private static final long serialVersionUID = 1L;

    private TextChecker _checker = null;

    /**
     * @param     autoSelect 未使用
     * @param     checker 入力値の検査に使う
     */
    public HvTextField(boolean autoSelect, TextChecker checker) {
        super();
        this._checker = checker;
    }

    public HvTextField(boolean autoSelect) {
        this(autoSelect, null);
    }

    public HvTextField() {
        this(false);
    }

    /**
     * Without a checker, any text, including an empty string, counts as correct.
     */
    public boolean isCorrectValue() {
        if (this._checker != null) {
            return this._checker.check(getText());
        } else {
            return true;
        }
    }

    @Override
    protected void processFocusEvent(FocusEvent e) {
        // The selection is set before passing the event on, so focus listeners already see the
        // text selected; for "123" the selection spans 0 to 3.
        if (e.getID() == FocusEvent.FOCUS_GAINED) {
            String txt = getText();
            if (txt != null) {
                setSelectionStart(0);
                setSelectionEnd(txt.length());
            }
        }
        super.processFocusEvent(e);
    }

}
