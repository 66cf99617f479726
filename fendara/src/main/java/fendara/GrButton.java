/*
 * Buttons sized to sit in line with text fields in toolbars and forms. Action-based buttons are
 * unfocusable, and show only the icon when the action has a large icon, otherwise the text with
 * the long description as tooltip. Buttons with HTML text get their maximum width capped to the
 * rendered text plus padding.
 */
package fendara;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

public class GrButton extends JButton {

    public GrButton(String text) {
        super(text);
        //  needed to set the same size as the text fields
        JTextField t = new JTextField();
        setPreferredSize(new Dimension(getPreferredSize().width, t.getPreferredSize().height));
    }

    public GrButton(Action a) {
        super(a);
        init(a, null, 0);
    }

    public GrButton(Action a, String text) {
        super(a);
        init(a, text, 0);
    }

    public GrButton(Action a, String text, int addWidth) {
        super(a);
        init(a, text, addWidth);
    }

    protected void init(Action a, String text, int addWidth) {
        // GrAction stores a large icon only when its image resource is found, so such actions fall
        // back to a text button.
        if (a.getValue(Action.LARGE_ICON_KEY)!=null) { setHideActionText(true); }
        else { setToolTipText((String) a.getValue(Action.LONG_DESCRIPTION)); }
        if (text!=null) {setText(text);}
        // Clicking does not take focus from the table or field being worked on.
        setFocusable(false);

        View v = (View)getClientProperty(BasicHTML.propertyKey);
        if (v!=null) {
            // Caps the width at the HTML text's preferred width plus 20 pixels and any extra
            // width.
            setMaximumSize(new Dimension((int)v.getPreferredSpan(View.X_AXIS)+20+addWidth, (int)getMaximumSize().getHeight()));
        } else {
            if (addWidth!=0) {
                // Without HTML, extra width is added to both the preferred and the maximum width.
                setPreferredSize(new Dimension((int)getPreferredSize().getWidth()+addWidth, (int)getPreferredSize().getHeight()));
                setMaximumSize(new Dimension((int)getMaximumSize().getWidth()+addWidth, (int)getMaximumSize().getHeight()));
            }
        }
    }

}
