/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.pelridor.xchat_core.find;

public class SpeedUserInfo {
}
