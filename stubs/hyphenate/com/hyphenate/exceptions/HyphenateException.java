// Stand-in for the Hyphenate chat SDK (com.hyphenate): thrown when a chat call cannot be done.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String description) {
        super(description);
    }
}
