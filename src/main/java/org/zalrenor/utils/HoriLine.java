/*
 * Draws a two-pixel etched horizontal rule, a gray line with a white line just below it, centred
 * in the space left after the top and bottom edge margins; the preferred height grows by those
 * margins.
 */
package org.zalrenor.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A horizontal line Component with built-in border.
 */
public class HoriLine extends Component
  {
  private int topEdge=0, bottomEdge=0;

  public HoriLine(int topEdge, int bottomEdge)
    {
    this.topEdge=topEdge;
    this.bottomEdge=bottomEdge;
    }
  public HoriLine()
    {
    this(0,0);
    }
  public HoriLine(int edge)
    {
    this(edge, edge); 
    }  

  public void paint(Graphics g)
    {
    Dimension d=getSize();
    // With height 10 and both edges 2, this gives (10-2-2)/2 - 1 + 2 = 4, so the gray line is at
    // y=4 and the white one at y=5.
    int h= (d.height-topEdge-bottomEdge)/2 - 1 + topEdge; // vertical position of the line
    g.setColor(Color.gray);
    g.drawLine(0,h,d.width,h);
    g.setColor(Color.white);
    g.drawLine(0,h+1,d.width,h+1);
    }

  public Dimension getPreferredSize()
    {
    // Width 0 leaves the width to the layout; the 2 covers the two drawn lines.
    return new Dimension(0,2+topEdge+bottomEdge);
    }  

  }
