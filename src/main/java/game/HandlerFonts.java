package game;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

//-----------------------------------------------------------------------------------------//
//													   //
//     Title : Handler fonts.									   //
// Function : Manage difference fonts for all languages.				   		   //
//													   //
//-----------------------------------------------------------------------------------------//
public class HandlerFonts
{
// Enumerator of language
public static final byte LANG_EN = 0;
/**
 * Each language ID also names its text file, /txt/<id>.txt.
 */
public static final byte LANG_FR = 1;
public static final byte LANG_DE = 2;
public static final byte LANG_SP = 3;
public static final byte LANG_PT = 4;
public static final byte LANG_IT = 5;

// Array of texts
public String[] _texts;

// Is language is a BOM format
private boolean hasBom;

// Font containers
private Font font;
private int fontColor;
/**
 * Glyph sprites, one per font. When this is null, the system font is used for every font ID.
 */
private Sprite[] glyphs;
private int fontCount;
private int textCount;

// Height and width of display
private short height;
private short width;

//
// Constructor
//-----------------------------------------------------------------------
// Parameters :	@width  -> Width of screen application
//		@height -> Height of screen application
//		@fontcount -> Number of glyths font to manage
//		@textcount -> number on text to manage
//-----------------------------------------------------------------------
public HandlerFonts(short width, short height, int fontcount, int textcount)
{
// Get screen size
this.width = width;
this.height = height;

// Number of font to store
this.textCount = textcount;
this.fontCount = fontcount;

// Initialize font data
if( fontcount != 0 )
{
	// Create glyphs
	this.glyphs = new Sprite[this.fontCount];

	// Load all font
	for( int i = 0; i < this.fontCount; i ++ )
		this.glyphs[i] = new Sprite("/gfx/font" + i,0,0,0);
}
else
{
	// Set default font
	this.glyphs = null;
	// These are set only in the fallback case. With glyph fonts, font stays null and fontColor
	// stays 0.
	this.fontColor = 0xAAAAAA;
	this.font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_LARGE);
}
}

//
// Functions module
//-----------------------------------------------------------------------
public void delete()
{
// Assumes loadTexts has run and that glyph fonts exist. Otherwise _texts or glyphs is null and
// this loop throws.
for( int i = 0; i < this.textCount; i ++ )
	this._texts[i] = null;
this._texts = null;
this.font = null;
for( int i = 0; i < this.fontCount; i ++ )
	this.glyphs[i] = null;
this.glyphs = null;
System.gc();
}
//
// Function return the glyph position for a specific character
//-----------------------------------------------------------------------
// Parameters :	@character -> Character who's glyph position we want
//-----------------------------------------------------------------------
private int glyphIndex(char character)
{
// Spit all characters
if( character >= 'a' && character <= 'z' )
	return character - 'a';
else if( character >= 'A' && character <= 'Z' )
	return character - 'A' + 26;
else if( character >= '0' && character <= '9' )
	return character - '0' + 52;
else if( character == ' ' )
	return 8;
else if( character == '.' )
	return 62;
else if( character == ',' )
	return 63;
else if( character == ';' )
	return 64;
else if( character == ':' )
	return 65;
else if( character == '\'' )
	return 66;
else if( character == '\"' )
	return 67;
else if( character == '+' )
	return 68;
else if( character == '-' )
	return 69;
else if( character == '*' )
	return 70;
else if( character == '=' )
	return 71;
else if( character == '/' )
	return 72;
else if( character == '\\' )
	return 73;
else if( character == '(' )
	return 74;
else if( character == ')' )
	return 75;
else if( character == '[' )
	return 76;
else if( character == ']' )
	return 77;
else if( character == '>' )
	return 78;
else if( character == '<' )
	return 79;
else if( character == '%' )
	return 80;
else if( character == '!' )
	return 81;
else if( character == '?' )
	return 82;
else if( character == '&' )
	return 83;
else if( character == '#' )
	return 84;
else if( character == '@' )
	return 85;
else if( character == '_' )
	return 86;
else if( character == '\u20ac' )
	return 87;
else if( character == '$' )
	return 88;

// Accented characters
else if( character == '\u00e0' )
	return 89;
else if( character == '\u00e9' )
	return 90;
else if( character == '\u00e8' )
	return 91;
else if( character == '\u00ea' )
	return 92;
else if( character == '\u00eb' )
	return 93;
else if( character == '\u00e7' )
	return 94;
else if( character == '\u00dc' )
	return 95;
else if( character == '\u00fc' )
	return 95;
else if( character == '\u00df' )
	return 27;
else if( character == '\u00e4' )
	return 96;
else if( character == '\u00f6' )
	return 97;
else if( character == '\u00f3' )
	return 98;
else if( character == '\u00ed' )
	return 99;
else if( character == '\u00e1' )
	return 100;
else if( character == '\u00fa' )
	return 101;
else if( character == '\u00c9' )
	return 30;
else if( character == '\u00f1' )
	return 13;
else if( character == '\u00e3' )
	return 0;
else if( character == '\u00f5' )
	return 14;
else if( character == '\u00c3' )
	return 26;
else if( character == '\u00c7' )
	return 28;
else if( character == '\u00e2' )
	return 102;
else if( character == '\u00ec' )
	return 103;
else if( character == '\u00f9' )
	return 104;
else if( character == '\u00f2' )
	return 105;
else
{
	// Build error message
	System.out.println("CHAR:" + character + " CODE:" + (character + 0));
	// Unknown characters are logged and drawn with glyph 0, the same as 'a'.
	return 0;
}
}
//
// Enumerator return the height for the specified glyph.
//-----------------------------------------------------------------------
// Parameters :	@font -> Font we want to use
//-----------------------------------------------------------------------
public short getHeight(int font)
{
// Exception case (the system font serves every font ID)
if( this.glyphs != null && font >= this.fontCount )
{
	System.out.println("ERROR: Invalide font ID");
	return 0;
}

// Check font case
if( this.glyphs == null )
	return (short)this.font.getHeight();
else
	return (short)this.glyphs[font].getHeight(glyphIndex('A'));
}

//
// Function return the width for the length of the given text.
//-----------------------------------------------------------------------
// Parameters :	@font -> Font we want to use
//		@text -> Text we analyse
//-----------------------------------------------------------------------
public int getTextWidth(int font, int text)
{
// Sums per-glyph advances, each one pixel wider than its glyph.
int width = 0;
for( int i = 0; i < this._texts[text].length(); i ++ )
	width += getWidth(font,this._texts[text].charAt(i));
return width;
}
//
// Function return the width for the specified glyph.
//-----------------------------------------------------------------------
// Parameters :	@font -> Font we want to use
//		@character -> The character
//-----------------------------------------------------------------------
public short getWidth(int font, char character)
{
// Exception case (the system font serves every font ID)
if( this.glyphs != null && font >= this.fontCount )
{
	System.out.println("ERROR: Invalide font ID");
	return 0;
}

// Check font case
if( this.glyphs == null )
	return (short)this.font.charWidth('X');
else
	return (short)(this.glyphs[font].getWidth(glyphIndex(character)) + 1);
}

//
// Function load text for a defined language in an array
//-----------------------------------------------------------------------
// Parameters :	@languageID -> Language ID enumerated
//-----------------------------------------------------------------------
public void loadTexts(byte languageID)
{
// Initialize char array
int i = 0;
// Every slot starts as an empty string, so texts missing from the file read as "" rather than
// null.
this._texts = new String[this.textCount];
for( int j = 0; j < this.textCount; j ++ )
	this._texts[j]="";

// Open stream
InputStream stream = this.getClass().getResourceAsStream("/txt/" + languageID + ".txt");
try
{
	// Loading Language File
	byte[] buffer = new byte[3];
	stream.read(buffer);
	// The stream is opened once to test for a UTF-8 byte order mark and then reopened to read from
	// the start. If the resource is missing, the stream is null and the read throws
	// NullPointerException, which is not caught.
	this.hasBom = (buffer[0] == (byte)0xEF && buffer[1] == (byte)0xBB && buffer[2] == (byte)0xBF);
	stream.close();
	char currentChr;
	stream = this.getClass().getResourceAsStream("/txt/"+languageID+".txt");
	buffer = new byte[1];
	if(this.hasBom)
	{
		// These three reads skip the byte order mark.
		stream.read(buffer);
		stream.read(buffer);
		stream.read(buffer);
		int character;
		while( ( stream.read(buffer) != -1 ) && ( i < this.textCount ) )
		{
			character = (int)(buffer[0] & 0xFF);
			if ((character & 0x80) == 0)
				currentChr = (char)character;
			else
			{
				// Lead bytes below 0xE0 start two-byte sequences. Four-byte sequences are not
				// handled, and their lead bytes go down the three-byte path.
				if((character < 0xe0))
				{
					// Two bytes UTF-8 sequence
					stream.read(buffer);
					// Example: bytes C3 A9 give ((0x03) << 6) | 0x29 = 0xE9.
					currentChr = (char)( ( (character & 0x1F) << 6 ) | (buffer[0] & 0x3F ) );
				}
				else
				{
					// Three bytes UTF-8 sequence
					int high = (character & 0xF ) << 12;
					stream.read(buffer);
					int middle = (buffer[0] & 0x3F ) << 6;
					stream.read(buffer);
					currentChr = (char)( high | middle | (buffer[0] & 0x3F ));
					// A byte order mark found inside the text is skipped.
					if((int)currentChr == 0xfeff ) 
						continue;
				}
			}

			// Carriage return ends the current text
			if((int)currentChr == 13 )
			{
				// A carriage return moves to the next text; the line feed that follows it is skipped.
				stream.read(buffer);
				i++;
				continue;
			}
			// Strings are rebuilt for every character, so loading costs quadratic time in the text
			// length.
			this._texts[i] = this._texts[i] + currentChr;
		}
	}
	else
	{
		while( (stream.read(buffer) != -1) && (i < this.textCount) )
		{
			if(buffer[0] == (byte)13)
			{
				stream.read(buffer);
				i++;
				continue;
			}
			this._texts[i] = this._texts[i] + (char)(buffer[0] & 0xFF);
		}
	}
	stream.close();
}
catch (IOException exception)
{
	// Exception string
	System.out.println("ERROR: Invalide traduction file");
}
}
//
// Function print text at x and y coordinates with actual
// sprites frame in it.
//-----------------------------------------------------------------------
// Parameters :	@graphics  -> The current drawing context.
//		@x, y 	   -> Coordinates to draw text
//		@text  	   -> The string who's glyph position we want
//		@anchor    -> Position reference
//		@font      -> Font we want to use
//-----------------------------------------------------------------------
public void print(Graphics graphics, int x, int y, String text, int anchor, int font)
{
// Text width and anchor offsets
int lastseed = 0, offsetX = 0, offsetY = 0;

// If glyph fonts are set
if( this.glyphs != null )
{
	// Exception case
	if( font >= this.fontCount )
	{
		System.out.println("ERROR: Invalide font ID");
		return;
	}

	// Calculate text width using glyphs
	for( int i = 0; i < text.length(); i++ )
	    lastseed += getWidth(font,text.charAt(i));
}
else
	// Calculate text width using default font
	lastseed = this.font.stringWidth(text);

// Calculate anchor off sets
if( ( anchor & Graphics.RIGHT ) != 0 )
	offsetX = this.width - lastseed;
// BOTTOM and VCENTER are measured against the whole screen height, not the given y. HCENTER and
// VCENTER are tested last, so they override RIGHT and BOTTOM if both are set.
if( ( anchor & Graphics.BOTTOM ) != 0 )
	offsetY = this.height - getHeight(font);
if( ( anchor & Graphics.HCENTER ) != 0 )
	offsetX = ( this.width - lastseed ) >> 1;
if( ( anchor & Graphics.VCENTER ) != 0 )
	offsetY = ( this.height - getHeight(font) ) >> 1;

// Draw text
print(graphics, (short)(offsetX + x), (short)(offsetY + y), text, font);
}
//
// Function print text at x and y coordinates with actual
// sprites frame in it.
//-----------------------------------------------------------------------
// Parameters :	@graphics  -> The current drawing context.
//		@x, y 	   -> Coordinates to draw text
//		@frame 	   -> The string who's text position we want
//		@anchor    -> Position reference
//		@font      -> Font we want to use
//-----------------------------------------------------------------------
public void print(Graphics graphics, int x, int y, int frame, int anchor, int font)
{
// Exception case
if( frame >= this.textCount )
{
	// Negative indices are not checked and throw when the text is looked up.
	System.out.println("ERROR: Invalide text index");
	return;
}
else if( this.glyphs != null && font >= this.fontCount )
{
	System.out.println("ERROR: Invalide font ID");
	return;
}

// Text width and anchor offsets
int lastseed = 0, offsetX = 0, offsetY = 0, i = 0;

// Check font case
if( this.glyphs == null )
	lastseed = this.font.stringWidth(this._texts[frame]);
else
	lastseed = getTextWidth(font,frame);

// Calculate anchor off sets
if( ( anchor & Graphics.RIGHT ) != 0 )
	offsetX = this.width - lastseed;
if( ( anchor & Graphics.BOTTOM ) != 0 )
	offsetY = this.height - getHeight(font);
if( ( anchor & Graphics.HCENTER ) != 0 )
	offsetX = ( this.width - lastseed ) >> 1;
if( ( anchor & Graphics.VCENTER ) != 0 )
	offsetY = ( this.height - getHeight(font) ) >> 1;

// Draw text
print(graphics, (short)(offsetX + x), (short)(offsetY + y), this._texts[frame], font);
}
//
// Function print text at x and y coordinates with actual
// sprites frame in it.
//-----------------------------------------------------------------------
// Parameters :	@graphics  -> The current drawing context.
//		@x, y 	   -> Coordinates to draw text
//		@text  	   -> The string who's glyph position we want
//		@font      -> Font we want to use
//-----------------------------------------------------------------------
public void print(Graphics graphics, short x, short y, String text, int font)
{
// Check font case
if( this.glyphs == null )
{
	graphics.setFont(this.font);
	graphics.setColor(fontColor);
	// Anchor 0 is passed, which MIDP treats as TOP|LEFT. Positioning was already done by the
	// overloads above.
	graphics.drawString(text,x,y,0);
}
else
{
	// Exception case
	if( font >= this.fontCount )
	{
		System.out.println("ERROR: Invalide font ID");
		return;
	}

	// Set text height before drawing.
	int textlength = text.length(), here;
	// A space is never drawn. It advances by the width of 'i', which is the same as glyph 'a'
	// (index 0) plus one, because 'i' and space share no special mapping.
	for( int i = 0; i < textlength; i ++ )
	{
		// If 'space' character is set
		if( ( here = text.charAt(i) ) == ' ' )
			x += getWidth(font,'i');
		else
		{
			// Draw glyph
			this.glyphs[font].setPosition(x,y);
			this.glyphs[font].setAnimation(glyphIndex((char)here), 0, false);
			this.glyphs[font].draw(graphics, 0, 0);
			x += getWidth(font,text.charAt(i));
		}
	}
}
}
//
// Function print text at x and y coordinates with actual
// sprites frame in it.
//-----------------------------------------------------------------------
// Parameters :	@graphics  -> The current drawing context.
//		@x, y 	   -> Coordinates to draw text
//		@frame 	   -> The string who's text position we want
//		@font      -> Font we want to use
//-----------------------------------------------------------------------
public void printVertical(Graphics graphics, int x, int y, int frame, int font)
{
// Exception case
if( frame >= this.textCount )
{
	System.out.println("ERROR: Invalide text index");
	return;
}
else if( font >= this.fontCount )
{
	System.out.println("ERROR: Invalide font ID");
	return;
}

// Find the widest glyph of the text
short variable = 0;
// The widest glyph is measured in the given font, and each narrower glyph is centred within
// that width.
for( int i =0; i < this._texts[frame].length() ; i ++ )
	if( variable < getWidth(font,this._texts[frame].charAt(i)) )
		variable = getWidth(font,this._texts[frame].charAt(i));

// Draw sprite text vertical
for( int i = 0; i < this._texts[frame].length(); i ++ )
{
	// If 'space' character is set
	if( this._texts[frame].charAt(i) == ' ' )
		y += getHeight(font);
	else
	{
		// Draw glyph
		this.glyphs[font].setPosition(x,y);
		this.glyphs[font].setAnimation(glyphIndex(this._texts[frame].charAt(i)), 0, false);
		this.glyphs[font].draw
			(graphics, (variable - getWidth(font,this._texts[frame].charAt(i))) >> 1, 0);

		// Increase height position
		y += getHeight(font);
	}
}
}
}
