package com.printer;

/**
 * EscPosPrinter keeps one of these beside its connection; nothing in the app calls a member of it yet.
 */
public class PrinterHelper
{
}
