/*
 * Button that shows only its action's small icon, with the name text cleared and 10 pixels of
 * padding each way.
 */
package jp.go.telrenix.hinetviewer.ui.common;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * アイコンボタンを表すコンポーネント。
 */
public class IconButton extends JButton {

    public IconButton(Action action){
        super(action);

        setText(null);

        // The action must carry a SMALL_ICON; a null value here throws when its width is read.
        Icon icon = (Icon)action.getValue(Action.SMALL_ICON);
        setPreferredSize(new Dimension(
                icon.getIconWidth() + 10,
                icon.getIconHeight() + 10));
    }
}
