// Stand-in for the Hyphenate chat SDK (com.hyphenate): keeps the contact listener.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;

/**
 * This local stand-in has no contact operations that would tell it anything.
 */
public class EMContactManager {
    private EMContactListener contactListener;

    EMContactManager() {
    }

    public void setContactListener(EMContactListener contactListener) {
        this.contactListener = contactListener;
    }
}
