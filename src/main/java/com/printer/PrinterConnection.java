package com.printer;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The byte link EscPosPrinter talks through. This base class has no device: it stays closed, so
 * open() fails and nothing is sent. Subclasses (BluetoothConnector) attach the streams of a live link.
 */
public class PrinterConnection
{
	private static final String TAG = "PrinterConnection";
	
	private final ReentrantLock printerLock = new ReentrantLock();
	protected volatile InputStream input;
	protected volatile OutputStream output;
	
	/**
	 * @return whether the link is ready for a print job
	 */
	public boolean open()
	{
		return isConnected();
	}
	
	public boolean isConnected()
	{
		return output != null;
	}
	
	/** Holds the printer for one job, so jobs from several threads don't interleave. */
	public void lock()
	{
		printerLock.lock();
	}
	
	public void unlock()
	{
		printerLock.unlock();
	}
	
	/**
	 * @return the number of bytes written, or -1 when there is no link or it failed
	 */
	public int write(byte[] data,int offset,int length)
	{
		OutputStream out = output;
		if(out==null) return -1;
		try
		{
			out.write(data,offset,length);
			out.flush();
			return length;
		}
		catch(IOException e)
		{
			Log.i(TAG,e.toString());
			lost();
			return -1;
		}
	}
	
	/**
	 * Reads up to length bytes, waiting at most timeout milliseconds for them.
	 * @return the number of bytes read, or -1 when there is no link or it failed
	 */
	public int read(byte[] buffer,int offset,int length,int timeout)
	{
		InputStream in = input;
		if(in==null) return -1;
		final long deadline = System.nanoTime()+timeout*1000000L;
		int count = 0;
		try
		{
			while(count<length)
			{
				int available = in.available();
				if(available>0)
				{
					int n = in.read(buffer,offset+count,Math.min(available,length-count));
					if(n<0) break;
					count += n;
				}
				else if(System.nanoTime()>=deadline) break;
				else Thread.sleep(10);
			}
			return count;
		}
		catch(IOException e)
		{
			Log.i(TAG,e.toString());
			lost();
			return -1;
		}
		catch(InterruptedException e)
		{
			Thread.currentThread().interrupt();
			return count;
		}
	}
	
	/** Drops whatever the printer has sent and nobody has read. */
	public void clearInput()
	{
		InputStream in = input;
		if(in==null) return;
		try
		{
			int available;
			while((available = in.available())>0) in.skip(available);
		}
		catch(IOException e)
		{
			Log.i(TAG,e.toString());
			lost();
		}
	}
	
	/** Called when the link fails during I/O: forgets the streams. */
	protected void lost()
	{
		input = null;
		output = null;
	}
}
