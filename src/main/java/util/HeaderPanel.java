/*
 * Builds the header strip for dialogs: a bold title on top, an indented subtitle below, and an
 * optional icon on the right, over a given background. The shorter constructors chain into the
 * longer ones, supplying bold Tahoma 12 by default, while the longest also fixes the height.
 */
package util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * the coloured header of the dialogs: a title, a subtitle and an icon (may be null)
 */
public final class HeaderPanel extends JPanel {

	public HeaderPanel(String title, String subtitle, ImageIcon icon, Color background) {
		this(title, subtitle, icon, background, new Font("Tahoma", Font.BOLD, 12));
	}

	public HeaderPanel(String title, String subtitle, ImageIcon icon, Color background, Font font) {
		// Gaps of 10 horizontally separate text from icon and 2 vertically separate title from
		// subtitle.
		super(new BorderLayout(10, 2));
		setBackground(background);
		// The outer border sits on the bottom side, and the inner empty border pads 8 above and
		// below and 10 at each side.
		setBorder(BorderFactory.createCompoundBorder(new SingleSideEtchedBorder(SwingConstants.BOTTOM),
				BorderFactory.createEmptyBorder(8, 10, 8, 10)));

		JLabel titulo = new JLabel(title);
		titulo.setFont(font);
		add(titulo, BorderLayout.NORTH);
		add(new JLabel("   " + subtitle), BorderLayout.CENTER);
		// Without an icon, nothing occupies the east region, so the text spans the full width.
		if (icon != null) {
			add(new JLabel(icon), BorderLayout.EAST);
		}
	}

	public HeaderPanel(String title, String subtitle, ImageIcon icon, Color background, Font font, int height) {
		this(title, subtitle, icon, background, font);
		// The labels are already added, so the width comes from the content and only the height is
		// overridden.
		setPreferredSize(new Dimension(getPreferredSize().width, height));
	}
}
