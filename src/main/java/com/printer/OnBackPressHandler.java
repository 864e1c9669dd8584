package com.printer;

/**
 * Callbacks of a printer connection (BluetoothConnector.setCallback / setListener).
 * The connector reports onOpen, onClose and onError; by default these arrive as onConnected,
 * onDisconnected and onConnectionFailed, so a handler implements whichever set it names.
 * The callbacks may come from the thread that connects or disconnects.
 */
public interface OnBackPressHandler
{
	/** The link to the printer is open. */
	default void onOpen()
	{
		onConnected();
	}
	
	/** The link was closed. */
	default void onClose()
	{
		onDisconnected();
	}
	
	/** The link could not be opened, or failed while in use. */
	default void onError()
	{
		onConnectionFailed();
	}
	
	default void onConnected()
	{
	}
	
	default void onDisconnected()
	{
	}
	
	default void onConnectionFailed()
	{
	}
}
