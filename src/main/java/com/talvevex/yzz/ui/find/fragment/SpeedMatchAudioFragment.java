/*
 * Runs the audio tab of speed matching: a rotating cloud of users and a swipeable stack of match
 * cards, both loaded through SpeedMatchPresenter and delivered back through the ISpeedMatchView
 * callbacks. A match batch is kept in matchQueue and only its head becomes a card at once. After
 * that, each card count the stack publishes can pull the next match from the queue. Discarding the
 * top card announces the swipe on RxBus and sends the card off to the left, and onTopCardChanged
 * records the new top card's match. Swiping is gated by the static TinderStackLayout.swipeEnabled
 * flag, which is recomputed from the stack size after each non-empty batch and whenever the hidden
 * state changes.
 */
package com.talvevex.yzz.ui.find.fragment;

import android.view.View;
import android.widget.TextView;

import com.talvevex.yzz.R;
import com.talvevex.yzz.base.fragment.BaseMvpFragment;
import com.talvevex.yzz.presenter.find.ISpeedMatchView;
import com.talvevex.yzz.presenter.find.SpeedMatchPresenter;
import com.talvevex.yzz.ui.find.adapter.UserBallAdapter;
import com.talvevex.yzz.ui.widget.MatchAudioCardView;
import com.talvevex.yzz.ui.widget.cloud.TagCloudView;
import com.talvevex.yzz.ui.me.user.activity.UserInfoMHActivity;
import com.orhanobut.logger.Logger;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.tinderstack.TinderStackLayout;
import com.pelridor.erban.libcommon.tinderstack.bus.RxBus;
import com.pelridor.erban.libcommon.tinderstack.bus.event.CardSwipeEvent;
import com.pelridor.erban.libcommon.utils.ListUtils;
import com.pelridor.erban.libcommon.utils.LogUtil;
import com.pelridor.xchat_core.audio.AudioPlayAndRecordManager;
import com.pelridor.xchat_core.find.MicroMatch;
import com.pelridor.xchat_core.find.SpeedUserInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(SpeedMatchPresenter.class)
public class SpeedMatchAudioFragment extends BaseMvpFragment<ISpeedMatchView, SpeedMatchPresenter> implements
        View.OnClickListener, ISpeedMatchView, UserBallAdapter.OnUserClickListener,
        MatchAudioCardView.OnMatchCardClickListener, TinderStackLayout.OnCardViewRemovedListener {

    public static final String TAG = SpeedMatchFragment.class.getSimpleName();

    TagCloudView tagCloudView;

    TextView userBallErrorText;

    TinderStackLayout<MatchAudioCardView> cardStack;

    TextView userCardErrorText;

    /**
     * True while onPause has stopped the cloud's scrolling, so that neither onPause nor onResume
     * toggles it a second time.
     */
    private boolean scrollStopped;

    private MicroMatch cachedMatch;

    private AudioPlayAndRecordManager audioManager;

    /**
     * Matches fetched but not yet turned into cards; cards are always taken from the head.
     */
    private List<MicroMatch> matchQueue = new ArrayList<>();

    /**
     * Match on the top card, set by showMatches and by onTopCardChanged.
     */
    private MicroMatch currentMatch = null;

    private List<SpeedUserInfo> speedUserList = new ArrayList<>();

    private MatchAudioCardView currentCard = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_speed_match_audio;
    }

    @Override
    public void onFindViews() {
        bindViews();
    }

    private void bindViews() {
        // getView() must already hold the inflated layout, so this runs only from onFindViews.
        tagCloudView = getView().findViewById(R.id.tcv_user_ball);
        userBallErrorText = getView().findViewById(R.id.tv_user_ball_error_content);

        cardStack = getView().findViewById(R.id.tsl_user_card);
        userCardErrorText = getView().findViewById(R.id.tv_user_card_error_content);
        // swipeEnabled is static, so this value is shared by every TinderStackLayout, including
        // the video tab's stack.
        TinderStackLayout.swipeEnabled = true;
        // Each card count the stack publishes is passed to onCardCountChanged, which may top the
        // stack up from matchQueue.
        cardStack.getPublishSubject()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer cardCount) throws Exception {
                        onCardCountChanged(cardCount);
                    }
                });
        cardStack.setOnCardViewRemovedListener(this);
    }

    private void onCardCountChanged(Integer cardCount) throws Exception {
        checkAndAddNext(cardCount);
    }

    private void requestUserBall() {
        // The value 2 is passed to the presenter unchanged; the video tab passes 1 for the same
        // two requests.
        getMvpPresenter().loadUserBall(2);
    }

    private void requestMatchCards() {
        getMvpPresenter().loadMatchCards(2);
    }

    @Override
    protected void onFirstVisible() {
        // Both lists load on the first show; later shows reload them from onHiddenChanged.
        requestUserBall();
        requestMatchCards();
    }

    @Override
    public void onUserInfoClick(UserInfo userInfo) {
        if (userInfo != null)
            UserInfoMHActivity.Companion.launch(getActivity(), userInfo.getUid());
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping happens only once per pause, and onResume restarts only what was stopped here.
        if (!scrollStopped) {
            scrollStopped = !scrollStopped;
            tagCloudView.setStopScroll(scrollStopped);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scrollStopped) {
            scrollStopped = !scrollStopped;
            tagCloudView.setStopScroll(scrollStopped);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // swiping is only allowed while at least two cards are stacked
        if (cardStack.getChildCount() >= 2) {
            TinderStackLayout.swipeEnabled = true;
        } else {
            TinderStackLayout.swipeEnabled = false;
        }
        // Becoming visible reloads both lists; a non-empty match batch then replaces the queue and
        // every card in showMatches.
        if (!hidden) {
            if (cardStack.getChildCount() >= 2) {
                TinderStackLayout.swipeEnabled = true;
            } else {
                TinderStackLayout.swipeEnabled = false;
            }
            requestUserBall();
            requestMatchCards();
            LogUtil.d(" 语音  onHiddenChanged  ");
        }

    }

    /**
     * When the published card count is 2 or less, one match moves from the head of matchQueue onto
     * the stack. A null count or an empty queue does nothing.
     */
    private void checkAndAddNext(Integer cardCount) {
        if (cardCount == null) return;
        if (cardCount <= 2) {
            if (!ListUtils.isListEmpty(matchQueue)) {
                MicroMatch match = matchQueue.get(0);
                addCard(match);
            }
        }

    }

    private void addCard(MicroMatch match) {
        // The match leaves the queue only after its card is on the stack; remove(Object) drops the
        // first equal element, which is the head passed in by checkAndAddNext or showMatches.
        if (match != null) {
            MatchAudioCardView cardView = new MatchAudioCardView(getActivity());
            cardView.setOnMatchCardViewClickListener(this);
            cardView.bind(match);
            cardStack.addCard(cardView);
            matchQueue.remove(match);
        }
    }

    private void clearCards() {
        cardStack.removeAllViews();
    }

    @Override
    public void onDelete() {
        int childCount = cardStack.getChildCount();
        // The top card is the last child. With two or more cards the swipe is announced with the
        // stack's swipeDistance and the top card leaves to the left; a lone card is never
        // discarded, and a toast is shown instead.
        if (childCount >= 2) {
            RxBus.getInstance().send(
                    new CardSwipeEvent(cardStack.swipeDistance));
            ((MatchAudioCardView) cardStack.getChildAt(childCount - 1)).swipeOutLeft();
        } else {
            toast("没有更多了哦！");
        }
    }

    @Override
    public void onTopCardChanged() {
        // Per-card state is cleared and any playback is stopped before the new top card is read,
        // so nothing from the card that left carries over.
        currentCard = null;
        cachedMatch = null;
        if (audioManager != null && audioManager.isPlaying()) {
            audioManager.stopPlay();
        }

        int childCount = cardStack.getChildCount();
        // With an empty stack, currentMatch keeps its previous value.
        if (childCount > 0) {
            MatchAudioCardView cardView = (MatchAudioCardView) cardStack.getChildAt(childCount - 1);
            Logger.d(TAG, cardView.getMicroMatch().toString());
            currentMatch = cardView.getMicroMatch();
        }
    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void showUserBall(List<UserInfo> userInfoList) {
        if (!ListUtils.isListEmpty(userInfoList)) {
            if (tagCloudView.getVisibility() != View.VISIBLE) {
                tagCloudView.setVisibility(View.VISIBLE);
                userBallErrorText.setVisibility(View.GONE);
            }
            // A new adapter is built for each list with this fragment as its click target, so
            // tapping a user opens that profile through onUserInfoClick.
            UserBallAdapter adapter = new UserBallAdapter(userInfoList);
            adapter.setOnUserClickListener(this);
            tagCloudView.reset();
            tagCloudView.setAdapter(adapter);
        } else {
            // An empty list hides the cloud and shows the error text; the visibility check skips
            // the swap when the cloud is already gone.
            if (tagCloudView.getVisibility() != View.GONE) {
                userBallErrorText.setVisibility(View.VISIBLE);
                tagCloudView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showUserBallError(String error) {
        toast(error);
        // The cloud is replaced by the error text as well as the toast.
        if (tagCloudView.getVisibility() != View.GONE) {
            userBallErrorText.setVisibility(View.VISIBLE);
            tagCloudView.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty batch replaces the whole queue and every card. Only the first match becomes a
     * card here; the rest wait until the stack publishes a card count of 2 or less.
     */
    @Override
    public void showMatches(List<MicroMatch> matches) {
        if (!ListUtils.isListEmpty(matches)) {
            if (cardStack.getVisibility() != View.VISIBLE) {
                cardStack.setVisibility(View.VISIBLE);
                userCardErrorText.setVisibility(View.GONE);
            }
            matchQueue.clear();
            clearCards();
            matchQueue.addAll(matches);
            MicroMatch match = matchQueue.get(0);
            addCard(match);
            currentMatch = match;
            // If the card added here is the only one on the stack, the count is 1 and swiping is
            // turned off.
            if (cardStack.getChildCount() >= 2) {
                TinderStackLayout.swipeEnabled = true;
            } else {
                TinderStackLayout.swipeEnabled = false;
            }
        } else {
            // An empty batch keeps whatever is still queued or stacked. The error text appears
            // only when nothing is left in either.
            if (matchQueue.size() <= 0 && cardStack.getChildCount() <= 0) {
                cardStack.setVisibility(View.GONE);

                userCardErrorText.setText("暂无任何数据哦!");

                userCardErrorText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showMatchError(String error) {
        toast(error);
        // The error view replaces the stack only when no match is queued; its text depends on
        // isNetworkAvailable.
        if (matchQueue.size() <= 0) {
            cardStack.setVisibility(View.GONE);
            userCardErrorText.setVisibility(View.VISIBLE);
            userCardErrorText.setText(isNetworkAvailable() ? "暂无任何数据哦!" : "网络异常，请检查网络设置!");
        }
    }
}
