package util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * a chooser of folders: showDialog returns 0 when a folder is chosen
 */
public final class JDirectoryChooser {

	private final JFileChooser chooser = new JFileChooser();

	public JDirectoryChooser() {
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setDialogTitle("Choose a folder");
	}

	public int showDialog(Component parent) {
		return chooser.showDialog(parent, "Choose");
	}

	public File getSelectedDirectory() {
		return chooser.getSelectedFile();
	}
}
