package com.telvonia.utils;

import android.support.v4.content.FileProvider;

/**
 * Plain subclass of the support FileProvider that adds no behaviour of its own.
 */
public class GenericFileProvider extends FileProvider {}
