package util;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * 
 * Adds a JPopMenuForScrollBar to the vertical and horizontal JScrollBar of a
 * <b>JScrollPane</b> .
 * 
 */
public final  class JPopMenuForTheJScrollBarOfJScrollPane {

            private JScrollPane scrollPane;
    

            /**
             * set JpopMenu for the scroll bars of a <b>JScrollPane</b> .
             * @param scrollPane   JScrollPane .
             */
            public JPopMenuForTheJScrollBarOfJScrollPane(JScrollPane scrollPane)
            {
                                               this.scrollPane  = scrollPane;
                 JScrollBar verticalScrollBar   = this.scrollPane.getVerticalScrollBar();
                 JScrollBar horizontalScrollBar = this.scrollPane.getHorizontalScrollBar();

                     verticalScrollBar.addMouseListener( 
                        
                                     new JPopMenuForScrollBar(verticalScrollBar,true) )    ;      
                   
                 horizontalScrollBar.addMouseListener(
                        
                                 new JPopMenuForScrollBar(horizontalScrollBar,false) ) ;
            }


}
