/*
 * addCard inserts a new card beneath the others and animates it to the depth that matches its
 * index. While attached, bus events about the top card's horizontal position pull every lower card
 * up by the same fraction of a step. Changes in card count drive three outputs: the shared
 * swipeEnabled flag, the count on publishSubject and, on removal, the listener's onTopCardChanged
 * or onDataEmpty.
 */
package com.pelridor.erban.libcommon.tinderstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;

import com.pelridor.erban.libcommon.tinderstack.bus.RxBus;
import com.pelridor.erban.libcommon.tinderstack.bus.event.CardSwipeEvent;
import com.pelridor.erban.libcommon.tinderstack.bus.events.TopCardMovedEvent;
import com.pelridor.erban.libcommon.tinderstack.util.ScreenUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

/**
 * A stack of cards: the last child is the top card, each card below sits a step lower and narrower.
 * Publishes the number of cards whenever a card is added or removed.
 */
public class TinderStackLayout<T extends View> extends FrameLayout {

    private static final int DURATION = 300;

    /**
     * Static, so every instance shares it; the latest add or remove in any stack sets it, true
     * only with two or more cards.
     */
    public static boolean swipeEnabled = true;

    /**
     * Offset at which the top card counts as a full step for the cards below; screen width in
     * pixels unless reassigned.
     */
    public int swipeDistance;

    private final PublishSubject<Integer> publishSubject = PublishSubject.create();
    private OnCardViewRemovedListener onCardViewRemovedListener;
    private Disposable busDisposable;
    private int yStep;

    public TinderStackLayout(Context context) {
        this(context, null);
    }

    public TinderStackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        swipeDistance = ScreenUtil.getScreenWidth(context);
        yStep = ScreenUtil.dpToPx(context, 8);
    }

    public PublishSubject<Integer> getPublishSubject() {
        return publishSubject;
    }

    public void setOnCardViewRemovedListener(OnCardViewRemovedListener listener) {
        onCardViewRemovedListener = listener;
    }

    public void addCard(T card) {
        addView(card, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        place(card, getChildCount() - 1, true);
    }

    private void place(View card, float depth, boolean animate) {
        // Depth 0 is the top place. E.g. depth 2 with yStep 24 px gives y 48 and scale 1 - 2/50 =
        // 0.96; fractional depths give in-between positions.
        float y = depth * yStep;
        float scale = 1 - depth / 50f;
        if (animate) {
            // Animated moves also reset x and rotation to 0; the direct path sets only y and
            // scaleX.
            card.animate().x(0).y(y).scaleX(scale).rotation(0)
                    .setInterpolator(new AnticipateOvershootInterpolator()).setDuration(DURATION);
        } else {
            card.setY(y);
            card.setScaleX(scale);
        }
    }

    /** Moves the cards under the top one towards the next place up, as far as the top card has gone. */
    private void onTopCardMoved(float posX, boolean settled) {
        // Clamped to 0..1. E.g. 540 px of a 1080 px swipeDistance gives 0.5, so with three cards
        // the middle one goes to depth 0.5 and the bottom one to 1.5.
        float progress = Math.min(Math.abs(posX) / swipeDistance, 1f);
        int count = getChildCount();
        // Starts just below the top child, which this loop never moves.
        for (int i = count - 2; i >= 0; i--) {
            place(getChildAt(i), count - 1 - i - progress, settled);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on the thread that sent the event, since the bus delivers synchronously; disposed
        // in onDetachedFromWindow so a detached layout stops reacting.
        busDisposable = RxBus.getInstance().toObservable().subscribe(event -> {
            if (event instanceof TopCardMovedEvent) {
                float posX = ((TopCardMovedEvent) event).getPosX();
                // Animates only at rest (0) or at exactly swipeDistance; positions in between are
                // set directly on each event.
                onTopCardMoved(posX, posX == 0 || Math.abs(posX) == swipeDistance);
            } else if (event instanceof CardSwipeEvent) {
                onTopCardMoved(((CardSwipeEvent) event).getSwipeDistance(), true);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (busDisposable != null) {
            busDisposable.dispose();
            busDisposable = null;
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        swipeEnabled = getChildCount() >= 2;
        publishSubject.onNext(getChildCount());
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        int count = getChildCount();
        swipeEnabled = count >= 2;
        publishSubject.onNext(count);
        if (onCardViewRemovedListener != null) {
            if (count > 0) {
                onCardViewRemovedListener.onTopCardChanged();
            } else {
                onCardViewRemovedListener.onDataEmpty();
            }
        }
    }

    public interface OnCardViewRemovedListener {
        void onTopCardChanged();

        void onDataEmpty();
    }
}
