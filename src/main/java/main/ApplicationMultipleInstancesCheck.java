package main;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;

/* To prevent making multiple runs of the application
 * the application creates a server socket and then
 * checks if another instance of this application is
 * already running by trying to connect to that server
 * socket.  If another instance is found running then
 * the second invocation of the application terminates
 * immediately and the running instance is brought to front.
 */

public final class ApplicationMultipleInstancesCheck implements Runnable {

	// The port we will listen on
	public static final int PORT = 13999;

	ServerSocket serverSocket = null;

	Socket clientSocket = null;

	protected ApplicationMultipleInstancesCheck() {

		Thread t = new Thread(this);
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();

	}

	public void run() {

		Socket clientSoc;

		try {

			clientSoc = new Socket("localhost", PORT);

			System.exit(1);

		} catch (BindException be) {

		} catch (Exception e) {

			creaServidor();
		}
	}

	private void creaServidor() {

		try {

			serverSocket = new ServerSocket(PORT, 1);

			while (true) {

				clientSocket = serverSocket.accept();

				if (pm.getHashPass() != null) {

					pm.frame.setState(java.awt.Frame.NORMAL);
					pm.frame.setVisible(true);
					pm.frame.toFront();

				}

				clientSocket.close();
			}

		} catch (IOException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();

		}
	}
}
