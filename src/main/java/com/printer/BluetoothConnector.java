package com.printer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

/**
 * A PrinterConnection over an RFCOMM socket (Serial Port Profile) to a Bluetooth printer.
 * connect and disconnect block, so callers run them off the UI thread; the outcome is reported
 * to the handler given by setCallback / setListener.
 */
public class BluetoothConnector extends PrinterConnection
{
	private static final String TAG = "BluetoothConnector";
	/** Serial Port Profile */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	
	private BluetoothSocket socket;
	private volatile OnBackPressHandler handler;
	
	public void setCallback(OnBackPressHandler callback)
	{
		this.handler = callback;
	}
	
	public void setListener(OnBackPressHandler listener)
	{
		setCallback(listener);
	}
	
	/**
	 * Connects to the printer with the given hardware address, replacing any current link.
	 * Reports onOpen, or onError when the printer can't be reached.
	 */
	public synchronized void connect(String address,Context context)
	{
		closeSocket();
		try
		{
			BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			BluetoothDevice device = manager.getAdapter().getRemoteDevice(address);
			BluetoothSocket newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
			socket = newSocket;
			newSocket.connect();
			input = newSocket.getInputStream();
			output = newSocket.getOutputStream();
		}
		catch(IOException|RuntimeException e)
		{
			Log.i(TAG,e.toString());
			closeSocket();
			notifyError();
			return;
		}
		OnBackPressHandler h = handler;
		if(h!=null) h.onOpen();
	}
	
	/**
	 * Closes the link; reports onClose when there was one.
	 */
	public synchronized void disconnect()
	{
		if(closeSocket())
		{
			OnBackPressHandler h = handler;
			if(h!=null) h.onClose();
		}
	}
	
	@Override
	protected void lost()
	{
		synchronized(this)
		{
			closeSocket();
		}
		notifyError();
	}
	
	private void notifyError()
	{
		OnBackPressHandler h = handler;
		if(h!=null) h.onError();
	}
	
	/** @return whether there was a socket to close */
	private boolean closeSocket()
	{
		input = null;
		output = null;
		if(socket==null) return false;
		try
		{
			socket.close();
		}
		catch(IOException e)
		{
			Log.i(TAG,e.toString());
		}
		socket = null;
		return true;
	}
}
