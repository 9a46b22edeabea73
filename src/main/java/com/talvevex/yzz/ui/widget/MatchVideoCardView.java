/*
 * A swipeable card that shows a MicroMatch's avatar as a background image inside a CardView whose
 * height comes from the match. bind stores the match in a field and as the view tag and sizes the
 * card. The touch handler drags and tilts the card only while it is the top child of its
 * TinderStackLayout, publishing each horizontal position as a TopCardMovedEvent on RxBus. On
 * release the card either flies out and is removed from its parent, or springs back. Taps open the
 * profile or the report flow, or forward delete and invite to the registered listener.
 */
package com.talvevex.yzz.ui.widget;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hncxco.library_ui.widget.DrawableTextView;
import com.talvevex.yzz.R;
import com.talvevex.yzz.room.avroom.other.ReportHelper;
import com.talvevex.yzz.ui.me.user.activity.UserInfoMHActivity;
import com.netease.nim.uikit.glide.GlideApp;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.libcommon.tinderstack.TinderStackLayout;
import com.pelridor.erban.libcommon.tinderstack.bus.RxBus;
import com.pelridor.erban.libcommon.tinderstack.bus.events.TopCardMovedEvent;
import com.pelridor.erban.libcommon.tinderstack.util.ScreenUtil;
import com.pelridor.xchat_core.find.MicroMatch;

public class MatchVideoCardView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * Last non-null match passed to bind, read by the click handlers. Until bind runs it is null,
     * and every branch that needs it returns early.
     */
    private MicroMatch microMatch;

    private ImageView chatButton, deleteButton, reportButton;
    private DrawableTextView inviteButton;

    private ImageView cardBgView;
    private CardView cardView;
    /**
     * Pixel values read once in initView. screenWidth scales the rotation and the fly-out
     * distance. margin is 16dp and shifts the rotation-direction boundary.
     */
    private int screenWidth, margin;
    /**
     * Screen x positions the card's centre must pass to count as a swipe: one third and two thirds
     * of screenWidth, for example 360 and 720 on a 1080 px screen.
     */
    private float rightThreshold, leftThreshold;
    /**
     * Grab point in the card's own coordinates, recorded on ACTION_DOWN. Each move is measured
     * from it, and touchDownY also picks the tilt direction.
     */
    private float touchDownX;
    private float touchDownY;

    /**
     * deltaX and deltaY are the pointer's offset from the grab point on each ACTION_MOVE, and they
     * are added to the card's position.
     */
    private float currentX, currentY, deltaX, deltaY;

    private OnMatchCardActionListener listener;

    /**
     * Constructor for creating the card in code; initView receives null attributes.
     */
    public MatchVideoCardView(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * In the layout editor preview nothing is inflated and all child fields stay null. Otherwise
     * the layout is inflated, the four buttons are wired to onClick, and the swipe geometry is
     * computed.
     */
    private void initView(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            inflate(context, R.layout.card_view_match_video_layout, this);
            chatButton = findViewById(R.id.iv_card_chat);
            inviteButton = findViewById(R.id.tv_card_invite);
            deleteButton = findViewById(R.id.iv_card_delete);
            reportButton = findViewById(R.id.iv_card_report);
            cardBgView = findViewById(R.id.cl_card_bg);
            cardView = findViewById(R.id.cv_layout);
            chatButton.setOnClickListener(this);
            inviteButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            reportButton.setOnClickListener(this);

            screenWidth = ScreenUtil.getScreenWidth(context);
            leftThreshold = screenWidth * 0.33333334F;
            rightThreshold = screenWidth * 0.6666667F;
            margin = ScreenUtil.dpToPx(context, 16);

            // The card handles its own touches, so onTouch receives this view as v.
            setOnTouchListener(this);
        }
    }

    public void bind(MicroMatch microMatch) {
        // A null match is ignored, leaving the previous match, image and height in place.
        if (microMatch == null) return;
        this.microMatch = microMatch;
        setTag(microMatch);

        GlideApp.with(cardBgView.getContext().getApplicationContext()).load(microMatch.getAvatar())
                .centerCrop().into(cardBgView);

        // cardView comes from the inflated layout, so it already has layout params. Its height is
        // set in pixels to the match's card height, while this outer frame keeps its own size.
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        layoutParams.height = microMatch.getCardHeight();
        cardView.setLayoutParams(layoutParams);
        setLiked(microMatch.isLike());
    }

    public void setLiked(boolean isLiked) {

    }

    /**
     * Compares the card's centre with leftThreshold. Example: a 900 px card at x = -200 has its
     * centre at 250, which is below 360, so it counts as swiped left.
     */
    private boolean isSwipedLeft(View view) {
        return view.getX() + view.getWidth() / 2 < leftThreshold;
    }

    /**
     * Example: the same card at x = 400 has its centre at 850, which is above 720, so it counts as
     * swiped right.
     */
    private boolean isSwipedRight(View view) {
        return view.getX() + view.getWidth() / 2 > rightThreshold;
    }

    /**
     * Swipes left from code: the card flies to x = -2 * screenWidth and is removed, and no
     * TopCardMovedEvent is sent.
     */
    public void swipeOutLeft() {
        animateOut(this, -(screenWidth * 2));
    }

    /**
     * Moves target to newX, with y returned to 0, over 300 ms with acceleration. onAnimationEnd
     * then removes it from its parent if it still has one.
     */
    private void animateOut(final View target, int newX) {
        target.animate().x(newX).y(0)
                .setInterpolator(new AccelerateInterpolator()).setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (target instanceof SVGAImageView) {
                            ((SVGAImageView) target).setImageDrawable(null);
                        }
                        ViewGroup parent = ((ViewGroup) target.getParent());
                        if (parent != null) parent.removeView(target);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
    }

    /**
     * Springs the card back to the origin and upright over 300 ms, with an overshoot, after a
     * release between the thresholds.
     */
    private void resetPosition(View view) {
        view.animate().x(0).y(0).rotation(0)
                .setInterpolator(new OvershootInterpolator()).setDuration(300);
    }

    /**
     * The tilt is 40 degrees per screen width of x, so x = 270 on a 1080 px screen gives 10
     * degrees. A grab above half the height minus 2 * margin keeps that sign; a lower grab negates
     * it. Example: height 1000 and margin 48 give a boundary of 404.
     */
    private void updateRotation(View view, float cardX) {
        float rotationDegrees = cardX * 40 / screenWidth;
        int viewHalfHeight = view.getHeight() / 2;
        if (touchDownY < viewHalfHeight - margin * 2) {
            view.setRotation(rotationDegrees);
        } else {
            view.setRotation(-rotationDegrees);
        }
    }

    private void onDrag(float x) {
        // no visual feedback while dragging
    }

    public MicroMatch getMicroMatch() {
        return microMatch;
    }

    public void setOnMatchCardViewClickListener(OnMatchCardActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped child's id; any id without a case does nothing.
        switch (v.getId()) {
            case R.id.iv_card_delete:
                if (listener != null) {
                    listener.onDelete();
                }
                break;
            case R.id.iv_card_chat:
                if (microMatch == null) return;
                // Despite the button's id, this branch opens the user's profile screen by uid.
                UserInfoMHActivity.Companion.launch(getContext(), microMatch.getUid());
                break;
            case R.id.tv_card_invite:
                // Invite is forwarded with the match's uid, and only when a listener is set.
                if (listener != null) {
                    if (microMatch == null) return;
                    listener.onInvite(microMatch.getUid());
                }
                break;
            case R.id.iv_card_report:
                if (microMatch == null) return;
                // Starts the report flow for this match's uid, passing the card's context.
                ReportHelper.chooseReasonAndReport(getContext(), microMatch.getUid());
                break;
            default:
                break;

        }
    }

    /**
     * Only the top card of the stack can be dragged. With swiping disabled, or for a lower card,
     * the event goes to FrameLayout's default handling. The parent is cast to TinderStackLayout
     * and its top child to this class, so the card must sit in such a stack.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!TinderStackLayout.swipeEnabled) {
            return super.onTouchEvent(event);
        }

        final View touchedView = v;
        TinderStackLayout stackLayout = (TinderStackLayout) touchedView.getParent();
        final View topView = stackLayout.getChildAt(stackLayout.getChildCount() - 1);
        MatchVideoCardView currentView = (MatchVideoCardView) topView;
        if (currentView == null || !currentView.equals(touchedView)) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            // Records the grab point and cancels any running animation so the drag starts from the
            // card's current place. Returning true claims the gesture, so the following MOVE and
            // UP events arrive here.
            case MotionEvent.ACTION_DOWN: {
                touchDownX = event.getX();
                touchDownY = event.getY();
                touchedView.clearAnimation();
                touchedView.animate().cancel();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // Coordinates are relative to the card, which follows the finger, so adding the
                // offset keeps the grab point under the pointer. Example: grabbed at 100, pointer
                // now at 130; a card at x 50 moves to 80.
                deltaX = (currentX = event.getX()) - touchDownX;
                deltaY = (currentY = event.getY()) - touchDownY;
                float x = touchedView.getX() + deltaX;
                RxBus.getInstance()
                        .send(new TopCardMovedEvent(x));
                touchedView.setX(touchedView.getX() + deltaX);
                touchedView.setY(touchedView.getY() + deltaY);
                updateRotation(touchedView, touchedView.getX());
                onDrag(x);
                return true;
            }
            // On release the card flies out left, flies out right, or snaps back. Each case first
            // publishes the final x on RxBus: -screenWidth, screenWidth or 0.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isSwipedLeft(touchedView)) {
                    RxBus.getInstance()
                            .send(new TopCardMovedEvent(-screenWidth));
                    animateOut(touchedView, -(screenWidth * 2));
                } else if (isSwipedRight(touchedView)) {
                    RxBus.getInstance()
                            .send(new TopCardMovedEvent(screenWidth));
                    animateOut(touchedView, screenWidth * 2);
                } else {
                    RxBus.getInstance()
                            .send(new TopCardMovedEvent(0F));
                    resetPosition(touchedView);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the touch listener once detached, for example after animateOut removes the card.
        setOnTouchListener(null);
    }

    /**
     * Card actions forwarded to the host: delete, and invite with the match's uid.
     */
    public interface OnMatchCardActionListener {
        void onDelete();

        void onInvite(long uid);
    }
}
