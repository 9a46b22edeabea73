/*
 * Runs the video tab of speed matching: a rotating cloud of users and a swipeable stack of match
 * cards, both loaded through SpeedMatchPresenter and delivered back through ISpeedMatchView.
 * Matches are kept in matchQueue, and each card count the stack publishes can move the head of the
 * queue onto the stack. Each card is sized from cardLayout's height minus a fixed offset. When six
 * matches remain queued, another page is requested, and loadingMore makes showMatches append that
 * page instead of replacing everything. An invite stores the anchor's uid and asks for a price;
 * the price dialog then opens the video room for call type 1.
 */
package com.talvevex.yzz.ui.find.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.talvevex.yzz.R;
import com.talvevex.yzz.base.fragment.BaseMvpFragment;
import com.talvevex.yzz.presenter.find.ISpeedMatchView;
import com.talvevex.yzz.presenter.find.SpeedMatchPresenter;
import com.talvevex.yzz.room.VideoRoomActivity;
import com.talvevex.yzz.ui.common.widget.anchorcall.AnchorPriceDialog;
import com.talvevex.yzz.ui.find.adapter.UserBallAdapter;
import com.talvevex.yzz.ui.widget.MatchVideoCardView;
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
import com.pelridor.xchat_core.user.bean.HomeAnchorPrice;
import com.pelridor.xchat_core.user.bean.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

@CreatePresenter(SpeedMatchPresenter.class)
public class SpeedMatchVideoFragment extends BaseMvpFragment<ISpeedMatchView, SpeedMatchPresenter> implements
        View.OnClickListener, ISpeedMatchView, UserBallAdapter.OnUserClickListener,
        MatchVideoCardView.OnMatchCardActionListener, TinderStackLayout.OnCardViewRemovedListener {

    public static final String TAG = SpeedMatchFragment.class.getSimpleName();

    TagCloudView tagCloudView;

    TextView userBallErrorText;

    TinderStackLayout<MatchVideoCardView> cardStack;

    TextView userCardErrorText;

    /**
     * Parent of the card stack; its measured height sets the height of every card.
     */
    FrameLayout cardLayout;

    private int cardHeight;
    /**
     * 22dp in pixels, subtracted from cardLayout's height to give the card height.
     */
    private int cardOffset;

    private boolean scrollStopped;

    /**
     * Uid of the last invited anchor; openVideoRoom does nothing while it is 0.
     */
    private long anchorUid;

    /**
     * When true, showMatches appends the batch to the queue; when false it clears the queue and
     * the stack first. Set in addCard and reset in onFirstVisible and onHiddenChanged.
     */
    private boolean loadingMore = false;

    private MicroMatch cachedMatch;

    private AudioPlayAndRecordManager audioManager;

    private List<MicroMatch> matchQueue = new ArrayList<>();

    private MicroMatch currentMatch = null;

    private List<SpeedUserInfo> speedUserList = new ArrayList<>();

    private MatchVideoCardView currentCard = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_speed_match_video;
    }

    @Override
    public void onFindViews() {
        bindViews();
    }

    private void bindViews() {
        // Both sizes are converted to pixels once, before any card is built.
        cardOffset = AutoSizeUtils.dp2px(getActivity(), 22);
        cardHeight = AutoSizeUtils.dp2px(getActivity(), 410);
        tagCloudView = getView().findViewById(R.id.tcv_user_ball);
        userBallErrorText = getView().findViewById(R.id.tv_user_ball_error_content);

        cardStack = getView().findViewById(R.id.tsl_user_card);
        userCardErrorText = getView().findViewById(R.id.tv_user_card_error_content);
        cardLayout = getView().findViewById(R.id.fl_card_layout);

        // swipeEnabled is static, so this value is shared with every other TinderStackLayout.
        TinderStackLayout.swipeEnabled = true;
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
        // The value 1 goes to the presenter unchanged; the audio tab passes 2.
        getMvpPresenter().loadUserBall(1);

    }

    private void requestMatchCards() {
        getMvpPresenter().loadMatchCards(1);
    }

    @Override
    protected void onFirstVisible() {
        requestUserBall();
        // Posting to cardLayout runs the request on a later main-thread turn. loadingMore is reset
        // first, so the response replaces the queue instead of being appended.
        cardLayout.post(new Runnable() {
            @Override
            public void run() {
                loadingMore = false;
                requestMatchCards();
            }
        });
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

        // Unlike the audio tab, swiping is recomputed only when the fragment becomes visible.
        if (!hidden) {
            // swiping is only allowed while at least two cards are stacked
            if (cardStack.getChildCount() >= 2) {
                TinderStackLayout.swipeEnabled = true;
            } else {
                TinderStackLayout.swipeEnabled = false;
            }
            requestUserBall();
            // Reset before the request, so the fresh batch replaces the queue and every card
            // instead of being appended.
            loadingMore = false;
            requestMatchCards();
            LogUtil.d("视频   onHiddenChanged  ");
        }

    }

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
        if (match != null) {
            MatchVideoCardView cardView = new MatchVideoCardView(getActivity());
            cardView.setOnMatchCardViewClickListener(this);
            // Set before bind so the height is already on the match when the card
            // receives it.
            match.setCardHeight(cardLayout.getHeight() - cardOffset);
            // Example: a cardLayout height of 1000 px with an offset of 66 px gives each card 934
            // px.
            cardView.bind(match);
            cardStack.addCard(cardView);
            matchQueue.remove(match);
            // fetch the next page while a few cards are still queued
            if (matchQueue.size() == 6) {
                // Example: a batch of 10 leaves 9 queued after the first card, and the request
                // fires on the fourth card, when 6 remain. The check needs exactly 6, so a batch
                // of 6 or fewer never requests more.
                loadingMore = true;
                requestMatchCards();
                LogUtil.d("请求更多");
            }
        }
    }

    private void clearCards() {
        cardStack.removeAllViews();
    }

    @Override
    public void showPriceError(String error) {
        toast(error);
    }

    /**
     * A null price is ignored. The call type chosen in the dialog is passed on to openVideoRoom.
     */
    @Override
    public void showPriceDialog(HomeAnchorPrice price) {
        if (price == null) return;

        final AnchorPriceDialog priceDialog = AnchorPriceDialog.Factory.newInstance(price);
        priceDialog.setSendOnclick(new AnchorPriceDialog.AnchorPriceListener() {
            @Override
            public void send(int type) {
                // The type comes from the dialog's send callback; the uid is the one stored by
                // onInvite.
                openVideoRoom(type);
            }
        });
        priceDialog.show(getChildFragmentManager(), "dialog");
    }

    private void openVideoRoom(int type) {
        // anchorUid stays 0 until onInvite has run. Type 1 opens the room; any other type only
        // shows a toast.
        if (anchorUid <= 0) return;
        if (type == 1) {
            VideoRoomActivity.start(mContext, anchorUid);
        } else {
            ToastUtils.showShort("期待吧！");
        }
    }

    @Override
    public void onDelete() {
        int childCount = cardStack.getChildCount();
        if (childCount >= 2) {
            // The top card is the last child. A swipe needs at least two cards, so a lone card
            // stays put and a toast is shown.
            RxBus.getInstance().send(new CardSwipeEvent(cardStack.swipeDistance));
            ((MatchVideoCardView) cardStack.getChildAt(childCount - 1)).swipeOutLeft();
        } else {
            toast("没有更多了哦！");
        }
    }

    @Override
    public void onInvite(long uid) {
        // The uid is stored before the price request so that the dialog later built in
        // showPriceDialog can open the room for this anchor.
        anchorUid = uid;
        getMvpPresenter().loadAnchorPrice(String.valueOf(uid));
    }

    @Override
    public void onTopCardChanged() {
        // Per-card state is cleared and any playback is stopped before the new top card is read.
        currentCard = null;
        cachedMatch = null;
        if (audioManager != null && audioManager.isPlaying()) {
            audioManager.stopPlay();
        }

        int childCount = cardStack.getChildCount();
        if (childCount > 0) {
            // Logs how many matches are still queued, not the stack size.
            LogUtil.d("卡片数量  = " + matchQueue.size());
            MatchVideoCardView cardView = (MatchVideoCardView) cardStack.getChildAt(childCount - 1);
            Logger.d(TAG, cardView.getMicroMatch().toString());
            currentMatch = cardView.getMicroMatch();
        }
    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void showUserBall(List<UserInfo> userInfoList) {
        // A new adapter is built for each list, with this fragment handling taps through
        // onUserInfoClick.
        if (!ListUtils.isListEmpty(userInfoList)) {
            if (tagCloudView.getVisibility() != View.VISIBLE) {
                tagCloudView.setVisibility(View.VISIBLE);
                userBallErrorText.setVisibility(View.GONE);
            }
            UserBallAdapter adapter = new UserBallAdapter(userInfoList);
            adapter.setOnUserClickListener(this);
            tagCloudView.reset();
            tagCloudView.setAdapter(adapter);
        } else {
            // An empty list hides the cloud and shows the error text, unless the cloud is already
            // gone.
            if (tagCloudView.getVisibility() != View.GONE) {
                userBallErrorText.setVisibility(View.VISIBLE);
                tagCloudView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showUserBallError(String error) {
        toast(error);
        // The cloud is replaced by the error text along with the toast.
        if (tagCloudView.getVisibility() != View.GONE) {
            userBallErrorText.setVisibility(View.VISIBLE);
            tagCloudView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMatches(List<MicroMatch> matches) {
        LogUtil.d("卡片 请求 成功");
        if (!ListUtils.isListEmpty(matches)) {
            if (cardStack.getVisibility() != View.VISIBLE) {
                cardStack.setVisibility(View.VISIBLE);
                userCardErrorText.setVisibility(View.GONE);
            }

            // A first load or reload clears the queue and the stack and shows the head of the
            // batch. A page requested by addCard is only appended, and the stack tops itself up
            // from the queue on later count changes.
            if (!loadingMore) {
                matchQueue.clear();
                clearCards();
                matchQueue.addAll(matches);
                MicroMatch match = matchQueue.get(0);
                match.setCardHeight(cardLayout.getHeight() - cardOffset);
                LogUtil.d("  卡片高度  " + cardLayout.getHeight());
                LogUtil.d("  卡片高度 mCardLayout.getHeight() - 22   " + (cardLayout.getHeight() - cardOffset));
                LogUtil.d("  卡片高度3  " + cardHeight);
                addCard(match);
                currentMatch = match;
            } else {
                matchQueue.addAll(matches);
            }

            // Recomputed after either branch; with a single card on the stack, swiping stays off.
            if (cardStack.getChildCount() >= 2) {
                TinderStackLayout.swipeEnabled = true;
            } else {
                TinderStackLayout.swipeEnabled = false;
            }
        } else {
            // An empty batch keeps what is queued or stacked. The error text appears only when
            // nothing remains in either.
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
        // Only an empty queue brings up the error view; its text depends on isNetworkAvailable.
        if (matchQueue.size() <= 0) {
            cardStack.setVisibility(View.GONE);
            userCardErrorText.setVisibility(View.VISIBLE);
            userCardErrorText.setText(isNetworkAvailable() ? "暂无任何数据哦!" : "网络异常，请检查网络设置!");
        }
    }
}
