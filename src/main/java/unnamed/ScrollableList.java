package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import multime.MultiME;

/**
 * The universal list for various forms.
 * Can display in one line: text and
 * data.
 * Text part is aligned to the left side and
 * data part to the right side of the list box.
 * You can set any width and height of the dialog.
 * You can also set normal and selected (current) text
 * color.
 * Vertical padding = +4 from font height.
 */
public final class ScrollableList
{
	//normal and selected text color
	public short normalColor[];//RGB
	public short selectedColor[];
	
	//dialog size and vertical item padding
	public short width,height;
	public short itemHeight;

	//scrolling and other needed variables
	private int scrollOffset;
	private Vector items; 		//strings that are shown
	private Vector itemData; 	//additional data for strings (can be null)
	private Image background; //bitmap drawn under the selected item
	private Font font; 		  //font that need for text rendering
	private short cursorIndex; //current index in viewort port of the cursor
	private short visibleRows; //number of visible rows

	static
	{
		MultiME.classLoaded("dr");
	}
	
	/**
	 * Makes sure that color values are between 0 and 255.
	 * 
	 * @param value Color partial
	 * 
	 * @return Clamped value of color.
	 */
	public static short clamp(short value)
	{
		if (value > 255)
			return 255;
		else if (value < 0)
			return 0;
		return value;
	}
	
	/**
	 * Creates list box of given size
	 * with font number 2 and white colors.
	 * You can set color using
	 * <code>setNormalColor</code> and <code>setSelectedColor</code>.
	 * Draw it using <code>paint()</code>.
	 * 
	 * @param w Width of the list
	 * @param h Height of the list
	 */
	public ScrollableList( int w, int h )
	{
		// The font must be set first, because setSize counts rows from itemHeight, which only
		// setFont computes.
		this.setFont((byte) 2);
	
		this.setSize(w,h);
		
		// The arrays must exist before the setters, which write into them and do not allocate.
		this.normalColor = new short[3];
		this.setNormalColor(255,255,255);
		
		this.selectedColor = new short[3];
		this.setSelectedColor(255,255,255);
	
		this.background = null;
	
		this.items = new Vector( );
		this.itemData = new Vector( );
	
		this.scrollOffset = 0;
		this.cursorIndex = 0;
	
		this.updateVisibleRows( );
	}
	
	/**
	 * Resets the cursor and counts rows
	 * that fit into the height.
	 */
	private void updateVisibleRows( )
	{
		this.cursorIndex = 0;
		this.visibleRows = 0;
		int y = this.itemHeight;
		
		// This counts whole rows only. E.g. height 100 and itemHeight 16 fit rows ending at
		// 16..96, so visibleRows is 6 and the 4 leftover pixels stay empty.
		while( y <= this.height )
		{
			visibleRows++;
			y += this.itemHeight;
		}
	}
	
	/**
	 * Draws item at given position.
	 * Text part of the item aligned to the left.
	 * Data part aligned to the right.
	 * Data "-" draws a separator line.
	 */
	private void drawItem(Graphics graphics, int x, int y, String txt, String data)
	{			
		if(data == "-"){
			// The separator is drawn near the vertical middle of the row, inset 3 pixels from each
			// side.
			y=y+this.itemHeight/2-2;
			graphics.drawLine(x+3,y,x+this.width-3,y);
		}else{
			// This holds 3 pixels of left padding for the text and 2 pixels of right margin for
			// the data.
			int wText = 3;
			int wData = 2;

			if (txt != null)
				wText += this.font.stringWidth(txt);

			if (data != null)
				wData += this.font.stringWidth(data);
			
			try
			{
				graphics.setFont(this.font);

				//if text is valid
				if (txt != null)
				{
					//if data can't be displayed with this text
					if (wText + wData > this.width)
					{
						// Characters are dropped from the end until the prefix plus "..." fits
						// beside the data. If even an empty prefix does not fit, substring throws
						// and the catch leaves the row's text undrawn.
						int i = txt.length( ) - 1;
						while( this.font.stringWidth(txt.substring(0,i) + "...") + 3 + wData > this.width )
							i--;
						graphics.drawString(txt.substring(0,i) + "...", x + 3, y, 0);
					}
					//print text
					else
					{
						graphics.drawString(txt, x + 3, y, 0);
					}
				}
				//if data is valid
				if (data != null)
				{
					// This right-aligns the data. E.g. width 120 and a 30-pixel string give wData
					// 32, so it starts at x+86 and ends 4 pixels before the right edge.
					graphics.drawString(data, x + this.width - wData - 2, y, 0);
				}
			}
			//ignore it!
			catch( Exception exc){ }
		}

	}
	
	/**
	 * Sets width and heigh of the dialog.
	 * Also updates visible rows.
	 * 
	 * @param w Width of the dialog
	 * @param h Height of the dialog
	 */
	public final void setSize(int w, int h)
	{
		// Both values are narrowed to short, so sizes above 32767 wrap.
		this.width = (short)(w);
		this.height = (short)(h);
		
		this.updateVisibleRows( );
	}
	
	/**
	 * Retreives current selected item index.
	 * 
	 * @return selected item index;
	 */
	public final int getSelectedIndex( )
	{
		if (this.items.size( ) < 1)
			return -1;
		
		// The absolute index is the first visible row plus the cursor row, capped at the last
		// item.
		int i = this.scrollOffset + this.cursorIndex;
	
		if (i >= this.items.size( ))
			i = this.items.size( ) - 1;
		
		return i;
	}
	
	/**
	 * Retreives item from given index.
	 * 
	 * @param index Index of the item in the list
	 * 
	 * @return Item string
	 */
	public final String getItem(int index)
	{
		//1 cause of max = size -1
		if (!(index >= 0 & index < this.size( )))
			return null;
		
		return (String)this.items.elementAt(index);
	}
	
	/**
	 * Retreives item data from given index.
	 * 
	 * @param index Index of the item in the list
	 * 
	 * @return Item data string
	 */
	public final String getItemData(int index)
	{
		//1 cause of max = size -1
		if (!(index >= 0 & index < this.size( )))
			return null;
		
		return (String)this.itemData.elementAt(index);
	}
	
	/**
	 * Sets selected index of the item.
	 * Can range between <code>0..size()-1</code>
	 * Also scrolls the list if the item is out of visible rows
	 * bound.
	 * 
	 * @param index New index of the selected text.
	 */
	public final void setSelectedIndex(int index)
	{
		int sz = this.size( );
		//1 cause of max = size -1
		if (!(index >= 0 & index < sz))
			return;
		
		//near the start of the list
		if ( index < (this.visibleRows -1) )
		{
			this.scrollOffset = 0;
			this.cursorIndex = (short) index;
		}
		else
		//near the end of the list
		if ( index > ( sz - this.visibleRows) )
		{
			this.scrollOffset = sz - this.visibleRows;
			this.cursorIndex = (short)(index - this.scrollOffset);
		}
		//sets index to center
		else
		{
			this.cursorIndex = (short)( this.visibleRows / 2 );
			this.scrollOffset = index - this.cursorIndex;
		}
		
		this.clampScroll( );
	}
	
	/**
	 * Private function.
	 * Checks position of the scroll bar on
	 * every change of position of the cursor.
	 * After cursor and scrollOffset are initialized.
	 */
	private void clampScroll( )
	{
		int sz = this.size( );
		// Keeps the cursor on an existing item, then stops the viewport from running past the end.
		// The floors at 0 handle lists shorter than the viewport.
		if (this.scrollOffset + this.cursorIndex >= sz - 1)
			this.cursorIndex = (short)(sz - this.scrollOffset - 1);
		if (this.scrollOffset + this.visibleRows > sz)
			this.scrollOffset = sz - this.visibleRows;
		if (this.cursorIndex < 0)
			this.cursorIndex = 0;
		if (this.scrollOffset < 0)
			this.scrollOffset = 0;
	}
	
	/**
	 * Retreives number of elements in the list.
	 * 
	 * @return Number of elements in the list.
	 */
	public final int size( )
	{
		return this.items.size( );
	}
	
	/**
	 * Sets font of the list.
	 * Also updates item height and visible rows.
	 * 
	 * @param number Number of the font.
	 * 
	 */
	public final void setFont(byte number)
	{
		this.font = TextUtil.getFont(number);
		
		// This adds 4 pixels of row padding; paint shifts each row's text down by 2 inside it.
		this.itemHeight =(short)( this.font.getHeight( ) + 4 );
		
		this.updateVisibleRows( );
	}
	
	/**
	 * Set normal color of the text you see.
	 * 
	 * @param r Red partial
	 * @param g Green partial
	 * @param b Blue partial
	 */
	public final void setNormalColor(int r, int g, int b)
	{
		this.normalColor[0] = clamp( (short)( r ) );
		this.normalColor[1] = clamp( (short)( g ) );
		this.normalColor[2] = clamp( (short)( b ) );
	}
	
	/**
	 * Selected(current) color of the text you see.
	 * 
	 * @param r Red partial
	 * @param g Green partial
	 * @param b Blue partial
	 */
	public final void setSelectedColor(int r, int g, int b)
	{
		this.selectedColor[0] = clamp( (short)( r ) );
		this.selectedColor[1] = clamp( (short)( g ) );
		this.selectedColor[2] = clamp( (short)( b ) );
	}
	
	/**
	 * Adds new text to the list.
	 * 
	 * @param val Value of the new item
	 * @param data Data of the new item
	 */
	public final void addItem(String val, String data)
	{
		this.items.addElement(val);
		this.itemData.addElement(data);
	}
	
	/**
	 * Remove's item at the given index.
	 * 
	 * @param idx Index of item
	 */
	public final void removeItem(int idx)
	{
		//1 cause of max = size -1
		if (!(idx >= 0 & idx < this.items.size( )))
			return;
		
		this.items.removeElementAt(idx);
		this.itemData.removeElementAt(idx);
		
		// After a removal the selection and viewport are pulled back onto existing items.
		this.clampScroll( );
	}
	
	/**
	 * Removes all elements from the list.
	 */
	public final void clear( )
	{
		// Row count and font are kept; only position and contents are reset.
		this.scrollOffset = 0;
		this.cursorIndex = 0;
		
		this.items.removeAllElements( );
		this.itemData.removeAllElements( );
	}
	
	/**
	 * Sets background image. If you
	 * want to clear it pass null to this method.
	 * 
	 * @param image Background image
	 */
	public final void setBackground(Image image)
	{
		this.background = null;
		this.background = image;
	}
	
	/**
	 * Change scroll and cursor
	 * position to one line
	 * down. Separator items are skipped.
	 */
	public final void moveDown( )
	{
		//if cursor stands on the second-to-last visible line
		if (this.cursorIndex == this.visibleRows - 2)
		{
			this.scrollOffset++;
			if (this.scrollOffset + this.visibleRows > this.items.size( ))
			{
				this.cursorIndex++;
				this.scrollOffset--;
			}
		}
		//if it stands in visible rect
		else if (this.cursorIndex < this.visibleRows - 2)
		{
			this.cursorIndex++;
		}
		//if on the very bottom of the screen
		//- wrap to the top
		else if (cursorIndex == this.visibleRows - 1)
		{
			this.cursorIndex = 0;
			this.scrollOffset = 0;
		}
		
		if ( this.cursorIndex > this.items.size( ) - 1 )
			this.cursorIndex = 0;
		if ( this.scrollOffset < 0 )
			this.scrollOffset = 0;
		
		this.clampScroll( );
		// The move repeats while it lands on a "-" item, so separators are not left selected. A
		// list with one item does not repeat.
		if(items.size()>0)
			if(itemData.elementAt(this.scrollOffset + this.cursorIndex)=="-")
				if(itemData.size()>1)
					moveDown( );
	}
	
	/**
	 * Change scroll and cursor
	 * position to one line up,
	 * wrapping to the end from the top.
	 * Separator items are skipped.
	 */
	public final void moveUp( )
	{
		// Moving up from the top row wraps to the last item, with the viewport showing the end of
		// the list.
		if (this.cursorIndex ==0) //cursor is on the very top
		{
			this.cursorIndex = (short)(this.visibleRows - 1);
			if (this.cursorIndex > this.items.size( ) - 1)
				this.cursorIndex = (short)( this.items.size( ) - 1);
			
			this.scrollOffset = this.items.size( ) - this.visibleRows;
			if (this.scrollOffset < 0)
				this.scrollOffset = 0;
		}
		else //cursor is not on the top
		{
			// Scrolling starts on row 1 so one row above the cursor stays visible.
			if (this.cursorIndex == 1) //cursor is near from the top
			{
				//then do scrolling
				this.scrollOffset--;
				//scrollOffset should be >= 0
				if (this.scrollOffset < 0)
				{
					this.scrollOffset = 0;
					this.cursorIndex = 0;
				}
			}
			else
			{
				//simple move cursor up
				this.cursorIndex--;
			}
		}
		
		this.clampScroll( );
		if(items.size()>0)
			if(itemData.elementAt(this.scrollOffset + this.cursorIndex)=="-")
				if(itemData.size()>1)
					moveUp( );

	}
	
	/**
	 * Paints the visible items
	 * at the x and y position.
	 * 
	 * @param graph Graphics where the list have to be rendered.
	 * @param x
	 * @param y
	 */
	public final void paint(Graphics graph, int x, int y)
	{
		//very unreal but be sure
		if (graph == null)
			return;
	
		//retreive size of the items list
		int size = this.items.size( );
		if (size < 1)
			return;
		
		// The background is drawn before the rows so the text of the cursor row lands on top of
		// it.
		if ( this.background != null )
			graph.drawImage(this.background, x, y + this.itemHeight * this.cursorIndex, 0);
			
		for( int i = 0; i < this.visibleRows; i++ )
		{
			//if we exit from the range
			//of array
			if ( this.scrollOffset + i >= this.items.size( ) )
				return;
			
			//depending on currently selected line
			if ( i == this.cursorIndex )
				graph.setColor(this.selectedColor[0],
											 this.selectedColor[1],
											 this.selectedColor[2]);
			else
				graph.setColor(this.normalColor[0],
											 this.normalColor[1],
											 this.normalColor[2]);
			String it = (String)this.items.elementAt(this.scrollOffset + i);
			String data = (String)this.itemData.elementAt(this.scrollOffset + i);
			
			//now - draw it!
			this.drawItem(graph,x,y + this.itemHeight * i + 2,it,data);
		}
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("dr");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
