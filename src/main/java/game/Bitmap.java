package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//-----------------------------------------------------------------------------------------//
//													   //
//     Title : Bitmap 										   //
// Function : Load and manipulate images using frames animation.			   //
//													   //
//-----------------------------------------------------------------------------------------//
public class Bitmap
{
// Variables
//-----------------------------------------------------------------------
private short columns;						// Number of columns
private short rows;						// Number of rows
private short frameCount;					// Number of frames
private short frameWidth;					// Frame width
private short frameHeight;					// Frame height
private String fileName;					// File name
private Image image;						// Final image

//
// Constructor
//-----------------------------------------------------------------------
// Parameters :	@fileName	-> FILE Bitmap relative path
//		@columns	-> NUMBER of columns
//		@rows  		-> NUMBER of rows
//-----------------------------------------------------------------------
public Bitmap(String fileName, int columns, int rows)
{
	// Initialize columns
	this.columns = (short)columns;
	// The field is clamped to 1 so the frame width division cannot divide by zero, but the
	// argument itself is left as given.
	if( columns < 1 )
		this.columns = 1;

	// Initialize rows
	this.rows = (short)rows;
	// Same clamp for rows. The frame count below still multiplies the raw arguments, so a zero or
	// negative argument gives a count of zero or less and no frame passes the range check.
	if( rows < 1 )
		this.rows = 1;

	// Calculate number of frames
	this.frameCount = (short)(columns * rows);

	// Initialize bitmap
	try
	{
		// Get relative path file
		this.fileName = fileName;

		// Make final image from file
		this.image = Image.createImage(this.fileName);

		// Calculate frame width
		this.frameWidth = (short)(this.image.getWidth() / this.columns);

		// Calculate frame height
		this.frameHeight = (short)(this.image.getHeight() / this.rows);
	}
	catch(Exception e)
	{
		// Exception string
		System.out.println("Error Bitmap : " + this.fileName + " doesn't exist.");
	}
}

//
// Functions
//-----------------------------------------------------------------------
public void delete()
{
// Dropping both references lets the collector reclaim the image. A later draw call then passes a
// null image to the graphics context.
this.fileName = null;
this.image = null;
System.gc();
}
//-----------------------------------------------------------------------
public void draw(Graphics graphics, int x, int y)
{
// Draws the whole sheet, all frames, with its top-left corner at x, y.
graphics.drawImage(this.image,x,y,Graphics.TOP|Graphics.LEFT);
}
//-----------------------------------------------------------------------
void drawFrame(Graphics graphics, int x, int y, int frame)
{
// Save old clip
int oldClipX = graphics.getClipX();
// The clip is saved so that drawing one frame leaves the caller's clip unchanged afterwards.
int oldClipY = graphics.getClipY();
int oldClipWidth = graphics.getClipWidth();
int oldClipHeight = graphics.getClipHeight();

// Check given frame
if( frame >= 0 && frame < this.frameCount )
{
	// Clip frame
	graphics.setClip(x, y, this.frameWidth, this.frameHeight);

	// Draw frame
	graphics.drawImage(this.image, x - (frame % this.columns) * this.frameWidth, 
					y - (frame / this.columns) * this.frameHeight, Graphics.LEFT|Graphics.TOP);

	// Restore old clip
	graphics.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
}
else
	System.out.println("Error Bitmap : Frame " + frame + " doesn't exist in " + this.fileName + ".");
}
//-----------------------------------------------------------------------
public short getHeight()
{
// Returns the height of one frame, not of the whole image. If loading failed it stays 0.
return this.frameHeight;
}
//-----------------------------------------------------------------------
public short getWidth()
{
// Width of one frame. For example, a 96 pixel sheet with 4 columns gives 24.
return this.frameWidth;
}
}
