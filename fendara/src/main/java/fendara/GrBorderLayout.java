package fendara;

import java.awt.BorderLayout;

/**
 *
 *  A BorderLayout with a standard hgap of 5
 *
 */
public class GrBorderLayout extends BorderLayout {

    /**
     * Vgap keeps BorderLayout's default of 0.
     */
    public GrBorderLayout() {
        super();
        this.setHgap(5);
    }

    public GrBorderLayout(int hGap, int vGap) {
        super();
        this.setHgap(hGap);
        this.setVgap(vGap);
    }

}
