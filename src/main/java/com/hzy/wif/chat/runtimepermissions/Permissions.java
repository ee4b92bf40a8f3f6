package com.hzy.wif.chat.runtimepermissions;

/**
 * The three states a runtime permission check can resolve to.
 */
enum Permissions {
    /** Permission is granted by the user */
    GRANTED,

    /** Permission is denied by the user */
    DENIED,

    /** Permission is not found in the AndroidManifest */
    NOT_FOUND
}
