/*
 * Checked exception for application errors, with or without a message.
 */
package com.telvonia.utils.custom;

public class CustomException extends Exception {
    public CustomException() {
    }

    public CustomException(String message) {
        super(message);
    }
}
