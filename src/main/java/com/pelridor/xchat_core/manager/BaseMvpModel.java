package com.pelridor.xchat_core.manager;

/**
 * Base of the models that build a presenter's requests.
 */
public class BaseMvpModel {
}
