/*
 * Stores the game's saved bytes as a single 70-byte record in one record store: initRecorder must
 * run first to create the store and its zero-filled record, after which getRecord reads and
 * saveRecord rewrites one byte at a given offset, each opening and closing the store on every
 * call.
 */
package game;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

//-----------------------------------------------------------------------------------------------------------------------------
public class Recorder
{
private static String recordStoreName="Raziel";
private static int recordSize = 70;
//---------------------------------------------------------------
public static byte getRecord(int offset)
{
byte tmp_value = 0;
byte[] tmp_recordStore = new byte[recordSize];
try
{
	RecordStore recordRaziel = RecordStore.openRecordStore(recordStoreName,false);
	// Returns 0 when the store is empty or missing, or when any step throws.
	if (recordRaziel.getNumRecords() > 0)
	{
		recordRaziel.getRecord(1,tmp_recordStore,0);
		tmp_value = tmp_recordStore[offset];
	}
	recordRaziel.closeRecordStore();
}
catch (Exception exp)
{
	exp.printStackTrace();
}
System.gc();
return tmp_value;
}
//---------------------------------------------------------------
public static void initRecorder()
{
byte[] recordTampon = new byte[recordSize];
RecordStore recordRaziel;
try
{
	recordRaziel = RecordStore.openRecordStore(recordStoreName,true);
	// Only an empty store gets the first record, so repeat calls keep the saved bytes.
	if(recordRaziel.getNumRecords()==0)
	{
		for(int i=0;i<recordSize;i++)recordTampon[i] = 0;
		// Byte 51 holds the length, following bytes the digits of the current time minus 12 hours
		String toto = Long.toString(System.currentTimeMillis()-43200000);
		recordTampon[51] = (byte)toto.length();
		// A 13-digit time fills bytes 52 to 64, each digit stored as its character code.
		for(int k=0;k<toto.length();k++)recordTampon[52+k] = (byte)toto.charAt(k);
		recordRaziel.addRecord(recordTampon,0,recordSize);
	}
	recordRaziel.closeRecordStore();
}
catch(RecordStoreException r)
{
	r.printStackTrace();
}
}
//---------------------------------------------------------------
public static void saveRecord(int offset,byte value)
{
byte[] tmp_recordStore = new byte[recordSize];
try
{
	// Opening without creating means a store that was never initialized throws; that, or an offset
	// outside 0 to 69, is printed and nothing is saved.
	RecordStore recordRaziel = RecordStore.openRecordStore(recordStoreName,false);
	recordRaziel.getRecord(1,tmp_recordStore,0);
	tmp_recordStore[offset] = value;
	recordRaziel.setRecord(1,tmp_recordStore,0,recordSize);
	recordRaziel.closeRecordStore();
}
catch (Exception exp)
{
	exp.printStackTrace();
}
System.gc();
}
//-----------------------------------------------------------------------
}
