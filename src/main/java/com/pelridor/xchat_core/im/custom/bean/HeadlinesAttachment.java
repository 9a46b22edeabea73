/*
 * Handles the headline payload in both directions. parseData reads seven fields from data, and
 * packData writes the same keys back, so packing and then parsing keeps every value. transform
 * parses a whole message string and narrows the result to this type.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * A headline (first 201): who bought it, what it says and how long it stays up.
 */
public class HeadlinesAttachment extends IMCustomAttachment {
    private String nick;
    private String avatar;
    private String content;
    private int goldNum;
    private long remainingTime;
    private int charm;
    private int level;

    public HeadlinesAttachment(int first, int second) {
        super(first, second);
    }

    /**
     * Reads a whole message (first, second, data) as CustomAttachParser does; null when it is not
     * a headline or cannot be read.
     */
    public static HeadlinesAttachment transform(String json) {
        // Whatever the parser returns, any other type or null fails the instanceof check, and the
        // method gives null.
        Object attachment = new CustomAttachParser().parse(json);
        return attachment instanceof HeadlinesAttachment ? (HeadlinesAttachment) attachment : null;
    }

    @Override
    protected void parseData(JSONObject data) {
        nick = data.getString("nick");
        avatar = data.getString("avatar");
        content = data.getString("content");
        // getIntValue and getLongValue give 0 for a missing key, while getString gives null, so an
        // absent number reads as 0 and an absent text as null.
        goldNum = data.getIntValue("goldNum");
        remainingTime = data.getLongValue("remainingTime");
        charm = data.getIntValue("charm");
        level = data.getIntValue("level");
    }

    @Override
    protected JSONObject packData() {
        // These keys must match parseData's exactly; renaming one here breaks reading a packed
        // headline back.
        JSONObject object = new JSONObject();
        object.put("nick", nick);
        object.put("avatar", avatar);
        object.put("content", content);
        object.put("goldNum", goldNum);
        object.put("remainingTime", remainingTime);
        object.put("charm", charm);
        object.put("level", level);
        return object;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public int getCharm() {
        return charm;
    }

    public int getLevel() {
        return level;
    }
}
