package com.pelridor.xchat_core.gift;

import java.io.Serializable;

/**
 * An ornament entry of a floating-screen message (PublicMicroInfo "ornList").
 */
public class MagicGiftInfo implements Serializable {
}
