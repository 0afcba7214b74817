/*
 * Makes a Swing label or button act as a help link: hovering puts a hand cursor on its top-level
 * window, and pressing turns the stored string into a URL and opens it in a JFrameHelpContents
 * window. Both constructors register the mouse adapter from getURLInputListener, and the button
 * constructor also opens help from an action listener.
 */
package util2;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

final public class JLabelHelpBookListener {

    private JLabel label;
    private JButton btn;
    /**
     * URL text read each time help is opened; each constructor sets it once.
     */
    private String LA_URL = null;

    /** Creates a new instance of JLabelHelpBookListener */
    public JLabelHelpBookListener(JLabel lbl, final String LA_URL) {
        this.label = lbl;
        this.LA_URL = LA_URL;
        final MouseListener urlInputListener = getURLInputListener(LA_URL);
        label.addMouseListener(urlInputListener);
    }

    public JLabelHelpBookListener(JButton btn, final String LA_URL) {
        this.btn = btn;
        this.LA_URL = LA_URL;
        final MouseListener urlInputListener = getURLInputListener(LA_URL);
        btn.addMouseListener(urlInputListener);

        btn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // A malformed string throws here, and the exception is only printed, so no
                    // help window opens.
                    URL url = new URL(JLabelHelpBookListener.this.LA_URL);
                    new JFrameHelpContents(url);
                } catch (Exception eI) {
                    eI.printStackTrace();
                }
            }
        });
    }

    /**
     * The returned adapter reads the LA_URL field when an event fires, not this parameter, so the
     * argument does not decide which URL opens.
     */
    public final MouseListener getURLInputListener(final String LA_URL) {
        final MouseListener urlInputListener = new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                ((JComponent) e.getComponent()).getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

            }

            // The cursor is restored on the whole top-level window, matching where mouseEntered
            // set the hand cursor.
            @Override
            public void mouseExited(MouseEvent e) {
                try {
                    ((JComponent) e.getComponent()).getTopLevelAncestor().setCursor(Cursor.getDefaultCursor());

                } catch (Exception ex) {
                    ((JComponent) e.getComponent()).getTopLevelAncestor().setCursor(Cursor.getDefaultCursor());
                } finally {
                    ((JComponent) e.getComponent()).getTopLevelAncestor().setCursor(Cursor.getDefaultCursor());

                }
            }

            @Override
            public void mousePressed(final MouseEvent e) {

                try {
                    URL url = new URL(JLabelHelpBookListener.this.LA_URL);

                    new JFrameHelpContents(url);

                } catch (Exception eI) {
                    ((JComponent) e.getComponent()).getTopLevelAncestor().setCursor(Cursor.getDefaultCursor());
                    // On a bad URL the cursor is put back to the default before the stack trace is
                    // printed.
                    eI.printStackTrace();

                }
            }
        };
        return urlInputListener;
    }
}
