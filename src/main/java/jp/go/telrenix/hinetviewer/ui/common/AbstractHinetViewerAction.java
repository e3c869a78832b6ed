/*
 * Base for Swing actions built from a display name and, in the second constructor, an icon that a
 * Resource rooted at "/img" loads from the given relative path.
 */
package jp.go.telrenix.hinetviewer.ui.common;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import jp.go.telrenix.hinetviewer.util.Resource;

/**
 * Hinetビューアで使うActionのベースクラス。
 */
public abstract class AbstractHinetViewerAction extends AbstractAction {

    private static Icon getIcon(String path){
        Resource res = new Resource("/img");
        return res.asIcon(path);
    }
    
    public AbstractHinetViewerAction(String name) {
        super(name);
    }

    public AbstractHinetViewerAction(String name, String iconPath){
        super(name, getIcon(iconPath));
    }
}
