/*
 * Marker view type that adds nothing to BaseView.
 */
package com.pelridor.xchat_core.promotion.view;

import com.pelridor.erban.libcommon.base.BaseView;

public interface IActPromotionHomeView extends BaseView {
}
