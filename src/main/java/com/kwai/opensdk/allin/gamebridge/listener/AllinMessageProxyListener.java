/*
 * Gives the game each message as JSON text, together with its return type passed as a string.
 */
package com.kwai.opensdk.allin.gamebridge.listener;

/**
 * Set by the game to receive replies and SDK-started messages.
 */
public interface AllinMessageProxyListener {
    void messageProxy(String returnType, String message);
}
