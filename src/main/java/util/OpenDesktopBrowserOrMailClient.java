package util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JOptionPane;

/**
 * 
 * 
 * OpenDesktopBrowserOrMailClient.java Launches the default web browser or
 * default mail client of target platform using awt.Desktop
 *
 */
public final class OpenDesktopBrowserOrMailClient {

    private Desktop desktop;

    /**
     * 
     * @param launchBrowser if true launch browser.
     * 
     * @param urlLink the url to launch in browser
     */
    public OpenDesktopBrowserOrMailClient( boolean launchBrowser ,  String urlLink ) {
    
        if( Desktop.isDesktopSupported() )
        {
             desktop = Desktop.getDesktop();


            if( launchBrowser ) onLaunchBrowser( urlLink );
            
            else onLaunchMail();

        } else System.err.println("OpenDesktopBrowserOrMailClient.java" + " Desktop Not Supported");
    }

    /**
    * 
    * @param urlLInk Url to launch in browser
    * 
    */
    private void onLaunchBrowser( String urlLInk )
    {
        URI uri = null;

          String link = urlLInk.trim();

          try {

                if( desktop.isSupported(Desktop.Action.BROWSE) )
                {
                       uri  = new URI(link);

                   desktop.browse(uri);
                }

            } catch ( IOException ioex ) {

                        try {
                            
                            if( System.getProperty("os.name")
                                    .startsWith("Windows") ){

                                /* launch the url in default web browser in target platform */
                                Runtime.getRuntime()
                                       .exec( "rundll32 url.dll,FileProtocolHandler " + link );
                            
                            }

                        }catch (Exception e){e.printStackTrace();} 

            }catch ( URISyntaxException ex ) {

                  JOptionPane
                            .showMessageDialog(null, "Ilegal Syntax", "URL" + urlLInk, JOptionPane.PLAIN_MESSAGE );
                
           }
    }

    /**
     * launches mail object
     */
    private void onLaunchMail()
    {
        try {
            
               if( desktop.isSupported(Desktop.Action.MAIL) ) 
                   desktop.mail();
              
        }catch (IOException ex) {
             ex.printStackTrace();
        }catch (Exception ex){
             ex.printStackTrace();
        }
    }


}
