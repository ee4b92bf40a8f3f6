// Stand-in for the Hyphenate chat SDK (com.hyphenate): told when the chat connection comes up or goes down.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
