package com.pelridor.xchat_core.praise;

/** Following ("praise") another user; a mutual follow makes two users friends. */
public interface IPraiseCore {
    void isPraised(long uid, long isLikeUid);

    void praise(long likedUid);

    void cancelPraise(long canceledUid, boolean showNotice);
}
