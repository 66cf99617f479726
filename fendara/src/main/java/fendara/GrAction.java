package fendara;

import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Creates a new Action (extension of AbstractAction) object
 * with small and large icons and shortcuts (makes sense to use
 * if the same action is called from a menu and a toolbar button).
 */
public abstract class GrAction extends AbstractAction {

    /**
     * Creates an Action with 2 associated icons (small and large).
     * @param smallIconPath File path to the small icon (for menus)
     * @param largeIconPath File path to the large icon (for buttons)
     * @param shortDescription Short-Description
     * @param longDescription Long-Description
     * @param mnemonicKey Mnemonic-key (used with ALT for menus)
     */
    public GrAction(String smallIconPath, String largeIconPath, String shortDescription, String longDescription, int mnemonicKey) {
        // No accelerator is given here, so ACCELERATOR_KEY is set to null and the action gets no
        // shortcut.
        init(smallIconPath, largeIconPath, shortDescription, longDescription, mnemonicKey, null);
    }

    /**
     * Creates an Action with 2 associated icons (small and large).
     * @param smallIconPath File path to the small icon (for menus)
     * @param largeIconPath File path to the large icon (for buttons)
     * @param shortDescription Short-Description
     * @param longDescription Long-Description
     * @param mnemonicKey Mnemonic-key (used with ALT for menus)
     * @param aclKey Accelerator key (short-cut)
     */
    public GrAction(String smallIconPath, String largeIconPath, String shortDescription, String longDescription, int mnemonicKey, KeyStroke aclKey) {
        init(smallIconPath, largeIconPath, shortDescription, longDescription, mnemonicKey, aclKey);
    }

    /**
     * Called from both constructors, so an override runs before any subclass field initialisers.
     * Resources are resolved against the runtime subclass, so a path without a leading "/" is
     * looked up in that subclass's package. A path that is null or not found leaves that icon
     * unset. Any other exception ends the process with exit code 8.
     */
    protected void init(String smallIconPath, String largeIconPath, String shortDescription, String longDescription, int mnemonicKey, KeyStroke aclKey) {
        URL res ;

        try {
            if (smallIconPath!=null && (res=getClass().getResource(smallIconPath))!= null){
                putValue(Action.SMALL_ICON, new ImageIcon(res, longDescription));
            }
            if (largeIconPath!=null && (res=getClass().getResource(largeIconPath))!= null){
                putValue(Action.LARGE_ICON_KEY, new ImageIcon(res, longDescription));
            }
            putValue(Action.SHORT_DESCRIPTION, shortDescription);
            putValue(Action.LONG_DESCRIPTION, longDescription);
            // The short description doubles as the menu and button text.
            putValue(Action.NAME, shortDescription);
            // The int is boxed to an Integer, which is the type Swing expects for MNEMONIC_KEY.
            putValue(Action.MNEMONIC_KEY, mnemonicKey);
            putValue(Action.ACCELERATOR_KEY, aclKey);
        } catch (Exception e) { Main.showException("Couldn't load the icons - exit",e); System.exit(8); }
    }

}
