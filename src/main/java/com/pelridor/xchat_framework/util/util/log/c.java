package com.pelridor.xchat_framework.util.util.log;

/**
 * Logger under the name CustomAttachParser calls.
 */
public class c extends Logger {
}
