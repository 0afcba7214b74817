/*
 * Adds a right-click menu and click-to-position behavior to one JScrollBar, which uses it as a
 * MouseListener. A constructor builds the popup for one orientation, taken either from the bar
 * itself or from a flag. Each menu item calls one of the private actions. Each action reads the
 * bar's current value, steps it by a unit or block increment or jumps to an end, clamps it to the
 * bar's range and calls setValue. A left press moves the bar to the point that matches where it
 * was pressed, and both press and release check for the platform popup trigger before showing the
 * menu that matches the bar's current orientation.
 */
package util;

import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

public final class JPopMenuForScrollBar implements MouseListener {
    /**
     * Each constructor builds at most one of these two menus, so the other one stays null.
     */
    private JPopupMenu verticalPopMenu;
    private JPopupMenu horizontalPopMenu;
    private JScrollBar scrollbar;
    /**
     * This field and here hold the last left-press point and its fraction of the bar's length;
     * only ScrollHereAction writes and reads them.
     */
    private Point theStartPoint = null;
    private double here;

    public JPopMenuForScrollBar(JScrollBar scbar) {
        scrollbar = scbar;
        if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
            horizontalPopMenu = createPopMenuHorizontal();
        } else if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
            verticalPopMenu = createPopMenuVertical();
        }
    }

    /**
     * The flag decides which menu is built instead of the bar's orientation: true builds the
     * vertical menu and false the horizontal one. maybeShowPopup still picks a menu by the bar's
     * real orientation.
     */
    public JPopMenuForScrollBar(JScrollBar scbar, boolean orientation) {
        scrollbar = scbar;
        if (orientation) {
            verticalPopMenu = createPopMenuVertical();
        } else if (orientation == false) {
            horizontalPopMenu = createPopMenuHorizontal();
        }
    }

    /**
     * Builds three separator-divided pairs (ends, pages, units) with 11pt plain items, stores the
     * menu in verticalPopMenu and also returns it, so the constructor's assignment stores the same
     * object.
     */
    private JPopupMenu createPopMenuVertical() {
        verticalPopMenu = new JPopupMenu();
        Font font = new Font("TAHOMA", Font.PLAIN, 11);
        JMenuItem mnuiTop = new JMenuItem("Top");
        mnuiTop.setFont(font);
        mnuiTop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ScrollToStartAction();
            }
        });
        verticalPopMenu.add(mnuiTop);
        JMenuItem mnuiBottom = new JMenuItem("Bottom");
        mnuiBottom.setFont(font);
        mnuiBottom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ScrollToEndAction();
            }
        });
        verticalPopMenu.add(mnuiBottom);
        verticalPopMenu.addSeparator();
        JMenuItem mnuiPageUp = new JMenuItem("Page Up");
        mnuiPageUp.setFont(font);
        mnuiPageUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PageDecreaseAction();
            }
        });
        verticalPopMenu.add(mnuiPageUp);
        JMenuItem mnuiPageDown = new JMenuItem("Page Down");
        mnuiPageDown.setFont(font);
        mnuiPageDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PageIncreaseAction();
            }
        });
        verticalPopMenu.add(mnuiPageDown);
        verticalPopMenu.addSeparator();
        JMenuItem mnuiUp = new JMenuItem("Scroll Up");
        mnuiUp.setFont(font);
        mnuiUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ScrollDecreaseAction();
            }
        });
        verticalPopMenu.add(mnuiUp);
        JMenuItem mnuiDown = new JMenuItem("Scroll Down");
        mnuiDown.setFont(font);
        mnuiDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ScrollIncreaseAction();
            }
        });
        verticalPopMenu.add(mnuiDown);
        verticalPopMenu.pack();

        return verticalPopMenu;
    }

    /**
     * Uses Left/Right labels in place of Top/Bottom and Up/Down, but wires the same six actions as
     * the vertical menu in the same order.
     */
    private JPopupMenu createPopMenuHorizontal() {
        horizontalPopMenu = new JPopupMenu();
        Font font = new Font("Tahoma", Font.BOLD, 10);
        horizontalPopMenu.setFont(font);
        JMenuItem mnuiHome = new JMenuItem("Left Edge");
        mnuiHome.setFont(new Font("Tahoma", Font.ITALIC, 12));
        mnuiHome.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ScrollToStartAction();
            }
        });
        horizontalPopMenu.add(mnuiHome);
        JMenuItem mnuiEnd = new JMenuItem("Right Edge");
        mnuiEnd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ScrollToEndAction();
            }
        });
        horizontalPopMenu.add(mnuiEnd);
        horizontalPopMenu.addSeparator();
        JMenuItem mnuiLeft = new JMenuItem("Page Left");
        mnuiLeft.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PageDecreaseAction();
            }
        });
        horizontalPopMenu.add(mnuiLeft);
        JMenuItem mnuiRight = new JMenuItem("Page Right");
        mnuiRight.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PageIncreaseAction();
            }
        });
        horizontalPopMenu.add(mnuiRight);
        horizontalPopMenu.addSeparator();
        JMenuItem mnuiScrollLeft = new JMenuItem("Scroll Left");
        mnuiScrollLeft.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ScrollDecreaseAction();
            }
        });
        horizontalPopMenu.add(mnuiScrollLeft);
        JMenuItem mnuiScrollRight = new JMenuItem("Scroll Right");
        mnuiScrollRight.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ScrollIncreaseAction();
            }
        });
        horizontalPopMenu.add(mnuiScrollRight);
        return horizontalPopMenu;
    }

    /**
     * Maps the press position to the same fraction of the value range. For example, with width
     * 200, a press at x=100, min 0 and max 1000, here is 0.5 and the value is 500.
     */
    private void ScrollHereAction(MouseEvent e) {
        theStartPoint = e.getPoint();
        // MODEL.SETVALUE(INT NEWVALUE). ESTABLECE EL VALOR DE LA BARRA DE DESPLAZAMIENTO
        if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
            here = (double) theStartPoint.getX() / (double) scrollbar.getWidth();
        } else {
            here =
                    (double) theStartPoint.getY() / (double) scrollbar.getHeight();
        }
        // The cast truncates toward zero, so a fraction just short of a whole step lands on the
        // lower value.
        int value = scrollbar.getMinimum() +
                (int) (here *
                        (scrollbar.getMaximum() -
                                scrollbar.getMinimum()));
        // ESTAS VALIDACIONES TRATAN DE PREVENIR ALGUNOS PROBLEMAS CON LAS BARRAS DE DESPLAZAMIENTO
        if (value < scrollbar.getMinimum()) {
            value = scrollbar.getMinimum();
        }
        if (value > scrollbar.getMaximum()) {
            value = scrollbar.getMaximum();
        }
        // Any result below 250 snaps to the minimum, whatever the range. With min 0, max 1000 and
        // width 200, a press at x=40 gives 0.2, then 200, which becomes 0.
        if (value < 250) {
            value = scrollbar.getMinimum();
        }
        scrollbar.setValue(value);
    }

    // final metodo scrollHereAction

    private void ScrollToStartAction() {
        // Jumps straight to the minimum, whatever the increments are.
        scrollbar.setValue(scrollbar.getMinimum());
    }

    private void ScrollToEndAction() {

        // With the default range model, the value actually settles at maximum minus the visible
        // extent, so the last page fills the view.
        scrollbar.setValue(scrollbar.getMaximum());
    }

    // inicia el desplazamiento de ida
    private void PageDecreaseAction() {

        int value = scrollbar.getValue();
        // The -1 direction asks for the block step used when moving toward the minimum.
        int blockIncrement = scrollbar.getBlockIncrement(-1);
        int decr = value - blockIncrement;

        // Keeps the value from going below the range. For example, value 50 with block increment
        // 100 gives -50, which becomes the minimum.
        if (decr < scrollbar.getMinimum()) {
            decr = scrollbar.getMinimum();
        }

        scrollbar.setValue(decr);
    }

    //final desplazamiento de ida
    // inicia el desplazamiento de vuelta
    private void PageIncreaseAction() {

        int value = scrollbar.getValue();
        int blockIncrement = scrollbar.getBlockIncrement(1);
        int incr = value + blockIncrement;

        // Caps the sum at the maximum, and the default model then limits it further to maximum
        // minus extent.
        if (incr > scrollbar.getMaximum()) {

            incr = scrollbar.getMaximum();
        }

        scrollbar.setValue(incr);
    }

    // final de desplazamiento de avance

    // inicia el desplazamiento de ida
    private void ScrollDecreaseAction() {

        int value = scrollbar.getValue();
        // This is the small per-click step, used the same way the page actions use the block
        // increment.
        int unitIncrement = scrollbar.getUnitIncrement(-1);
        int decr = value - unitIncrement;

        if (decr < scrollbar.getMinimum()) {

            decr = scrollbar.getMinimum();

        }

        scrollbar.setValue(decr);
    }

    //final desplazamiento de ida
    // inicia el desplazamiento de vuelta
    private void ScrollIncreaseAction() {
        int value = scrollbar.getValue();
        int unitIncrement = scrollbar.getUnitIncrement(1);
        int incr = value + unitIncrement;
        // Value 995 with unit increment 10 gives 1005, which caps at a maximum of 1000.
        if (incr > scrollbar.getMaximum()) {
            incr = scrollbar.getMaximum();
        }
        scrollbar.setValue(incr);
    }

//final de desplazamiento de avance

    public void mousePressed(MouseEvent e) {
        // The left press jumps the bar first; the popup check that follows only acts on a
        // popup-trigger event.
        if (SwingUtilities.isLeftMouseButton(e)) {
            ScrollHereAction(e);
        }

        maybeShowPopup(e);

    }

    public void mouseReleased(MouseEvent e) {

        // Release is checked as well because platforms differ on whether press or release is the
        // popup trigger.
        maybeShowPopup(e);

    }

    /**
     * These empty bodies only satisfy the MouseListener interface.
     */
    public void mouseEntered(MouseEvent e) {

    }

    public void mouseExited(MouseEvent e) {

    }

    public void mouseClicked(MouseEvent e) {

    }

    private void maybeShowPopup(MouseEvent e) {
        // EVENTO DE ACTIVACION
        if (e.isPopupTrigger()) {

            // A disabled bar never shows a menu, and the menu is placed at the pointer, relative
            // to the component that got the event.
            if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL &&
                    scrollbar.isEnabled()) {
                horizontalPopMenu.show(e.getComponent(), e.getX(), e.getY());
            } else if (scrollbar.getOrientation() == JScrollBar.VERTICAL && scrollbar.isEnabled()) {
                verticalPopMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

}
