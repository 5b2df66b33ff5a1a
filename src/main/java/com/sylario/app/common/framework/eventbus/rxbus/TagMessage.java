package com.sylario.app.common.framework.eventbus.rxbus;

/**
 * An event posted on the RxBus together with its tag.
 */
final class TagMessage {
    final Object mEvent;
    final String mTag;

    TagMessage(Object event, String tag) {
        mEvent = event;
        mTag = tag;
    }

    /**
     * True when the event is of exactly this class and was posted with this tag.
     */
    boolean isSameType(Class<?> eventType, String tag) {
        // The class must match exactly, so a subclass event never reaches a subscriber of its
        // superclass. mTag must not be null.
        return mEvent.getClass() == eventType && mTag.equals(tag);
    }

    @Override
    public String toString() {
        return "TagMessage{event=" + mEvent + ", tag='" + mTag + "'}";
    }
}
