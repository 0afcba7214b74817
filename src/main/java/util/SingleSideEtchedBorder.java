/*
 * Draws an etched border along just one side of a component. The side is a SwingConstants value:
 * TOP, LEFT and RIGHT select those edges and any other value draws the bottom. paintBorder draws
 * two parallel one-pixel lines whose colours swap with the etch type, and getBorderInsets reserves
 * the matching 2 pixels on that side only, so layout space and painting agree.
 */
package util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class SingleSideEtchedBorder extends EtchedBorder {

        protected int side;

        public SingleSideEtchedBorder(int side){
          // Defaults to a lowered etch.
          this(side, EtchedBorder.LOWERED);
        }

        public SingleSideEtchedBorder(int side, int etchType){
          super(etchType);
          this.side = side;
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y,int width, int height)
        {
           // Translating makes the coordinates below relative to the border's own box; the reverse
           // translate at the end restores the Graphics for later painting.
           g.translate(x, y);
         int x1,y1,x2,y2;
        switch (side){
                case SwingConstants.TOP:
                    x1 = 0;
                    y1 = 0;
                    // Ends at width - 2 so the second line, shifted by one pixel, still fits; with
                    // width 100 the lines run 0..98 and 1..99.
                    x2 = width - 2;
                    y2 = 0;
                break;
                case SwingConstants.LEFT:
                    x1 = 0;
                    y1 = 0;
                    x2 = 0;
                    y2 = height - 2;
                break;
                case SwingConstants.RIGHT:
                    x1 = x2 = width - 2;
                    y1 = 0;
                    y2 = height - 2;
                    break;
                default:
                    x1 = 0;
                    y1 = y2 = height - 2;
                    x2 = width - 2;
            }
            // A lowered etch draws the shadow line first and the highlight one pixel further down
            // and right; a raised etch swaps the two colours.
            g.setColor(etchType == LOWERED ? getShadowColor(c): getHighlightColor(c));
            g.drawLine(x1, y1, x2, y2);
            g.setColor(etchType == LOWERED ? getHighlightColor(c): getShadowColor(c));
            g.drawLine(x1+1, y1+1, x2+1, y2+1);
           g.translate(-x, -y);
          }  

         @Override
         public Insets getBorderInsets(Component c) {
            // A fresh Insets is filled by the two-argument overload, so both overloads give the
            // same values.
            return getBorderInsets(c, new Insets(0,0,0,0));
          }

        @Override
        public Insets getBorderInsets(Component c, Insets insets)
        {
            // Every field of the passed Insets is written, because a reused object may still hold
            // values from an earlier call.
            switch (side){
                case SwingConstants.TOP:
                    insets.top = 2;
                    insets.bottom = 0;
                    insets.right = 0;
                    insets.left = 0;
                break;
                case SwingConstants.LEFT:
                    insets.left = 2;
                    insets.bottom = 0;
                    insets.right = 0;
                    insets.top = 0;
                break;
                case SwingConstants.RIGHT:
                    insets.right = 2;
                    insets.bottom = 0;
                    insets.left = 0;
                    insets.top = 0;
                break;
                default:
                    insets.bottom = 2;
                    insets.right = 0;
                    insets.left = 0;
                    insets.top = 0;
            }
            return insets;
        }


    }
