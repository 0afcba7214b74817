package util2;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.JViewport;

final public class ScrollToViewRow {

    public ScrollToViewRow(JTable table, int row, int column) {
        if (!isCellVisible(table, row, column)) {
            scrollToVisible(table, row, column);
        }
    }

    private boolean isCellVisible(JTable table, int rrow, int rcolumn) {
        if (!(table.getParent() instanceof JViewport)) {
            return false;
        }

        JViewport viewport = (JViewport) table.getParent();

        // This rectangle is relative to the table where the
        // northwest corner of cell (0,0) is always (0,0).
        final Rectangle rect = table.getCellRect(rrow, rcolumn, true);

        // The location of the viewport relative to the table.
        final Point pt = viewport.getViewPosition();

        // Translate the cell location so that it is relative
        // to the view, assuming the northwest corner of the
        // view is (0,0)
        rect.setLocation(rect.x - pt.x, rect.y - pt.y);

        // Check whether the entire cell is visible within the viewport

        return (new Rectangle(viewport.getExtentSize())).contains(rect);
    }

    private void scrollToVisible(JTable table, int rrow, int rcolumn) {
        if (!(table.getParent() instanceof JViewport)) {
            return;
        }

        JViewport viewport = (JViewport) table.getParent();

        // This rectangle is relative to the table where the
        // northwest corner of cell (0,0) is always (0,0).
        final Rectangle rect = table.getCellRect(rrow, rcolumn, true);

        // The location of the viewport relative to the table
        final Point pt = viewport.getViewPosition();

        // Translate the cell location so that it is relative
        // to the view, assuming the northwest corner of the
        // view is (0,0)
        rect.setLocation(rect.x - pt.x, rect.y - pt.y);

        // Scroll the area into view
        viewport.scrollRectToVisible(rect);
    }
}
