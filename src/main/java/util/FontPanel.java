package util;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * the preview panel of JFontChoose: paints a sample text in the chosen font
 */
public final class FontPanel extends JPanel {

	private Font fuente = getFont();

	public FontPanel() {
		setPreferredSize(new Dimension(180, 60));
	}

	public void changeFont(String family, int style, int size) {
		fuente = new Font(family, style, size);
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setFont(fuente);
		g.drawString("AaBbYyZz 123", 10, getHeight() / 2);
	}
}
