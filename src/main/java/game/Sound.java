/*
 * Wraps one MIDI player: load discards any previous player, accepts only resources ending in
 * ".mid", creates and realizes a player, drops it again if the device reports mute, and sets it to
 * loop forever or play once. start and stop act on that player and do nothing when none is held,
 * and clear stops and closes it.
 */
package game;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

//-----------------------------------------------------------------------------------------//
//													   //
//     Title : Sound HandlerSounds								   //
// Function : Load and manipulate midi files							   //
//													   //
//-----------------------------------------------------------------------------------------//
public class Sound
{
// Player
private Player player = null;

//
// Functions
//-----------------------------------------------------------------------
public void clear()
{
// Stop sound
this.stop();

// Delete player
// Closing the player releases its native resources before the reference is cleared.
if( this.player != null )
	this.player.close();
this.player = null;
System.gc();
}
//-----------------------------------------------------------------------
public void load(String sound, boolean loop)
{
// Delete actal song if exist
this.clear();

// Get extension
String tmp_url="";
// A name shorter than five characters cannot hold anything before the four-character extension.
if( sound.length() < 5 )
{
	System.out.println("Error HandlerSounds loadSound : Incorrect URL.");
	return;
}
// Collects the last four characters in order: for "/a.mid", i runs 4 down to 1 and gives ".mid".
for( int i = 4; i > 0 ; i -- )
	tmp_url = tmp_url + sound.charAt(sound.length() - i);

// Create player
try
{
	// The match is case-sensitive, so ".MID" is refused.
	if(tmp_url.compareTo(".mid") == 0 )
	{
		this.player = Manager.createPlayer(this.getClass().getResourceAsStream(sound), "audio/midi");
		this.player.realize();
	}
	else
	{
		System.out.println("Error HandlerSounds loadSound : Only midi files suported");
		return;
	}
}
catch (MediaException exception)
{
	System.out.println("Error HandlerSounds loadSound :");
	exception.printStackTrace();
	return;
}
catch (IOException exception)
{
	System.out.println("Error HandlerSounds loadSound :");
	exception.printStackTrace();
	return;
}

// Mute option (if handset device is mute, stop loading sound)
VolumeControl tone;
tone = (VolumeControl)this.player.getControl("VolumeControl");
// A muted device leaves no player, so a later start plays nothing.
if( tone.isMuted() )
{
	this.clear();
	return;
}

// Set loop
if( loop )
	this.player.setLoopCount(-1);
else
	this.player.setLoopCount(1);
}
//-----------------------------------------------------------------------
public void start()
{
if( this.player == null )
	return;
try
{
	this.player.start();
}
catch (MediaException exception)
{
	System.out.println("Error HandlerSounds startSound :");
	exception.printStackTrace();
}
}
//-----------------------------------------------------------------------
public void stop()
{
if( this.player == null )
	return;
try
{
	// Stopping keeps the player, so start resumes it; only clear releases it.
	this.player.stop();
}
catch (MediaException exception)
{
	System.out.println("Error HandlerSounds stopSound :");
	exception.printStackTrace();
}
}
}
