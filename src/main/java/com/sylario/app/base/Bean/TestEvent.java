package com.sylario.app.base.Bean;

/**
 * General message: a text tag (mMsg, optionally a second text mMsg2) and up to four payload
 * objects. Posted on the EventBus and handed to AppPostListener.onCompletion.
 */
public class TestEvent {

    private String mMsg;
    private String mMsg2;
    private Object mObj1;
    private Object mObj2;
    private Object mObj3;
    private Object mObj4;

    /**
     * Fields a constructor does not set stay null. Readers go by mMsg to know which payload slots
     * a message fills.
     */
    public TestEvent(String msg) {
        this.mMsg = msg;
    }

    public TestEvent(String msg, Object obj1) {
        this.mMsg = msg;
        this.mObj1 = obj1;
    }

    public TestEvent(String msg, Object obj1, Object obj2) {
        this.mMsg = msg;
        this.mObj1 = obj1;
        this.mObj2 = obj2;
    }

    public TestEvent(String msg, Object obj1, Object obj2, Object obj3) {
        this.mMsg = msg;
        this.mObj1 = obj1;
        this.mObj2 = obj2;
        this.mObj3 = obj3;
    }

    /**
     * Two texts and two objects.
     */
    public TestEvent(String msg, String msg2, Object obj1, Object obj2) {
        // mMsg2 is set only by this constructor and the six-argument one, and is null otherwise.
        this.mMsg = msg;
        this.mMsg2 = msg2;
        this.mObj1 = obj1;
        this.mObj2 = obj2;
    }

    /**
     * Two texts and four objects.
     */
    public TestEvent(String msg, String msg2, Object obj1, Object obj2, Object obj3, Object obj4) {
        this.mMsg = msg;
        this.mMsg2 = msg2;
        this.mObj1 = obj1;
        this.mObj2 = obj2;
        this.mObj3 = obj3;
        this.mObj4 = obj4;
    }

    /**
     * Getters return the fields as stored, so the reader casts payloads itself, e.g. (String)
     * getmObj1().
     */
    public String getmMsg() {
        return mMsg;
    }

    public String getmMsg2() {
        return mMsg2;
    }

    public Object getmObj1() {
        return mObj1;
    }

    public Object getmObj2() {
        return mObj2;
    }

    public Object getmObj3() {
        return mObj3;
    }

    public Object getmObj4() {
        return mObj4;
    }
}
